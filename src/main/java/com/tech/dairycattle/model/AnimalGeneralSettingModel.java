/*
 * Holds one animal type's settings for a user (ids, type name, gastation period, female kid and
 * adult values, sequence number, active and default flags, created date, user id and total animal
 * count), together with a checked flag and three per-field error flags. Every member is a plain
 * field with accessors and no logic.
 */
package com.tech.dairycattle.model;

public class AnimalGeneralSettingModel {
    /**
     * Identifiers and the gastation and female values are kept as strings; nothing here parses or
     * validates them.
     */
    private String UserAnimalSettingId;
    private String AnimalTypeId;
    private String AnimalType;
    private String Gastation_Period;
    private String Female_Kid;
    private String Female_Adult;
    /**
     * SequenceNo and TotalAnimalCount are ints and read 0 until set.
     */
    private int SequenceNo;
    private boolean IsActive;
    private boolean IsDefault;
    private String CreatedDate;
    private String UserId;
    /**
     * checked and the three error flags below default to false and change only through their
     * setters; nothing here ties an error flag to the value of its field.
     */
    private boolean checked;
    /**
     * Package-private, unlike the other fields, so code in the same package can read it without
     * the accessor.
     */
    int TotalAnimalCount;

    private boolean gastationError;
    private boolean femaleKidError;
    private boolean femaleAdultError;

    public String getUserAnimalSettingId() {
        return UserAnimalSettingId;
    }

    public void setUserAnimalSettingId(String userAnimalSettingId) {
        UserAnimalSettingId = userAnimalSettingId;
    }

    public String getAnimalTypeId() {
        return AnimalTypeId;
    }

    public void setAnimalTypeId(String animalTypeId) {
        AnimalTypeId = animalTypeId;
    }

    public String getAnimalType() {
        return AnimalType;
    }

    public void setAnimalType(String animalType) {
        AnimalType = animalType;
    }

    public String getGastation_Period() {
        return Gastation_Period;
    }

    public void setGastation_Period(String gastation_Period) {
        Gastation_Period = gastation_Period;
    }

    public String getFemale_Kid() {
        return Female_Kid;
    }

    public void setFemale_Kid(String female_Kid) {
        Female_Kid = female_Kid;
    }

    public String getFemale_Adult() {
        return Female_Adult;
    }

    public void setFemale_Adult(String female_Adult) {
        Female_Adult = female_Adult;
    }

    public int getSequenceNo() {
        return SequenceNo;
    }

    public void setSequenceNo(int sequenceNo) {
        SequenceNo = sequenceNo;
    }

    /**
     * Accessor pair for the IsActive field; the same pattern follows for IsDefault.
     */
    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }

    public boolean isDefault() {
        return IsDefault;
    }

    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    /**
     * Despite the boolean-style name, it returns the CreatedDate string, exactly as getCreatedDate
     * does.
     */
    public String isCreatedDate() {
        return CreatedDate;
    }


    public boolean isGastationError() {
        return gastationError;
    }

    public void setGastationError(boolean gastationError) {
        this.gastationError = gastationError;
    }

    public boolean isFemaleKidError() {
        return femaleKidError;
    }

    public void setFemaleKidError(boolean femaleKidError) {
        this.femaleKidError = femaleKidError;
    }

    public boolean isFemaleAdultError() {
        return femaleAdultError;
    }

    public void setFemaleAdultError(boolean femaleAdultError) {
        this.femaleAdultError = femaleAdultError;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public int getTotalAnimalCount() {
        return TotalAnimalCount;
    }

    public void setTotalAnimalCount(int totalAnimalCount) {
        TotalAnimalCount = totalAnimalCount;
    }
}
