package it.next.blind.readmaptrack.model;

import java.io.Serializable;

/**
 * A point of interest near a tag.
 */
public class Point_of_interests implements Serializable {
    private static final long serialVersionUID = 1L;
}
