package it.next.blind.readmaptrack.model.RoutesJson;

/**
 * The message of a tag in one language, for each direction; each language's list holds its own
 * subclass.
 */
public class Messages {

    private Forward forward;
    private Backward backward;

    public Forward getForward() {
        return forward;
    }

    public Backward getBackward() {
        return backward;
    }
}
