/*
 * Holds one milk collection entry as plain fields, and can also serve as a container for a page of
 * entries. MilkCollections holds a list of this same type, and Summary points to another instance
 * of it, so one object can nest others. Every value except NoOfRecords and checked is a String, so
 * callers parse counts and averages before doing arithmetic. No getter or setter validates,
 * converts or copies what it is given.
 */
package com.tech.dairycattle.model;

import java.util.ArrayList;

public class MilkCollectionModel {

    private int NoOfRecords;
    /**
     * All of these, totals and averages included, are Strings. Any field no setter has touched
     * stays null, so display or parse code must allow for null.
     */
    private String CollectionId, CollectionDate, ShiftId, Shift, MilkProduced, Pages, TotalAnimalCount,TotalMilkProduced,AvgMilkPerAnimal,AvgMilkPerDay;
    /**
     * Starts as an empty list, so getMilkCollections returns a usable list until
     * setMilkCollections replaces it. Passing null to that setter makes the getter return null.
     */
    private ArrayList<MilkCollectionModel> MilkCollections=new ArrayList<>();
    /**
     * Same type as the enclosing class, so one object can carry another. It stays null until
     * setSummary is called.
     */
    private MilkCollectionModel Summary;
    /**
     * Starts false and changes only through setChecked.
     */
    private boolean checked;

    public ArrayList<MilkCollectionModel> getMilkCollections() {
        return MilkCollections;
    }

    /**
     * Stores the caller's list reference itself. Later adds or removes on that list show through
     * getMilkCollections.
     */
    public void setMilkCollections(ArrayList<MilkCollectionModel> milkCollections) {
        MilkCollections = milkCollections;
    }

    public MilkCollectionModel getSummary() {
        return Summary;
    }

    public void setSummary(MilkCollectionModel summary) {
        Summary = summary;
    }
    public String getCollectionId ()
    {
        return CollectionId;
    }

    public void setCollectionId (String CollectionId)
    {
        this.CollectionId = CollectionId;
    }

    public String getCollectionDate ()
    {
        return CollectionDate;
    }

    public void setCollectionDate (String CollectionDate)
    {
        this.CollectionDate = CollectionDate;
    }

    public String getShiftId ()
    {
        return ShiftId;
    }

    public void setShiftId (String ShiftId)
    {
        this.ShiftId = ShiftId;
    }

    public String getShift ()
    {
        return Shift;
    }

    public void setShift (String Shift)
    {
        this.Shift = Shift;
    }

    public String getMilkProduced ()
    {
        return MilkProduced;
    }

    public void setMilkProduced (String MilkProduced)
    {
        this.MilkProduced = MilkProduced;
    }

    public String getPages(){
        return Pages;
    }

    public void setPages(String Pages){
        this.Pages = Pages;
    }

    /**
     * NoOfRecords is the only int field here. It reads 0 until set, which looks the same as an
     * explicit zero.
     */
    public int getNoOfRecords() {
        return NoOfRecords;
    }

    public void setNoOfRecords(int noOfRecords) {
        NoOfRecords = noOfRecords;
    }

    public String getTotalAnimalCount() {
        return TotalAnimalCount;
    }

    public void setTotalAnimalCount(String totalAnimalCount) {
        TotalAnimalCount = totalAnimalCount;
    }

    public String getTotalMilkProduced() {
        return TotalMilkProduced;
    }

    public void setTotalMilkProduced(String totalMilkProduced) {
        TotalMilkProduced = totalMilkProduced;
    }

    public String getAvgMilkPerDay() {
        return AvgMilkPerDay;
    }

    public void setAvgMilkPerDay(String avgMilkPerDay) {
        AvgMilkPerDay = avgMilkPerDay;
    }

    public String getAvgMilkPerAnimal() {
        return AvgMilkPerAnimal;
    }

    public void setAvgMilkPerAnimal(String avgMilkPerAnimal) {
        AvgMilkPerAnimal = avgMilkPerAnimal;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
