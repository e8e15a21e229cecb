package it.next.blind.readmaptrack.model.RoutesJson;

/**
 * A point of interest near a tag, as the route file lists it.
 */
public class Point_of_interests {
}
