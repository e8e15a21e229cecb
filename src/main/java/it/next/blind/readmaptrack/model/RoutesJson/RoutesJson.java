/*
 * Holds one route as read from the route file: its server id, name, description, address and list
 * of tags, all private and read only through the getters shown.
 */
package it.next.blind.readmaptrack.model.RoutesJson;

import java.util.List;

/**
 * The route file that a downloaded zip holds.
 */
public class RoutesJson {

    private String route_id;
    private String name;
    private String description;
    private String address;
    private List<Tags> tags;

    public String getRoute_id() {
        return route_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public List<Tags> getTags() {
        return tags;
    }
}
