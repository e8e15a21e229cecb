/*
 * Holds a description with an untyped verbose value; readers must check verbose's runtime type,
 * and both fields stay null until set.
 */
package it.next.blind.readmaptrack.model.RoutesJson;

public class Backward {

    private String description;
    private Object verbose;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getVerbose() {
        return verbose;
    }

    public void setVerbose(Object verbose) {
        this.verbose = verbose;
    }

}
