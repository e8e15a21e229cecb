package it.next.blind.readmaptrack.model;

import java.io.Serializable;

/**
 * A route as the server lists it; json is the address of its zipped route file, relative to
 * the server's base address.
 */
public class Routes implements Serializable {

    private int server_id;

    private String route_id;

    private String name;

    private String description;

    private String address;

    private double latitude;

    private double longitude;

    private String json;

    public String getRoute_id() {
        return route_id;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getJson() {
        return json;
    }
}
