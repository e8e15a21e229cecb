/*
 * Holds a description and a numeric verbose value; readers choose intValue or doubleValue
 * themselves, and both fields stay null until set.
 */
package it.next.blind.readmaptrack.model.RoutesJson;

public class Normal {

    private String description;
    private Number verbose;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Number getVerbose() {
        return verbose;
    }

    public void setVerbose(Number verbose) {
        this.verbose = verbose;
    }
}
