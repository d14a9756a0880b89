/*
 * A plain bean with a getter and setter for every field; an unset id or icon stays 0, and
 * DrawerMenuAdapter passes icon straight to setImageResource.
 */
package com.tech.dairycattle.model;

/**
 * A local menu entry: id, label and icon resource.
 */
public class DashboardModel {

    private int id;
    private String name;
    private int icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
