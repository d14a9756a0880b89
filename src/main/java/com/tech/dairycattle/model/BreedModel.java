/*
 * Holds one breeding record with breed and animal-type lookup data, and for each of up to four
 * offspring a tag id, gender, gender _en value, weight and remark. Each value is stored and
 * returned unchanged by its own accessor pair. Nothing links BirthType to how many kid slots are
 * filled, so callers decide which slots are meaningful. BreedId and AnimalTypeId are ints
 * defaulting to 0, while every other field, dates and weights included, is a String defaulting to
 * null.
 */
package com.tech.dairycattle.model;

public class BreedModel
{

    /**
     * Identifiers and the breeding date are strings, so an unset one reads back as null and no
     * date format is enforced.
     */
    private String AnimalId;
    private String BreedingId;
    private String BreedingDate;

    /**
     * Kid slots run First to Fourth, and each slot's fields are independent, so setting
     * FirstKidTagId does nothing to that kid's gender, weight or remark.
     */
    private String FirstKidTagId;
    private String BirthType;
    private String SecondKidTagId;
    private String ThirdKidTagId;
    private String FourthKidTagId;

    /**
     * Gender and birth type each come in two fields, a plain one and an _en one, which are set
     * separately and never copied from one to the other here.
     */
    private String ThirdKidGender_en;
    private String SecondKidGender;
    private String BirthType_en;

    /**
     * Weights are kept as text, so a value such as 3.5 arrives as the string 3.5 and must be
     * parsed by the caller before any arithmetic.
     */
    private String FourthKidWeight;
    private String ThirdKidRemark;

    private String FirstKidRemark;
    private String SecondKidGender_en;
    private String FirstKidGender;

    private String FourthKidRemark;
    private String ThirdKidWeight;

    private String FourthKidGender;
    private String FourthKidGender_en;

    private String FirstKidWeight;

    private String ThirdKidGender;
    private String SecondKidRemark;

    private String FirstKidGender_en;
    private String SecondKidWeight;

    /**
     * BreedId and AnimalTypeId are ints that read 0 until set, unlike the string ids above, which
     * read null, so a test for an unset id has to match each field's type.
     */
    private int BreedId;
    private int AnimalTypeId;
    private String BreedType;
    private String AnimalType;

    /**
     * Accessors are not in field order. Setters whose parameter differs from the field only in
     * case assign directly, while setAnimalTypeId, setBreedType and setAnimalType share the exact
     * name and need this. to reach the field.
     */
    public String getFourthKidTagId() {
        return FourthKidTagId;
    }

    public void setFourthKidTagId(String fourthKidTagId) {
        FourthKidTagId = fourthKidTagId;
    }

    public String getAnimalId() {
        return AnimalId;
    }

    public void setAnimalId(String animalId) {
        AnimalId = animalId;
    }

    public String getBirthType() {
        return BirthType;
    }

    public void setBirthType(String birthType) {
        BirthType = birthType;
    }

    public String getThirdKidTagId() {
        return ThirdKidTagId;
    }

    public void setThirdKidTagId(String thirdKidTagId) {
        ThirdKidTagId = thirdKidTagId;
    }

    public String getSecondKidTagId() {
        return SecondKidTagId;
    }

    public void setSecondKidTagId(String secondKidTagId) {
        SecondKidTagId = secondKidTagId;
    }

    public String getBreedingId() {
        return BreedingId;
    }

    public void setBreedingId(String breedingId) {
        BreedingId = breedingId;
    }

    public String getBreedingDate() {
        return BreedingDate;
    }

    public void setBreedingDate(String breedingDate) {
        BreedingDate = breedingDate;
    }

    public String getFirstKidTagId() {
        return FirstKidTagId;
    }

    public void setFirstKidTagId(String firstKidTagId) {
        FirstKidTagId = firstKidTagId;
    }

    public int getBreedId() {
        return BreedId;
    }

    public void setBreedId(int breedId) {
        BreedId = breedId;
    }

