/*
 * Holds one image entry: an image string, an int delPos, an int filename and a show flag, each
 * with a plain getter and setter.
 */
package com.tech.dairycattle.model;

public class AnimalImageModel {
    String image;
    int delPos;
    /**
     * filename is an int, not a string.
     */
    int filename;
    boolean show;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getDelPos() {
        return delPos;
    }

    public void setDelPos(int delPos) {
        this.delPos = delPos;
    }

    public int getFilename() {
        return filename;
    }

    public void setFilename(int filename) {
        this.filename = filename;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
