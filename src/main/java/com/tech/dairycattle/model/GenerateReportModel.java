/*
 * Holds one report row as strings exactly as received, so numbers such as weight and price are
 * text and must be parsed before arithmetic. Only checked can be changed by callers.
 */
package com.tech.dairycattle.model;

/**
 * One animal row of a generated report. ReadyToSell is "Yes" or "No"; AgeInMonth and SellingPrice
 * may be null. checked is the local print selection.
 */
public class GenerateReportModel {

    /**
     * No setters: the class never assigns these, so they stay null unless filled from outside its
     * methods.
     */
    private String AnimalId, TagId, Breed, Gender, AgeInMonth, WeightInKg, ReadyToSell, SellingPrice;
    /**
     * False until setChecked, so a new row starts unselected.
     */
    private boolean checked;

    public String getAnimalId() {
        return AnimalId;
    }

    public String getTagId() {
        return TagId;
    }

    public String getBreed() {
        return Breed;
    }

    public String getGender() {
        return Gender;
    }

    public String getAgeInMonth() {
        return AgeInMonth;
    }

    public String getWeightInKg() {
        return WeightInKg;
    }

    public String getReadyToSell() {
        return ReadyToSell;
    }

    public String getSellingPrice() {
        return SellingPrice;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
