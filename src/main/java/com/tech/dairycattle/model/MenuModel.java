/*
 * A plain bean: id is a String here, unlike DashboardModel's int, and ReportAdapter uses image as
 * a drawable resource id. Unset, image is 0.
 */
package com.tech.dairycattle.model;

/**
 * A local menu entry with a string id, label and image resource.
 */
public class MenuModel {

    private String id;
    private String name;
    private int image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
