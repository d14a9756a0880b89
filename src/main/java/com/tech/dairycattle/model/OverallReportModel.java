/*
 * Every field except Id can be read back; Id has only a setter. Value is plain text, shown as
 * given.
 */
package com.tech.dairycattle.model;

/**
 * One tile of the overall report: label, value text and a background colour (a colour, not a
 * resource id).
 */
public class OverallReportModel {

    private String Id, Label, Value;
    /**
     * A colour int; the default 0 is fully transparent.
     */
    private int BgColor;

    public void setId(String id) {
        Id = id;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public int getBgColor() {
        return BgColor;
    }

    public void setBgColor(int bgColor) {
        BgColor = bgColor;
    }
}
