/*
 * Holds one female animal's condition snapshot as Strings with plain accessors: shed, tag, breed,
 * mating status id, mating date, expected due date, age and a day count. No field is computed from
 * another, so NoofDays and ExceptedDueDate keep whatever the setter was given even if MatingDate
 * changes.
 */
package com.tech.dairycattle.model;

public class FemaleConditionModel {
    private String Condition;

    private String AnimalId;

    private String Shed;

    private String MatingStatuId;

    private String TagId;

    /**
     * NoofDays and Age are text, so a value such as 45 must be parsed before it is compared or
     * added.
     */
    private String NoofDays;

    private String BreedType;

    private String MatingDate;

    private String Age;

    private String ExceptedDueDate;

    public String getCondition() {
        return Condition;
    }

    public void setCondition(String Condition) {
        this.Condition = Condition;
    }

    public String getAnimalId() {
        return AnimalId;
    }

    public void setAnimalId(String AnimalId) {
        this.AnimalId = AnimalId;
    }

    public String getShed() {
        return Shed;
    }

    public void setShed(String Shed) {
        this.Shed = Shed;
    }

    public String getMatingStatuId() {
        return MatingStatuId;
    }

    /**
     * The setter keeps the MatingStatuId spelling, which JavaBeans introspection exposes as the
     * property matingStatuId.
     */
    public void setMatingStatuId(String MatingStatuId) {
        this.MatingStatuId = MatingStatuId;
    }

    public String getTagId() {
        return TagId;
    }

    public void setTagId(String TagId) {
        this.TagId = TagId;
    }

    public String getNoofDays() {
        return NoofDays;
    }

    public void setNoofDays(String NoofDays) {
        this.NoofDays = NoofDays;
    }

    public String getBreedType() {
        return BreedType;
    }

    public void setBreedType(String BreedType) {
        this.BreedType = BreedType;
    }

    public String getMatingDate() {
        return MatingDate;
    }

    public void setMatingDate(String MatingDate) {
        this.MatingDate = MatingDate;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String Age) {
        this.Age = Age;
    }

    public String getExceptedDueDate() {
        return ExceptedDueDate;
    }

    public void setExceptedDueDate(String ExceptedDueDate) {
        this.ExceptedDueDate = ExceptedDueDate;
    }

    /**
     * Produces a debug line headed ClassPojo that lists all ten fields in declaration order, with
     * unset ones shown as null.
     */
    @Override
    public String toString() {
        return "ClassPojo [Condition = " + Condition + ", AnimalId = " + AnimalId + ", Shed = " + Shed + ", MatingStatuId = " + MatingStatuId + ", TagId = " + TagId + ", NoofDays = " + NoofDays + ", BreedType = " + BreedType + ", MatingDate = " + MatingDate + ", Age = " + Age + ", ExceptedDueDate = " + ExceptedDueDate + "]";
    }

}
