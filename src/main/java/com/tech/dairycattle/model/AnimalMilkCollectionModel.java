/*
 * Holds a milk collection record: date, shift, animal count, milk produced, FAT, SNF, TS and
 * remark, plus animal id, tag and gender. Through the Animals list, each object can also carry
 * child entries of the same type. A local-add flag is kept beside the other values. All measured
 * values are strings; no method parses or totals them.
 */
package com.tech.dairycattle.model;

import java.util.ArrayList;

public class AnimalMilkCollectionModel {
    private String CollectionId;
    private String CollectionDate;
    private String ShiftId;
    private String Shift;
    /**
     * NoOfAnimals and MilkProduced are strings, so any arithmetic on them needs parsing first.
     */
    private String NoOfAnimals;
    private String MilkProduced;
    private String FAT;
    private String SNF;
    private String TS;
    private String Remark;
    private String AnimalId;
    private String TagId;
    private String Gender;
    /**
     * Defaults to false and changes only through setLocalAdd; the getter isLocalAdd shares the
     * field's name.
     */
    private boolean isLocalAdd;

    /**
     * Starts as an empty list, so getAnimals returns non-null unless setAnimals is given null.
     */
    private ArrayList<AnimalMilkCollectionModel> Animals = new ArrayList<>();

    public String getCollectionId() {
        return CollectionId;
    }

    public void setCollectionId(String collectionId) {
        CollectionId = collectionId;
    }

    public String getCollectionDate() {
        return CollectionDate;
    }

    public void setCollectionDate(String collectionDate) {
        CollectionDate = collectionDate;
    }

    public String getShiftId() {
        return ShiftId;
    }

    public void setShiftId(String shiftId) {
        ShiftId = shiftId;
    }

    public String getShift() {
        return Shift;
    }

    public void setShift(String shift) {
        Shift = shift;
    }

    public String getNoOfAnimals() {
        return NoOfAnimals;
    }

    public void setNoOfAnimals(String noOfAnimals) {
        NoOfAnimals = noOfAnimals;
    }

    public String getMilkProduced() {
        return MilkProduced;
    }

    public void setMilkProduced(String milkProduced) {
        MilkProduced = milkProduced;
    }

    public String getFAT() {
        return FAT;
    }

    public void setFAT(String FAT) {
        this.FAT = FAT;
    }

    public String getSNF() {
        return SNF;
    }

    public void setSNF(String SNF) {
        this.SNF = SNF;
    }

    public String getTS() {
        return TS;
    }

    public void setTS(String TS) {
        this.TS = TS;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getAnimalId() {
        return AnimalId;
    }

    public void setAnimalId(String animalId) {
        AnimalId = animalId;
    }

    public String getTagId() {
        return TagId;
    }

    public void setTagId(String tagId) {
        TagId = tagId;
    }


    /**
     * Returns the stored list itself, so adding to it changes this object's children.
     */
    public ArrayList<AnimalMilkCollectionModel> getAnimals() {
        return Animals;
    }

    /**
     * Stores the given reference as is; later changes to that list show through getAnimals.
     */
    public void setAnimals(ArrayList<AnimalMilkCollectionModel> animals) {
        Animals = animals;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public boolean isLocalAdd() {
        return isLocalAdd;
    }

    public void setLocalAdd(boolean localAdd) {
        isLocalAdd = localAdd;
    }
}