    public int getAnimalTypeId ()
    {
        return AnimalTypeId;
    }

    public void setAnimalTypeId (int AnimalTypeId)
    {
        this.AnimalTypeId = AnimalTypeId;
    }

    public String getBreedType ()
    {
        return BreedType;
    }

    public void setBreedType (String BreedType)
    {
        this.BreedType = BreedType;
    }

    public String getAnimalType ()
    {
        return AnimalType;
    }

    public void setAnimalType (String AnimalType)
    {
        this.AnimalType = AnimalType;
    }

    /**
     * Returns the _en birth type exactly as stored; it is not derived from BirthType.
     */
    public String getBirthType_en() {
        return BirthType_en;
    }

    public void setBirthType_en(String birthType_en) {
        BirthType_en = birthType_en;
    }

    public String getThirdKidGender() {
        return ThirdKidGender;
    }

    public void setThirdKidGender(String thirdKidGender) {
        ThirdKidGender = thirdKidGender;
    }

    public String getThirdKidGender_en() {
        return ThirdKidGender_en;
    }

    public void setThirdKidGender_en(String thirdKidGender_en) {
        ThirdKidGender_en = thirdKidGender_en;
    }

    public String getFourthKidGender_en() {
        return FourthKidGender_en;
    }

    public void setFourthKidGender_en(String fourthKidGender_en) {
        FourthKidGender_en = fourthKidGender_en;
    }

    public String getFourthKidGender() {
        return FourthKidGender;
    }

    public void setFourthKidGender(String fourthKidGender) {
        FourthKidGender = fourthKidGender;
    }

    public String getFirstKidGender_en() {
        return FirstKidGender_en;
    }

    public void setFirstKidGender_en(String firstKidGender_en) {
        FirstKidGender_en = firstKidGender_en;
    }

    public String getFirstKidWeight() {
        return FirstKidWeight;
    }

    public void setFirstKidWeight(String firstKidWeight) {
        FirstKidWeight = firstKidWeight;
    }

    public String getSecondKidRemark() {
        return SecondKidRemark;
    }

    public void setSecondKidRemark(String secondKidRemark) {
        SecondKidRemark = secondKidRemark;
    }

    public String getThirdKidWeight() {
        return ThirdKidWeight;
    }

    public void setThirdKidWeight(String thirdKidWeight) {
        ThirdKidWeight = thirdKidWeight;
    }

    public String getFourthKidRemark() {
        return FourthKidRemark;
    }

    public void setFourthKidRemark(String fourthKidRemark) {
        FourthKidRemark = fourthKidRemark;
    }

    public String getFourthKidWeight() {
        return FourthKidWeight;
    }

    public void setFourthKidWeight(String fourthKidWeight) {
        FourthKidWeight = fourthKidWeight;
    }

    public String getSecondKidWeight() {
        return SecondKidWeight;
    }

    public void setSecondKidWeight(String secondKidWeight) {
        SecondKidWeight = secondKidWeight;
    }

    public String getThirdKidRemark() {
        return ThirdKidRemark;
    }

    public void setThirdKidRemark(String thirdKidRemark) {
        ThirdKidRemark = thirdKidRemark;
    }

    public String getFirstKidGender() {
        return FirstKidGender;
    }

    public void setFirstKidGender(String firstKidGender) {
        FirstKidGender = firstKidGender;
    }

    public String getSecondKidGender_en() {
        return SecondKidGender_en;
    }

    public void setSecondKidGender_en(String secondKidGender_en) {
        SecondKidGender_en = secondKidGender_en;
    }

    public String getSecondKidGender() {
        return SecondKidGender;
    }

    public void setSecondKidGender(String secondKidGender) {
        SecondKidGender = secondKidGender;
    }

    public String getFirstKidRemark() {
        return FirstKidRemark;
    }

    public void setFirstKidRemark(String firstKidRemark) {
        FirstKidRemark = firstKidRemark;
    }



}
