/*
 * Holds one animal row for a report view: text ids and attributes, a double WeightInKg and three
 * boolean flags, each with a plain getter and setter. toString writes every field into one line of
 * text.
 */
package com.tech.dairycattle.model;

public class ViewReportModel {

    /**
     * AgeInMonth is text, so comparing ages needs parsing first; as Strings, "12" sorts before
     * "6".
     */
    private String AnimalId, TagId, Gender, Breed, AgeInMonth, Location;

    /**
     * The only numeric field. It is 0.0 when never set, which looks the same as a measured zero.
     */
    private double WeightInKg;

    /**
     * All three flags start false. Their accessors drop the Is prefix, as in isQurbani and
     * setQurbani.
     */
    private boolean IsQurbani, IsBreeder, IsPregnant;

    public String getAnimalId() {
        return AnimalId;
    }

    public void setAnimalId(String AnimalId) {
        this.AnimalId = AnimalId;
    }

    public String getBreed() {
        return Breed;
    }

    public void setBreed(String Breed) {
        this.Breed = Breed;
    }

    public double getWeightInKg() {
        return WeightInKg;
    }

    public void setWeightInKg(double WeightInKg) {
        this.WeightInKg = WeightInKg;
    }

    public String getTagId() {
        return TagId;
    }

    public void setTagId(String TagId) {
        this.TagId = TagId;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public boolean isQurbani() {
        return IsQurbani;
    }

    public void setQurbani(boolean qurbani) {
        IsQurbani = qurbani;
    }

    public boolean isBreeder() {
        return IsBreeder;
    }

    public void setBreeder(boolean breeder) {
        IsBreeder = breeder;
    }

    public boolean isPregnant() {
        return IsPregnant;
    }

    public void setPregnant(boolean pregnant) {
        IsPregnant = pregnant;
    }

    public String getAgeInMonth() {
        return AgeInMonth;
    }

    public void setAgeInMonth(String AgeInMonth) {
        this.AgeInMonth = AgeInMonth;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    /**
     * Begins with the literal ClassPojo, not the class name, and lists fields in an order
     * different from the declarations. String concatenation turns null fields into the word null,
     * so an unset object prints IsQurbani = false, AnimalId = null, and WeightInKg = 0.0.
     */
    @Override
    public String toString() {
        return "ClassPojo [IsQurbani = " + IsQurbani + ", AnimalId = " + AnimalId + ", Breed = " + Breed + ", WeightInKg = " + WeightInKg + ", TagId = " + TagId + ", IsBreeder = " + IsBreeder + ", Gender = " + Gender + ", IsPregnant = " + IsPregnant + ", AgeInMonth = " + AgeInMonth + ", Location = " + Location + "]";
    }
}
