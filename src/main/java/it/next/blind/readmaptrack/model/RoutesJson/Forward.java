package it.next.blind.readmaptrack.model.RoutesJson;

/**
 * Same shape as Backward; verbose is kept as Object so any JSON value can be held.
 */
public class Forward {

    private String description;
    private Object verbose;

    /**
     * 
     * @return
     *     The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * 
     * @param description
     *     The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 
     * @return
     *     The verbose
     */
    public Object getVerbose() {
        return verbose;
    }

    /**
     * 
     * @param verbose
     *     The verbose
     */
    public void setVerbose(Object verbose) {
        this.verbose = verbose;
    }

}
