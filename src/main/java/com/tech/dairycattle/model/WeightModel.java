/*
 * Holds one animal weight record as a mutable bean: date, animal id, weight, height, remarks, unit
 * names and abbreviations, and a checked flag. Each setter stores its argument as given, so null,
 * empty or non-numeric text is accepted and any parsing or formatting falls to the caller.
 */
package com.tech.dairycattle.model;

public class WeightModel {
    /**
     * All String fields start as null, so getters on a freshly built record return null until the
     * matching setter runs.
     */
    private String WeightRecordId;
    private String WeightDate;
    private String AnimalId;
    /**
     * Kept as text rather than a number, so a value such as "250.5" comes back exactly as stored.
     */
    private String WeightInKg;
    private String HeightInInch;
    private String Remarks;
    private String WeightName;
    private String WeightAbbr;
    private String HeightName;
    private String HeightAbbr;
    /**
     * The only non-String field; it defaults to false.
     */
    private boolean checked;

    public String getWeightRecordId() {
        return WeightRecordId;
    }

    public void setWeightRecordId(String weightRecordId) {
        WeightRecordId = weightRecordId;
    }

    public String getWeightDate() {
        return WeightDate;
    }

    public void setWeightDate(String weightDate) {
        WeightDate = weightDate;
    }

    public String getAnimalId() {
        return AnimalId;
    }

    public void setAnimalId(String animalId) {
        AnimalId = animalId;
    }

    public String getWeightInKg() {
        return WeightInKg;
    }

    public void setWeightInKg(String weightInKg) {
        WeightInKg = weightInKg;
    }

    public String getHeightInInch() {
        return HeightInInch;
    }

    public void setHeightInInch(String heightInInch) {
        HeightInInch = heightInInch;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Needs this because the parameter shadows the field; the other setters need no qualifier
     * because their fields start with a capital letter and their parameters do not.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getWeightName() {
        return WeightName;
    }

    public void setWeightName(String weightName) {
        WeightName = weightName;
    }

    public String getWeightAbbr() {
        return WeightAbbr;
    }

    public void setWeightAbbr(String weightAbbr) {
        WeightAbbr = weightAbbr;
    }

    public String getHeightName() {
        return HeightName;
    }

    public void setHeightName(String heightName) {
        HeightName = heightName;
    }

    public String getHeightAbbr() {
        return HeightAbbr;
    }

    public void setHeightAbbr(String heightAbbr) {
        HeightAbbr = heightAbbr;
    }
}
