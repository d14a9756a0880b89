/*
 * Combines a user's per-animal-type settings with the user's chosen weight, height and milk units
 * in one String-only bean. Each unit has three independent fields, an Id, a Code and a
 * Description, and callers must fill them consistently because no setter touches another field.
 * Unlike AnimalTypeModel, AnimalTypeId is a String here, so copying between the two needs an
 * explicit conversion.
 */
package com.tech.dairycattle.model;

public class GeneralSettingModel {

    private String AnimalTypeId ;
    private String AnimalType;
    private String Gastation_Period;
    private String Female_Kid;
    private String Female_Adult;
    /**
     * UserSettingId and UserAnimalSettingId are separate ids kept side by side, and nothing here
     * derives one from the other.
     */
    private String UserSettingId;
    private String UserId;
    private String UserAnimalSettingId;

    /**
     * The unit ids for weight, height and milk are strings that read null until set.
     */
    private String WeightUnit_Id;
    private String HeightUnit_Id;
    private String MilkUnit_Id;


    /**
     * weight_Code and weight_Description start with a lower-case w, so their setters need this. to
     * reach the field past the same-named parameter; the Height and Milk setters assign directly
     * because their parameters differ in case.
     */
    private String weight_Code;
    private String Height_Code;
    private String Milk_Code;
    private String weight_Description;
    private String Height_Description;
    private String Milk_Description;

    public String getUserSettingId() {
        return UserSettingId;
    }

    public void setUserSettingId(String userSettingId) {
        UserSettingId = userSettingId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getWeightUnit_Id() {
        return WeightUnit_Id;
    }

    public void setWeightUnit_Id(String weightUnit_Id) {
        WeightUnit_Id = weightUnit_Id;
    }

    public String getHeightUnit_Id() {
        return HeightUnit_Id;
    }

    public void setHeightUnit_Id(String heightUnit_Id) {
        HeightUnit_Id = heightUnit_Id;
    }

    public String getMilkUnit_Id() {
        return MilkUnit_Id;
    }

    public void setMilkUnit_Id(String milkUnit_Id) {
        MilkUnit_Id = milkUnit_Id;
    }

    public String getWeight_Code() {
        return weight_Code;
    }

    public void setWeight_Code(String weight_Code) {
        this.weight_Code = weight_Code;
    }

    public String getHeight_Code() {
        return Height_Code;
    }

    public void setHeight_Code(String height_Code) {
        Height_Code = height_Code;
    }

    public String getMilk_Code() {
        return Milk_Code;
    }

    public void setMilk_Code(String milk_Code) {
        Milk_Code = milk_Code;
    }

    public String getWeight_Description() {
        return weight_Description;
    }

    public void setWeight_Description(String weight_Description) {
        this.weight_Description = weight_Description;
    }

    public String getHeight_Description() {
        return Height_Description;
    }

    public void setHeight_Description(String height_Description) {
        Height_Description = height_Description;
    }

    public String getMilk_Description() {
        return Milk_Description;
    }

    public void setMilk_Description(String milk_Description) {
        Milk_Description = milk_Description;
    }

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

    /**
     * Gastation_Period is kept as text, so a value such as 283 must be parsed before it is used in
     * arithmetic.
     */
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

}
