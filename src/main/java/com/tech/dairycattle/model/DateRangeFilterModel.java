/*
 * A plain bean with accessors for every field. Which date fields matter depends on dateType, and
 * unset fields stay false, 0 or null. Nothing here checks that dateType is one of the two values
 * or that the dates are set when dateRequired is true.
 */
package com.tech.dairycattle.model;

/**
 * A date filter choice. dateType "D" uses days; "R" uses startDate and endDate (M-d-yyyy), which
 * dateRequired asks the user for.
 */
public class DateRangeFilterModel {

    /**
     * The selection state, false until setChecked is called.
     */
    private boolean checked;
    private String dateType;
    private boolean dateRequired;
    private String title;
    /**
     * Read only for dateType "D"; the class itself does not turn it into dates.
     */
    private int days;
    /**
     * Stored as given; nothing here checks the M-d-yyyy format or that startDate comes before
     * endDate.
     */
    private String startDate, endDate;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public boolean isDateRequired() {
        return dateRequired;
    }

    public void setDateRequired(boolean dateRequired) {
        this.dateRequired = dateRequired;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
