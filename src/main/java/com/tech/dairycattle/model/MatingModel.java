/*
 * Holds one mating or breeding event as String fields only, each with a getter and setter and no
 * validation. It records the male and breed used, the mating type and status, and the dates for
 * mating, breeding, expected due, the two heat checks and miscarriage. It also holds technician,
 * semen, dose and time. No setter changes another field, so setting MatingDate does not recompute
 * ExpectedDueDate or either heat date.
 */
package com.tech.dairycattle.model;

public class MatingModel {
    private String AnimalId;

    private String MaleTagId;

    private String MatingId;

    private String MatingDate;

    private String MaleBreed;

    private String Remark;
    private String BreedType;

    /**
     * All dates are strings in whatever format the caller supplies. An unset date reads back as
     * null, and nothing checks their order, for instance that ExpectedDueDate falls after
     * MatingDate.
     */
    private String ExpectedDueDate;
    private String MiscarriageReason;
    /**
     * MatingStatus, MatingStatus_en and MatingStatusId describe one status in three fields stored
     * independently, so updating one leaves the others stale unless the caller sets all three.
     */
    private String MatingStatus;
    private String MiscarriageDate;
    private String MatingStatusId;
    /**
     * HeatDetect21Date and HeatDetect45Date are stored values, and the numbers in their names are
     * not applied to any date here; whoever calls the setter supplies the final date.
     */
    private String HeatDetect21Date;
    private String HeatDetect45Date;
    private String MatingStatus_en;
    private String BreedingDate;
    /**
     * Technician, Semen, Dose and Time are free text, so a dose of 1 is held as the string 1 and
     * must be parsed before counting.
     */
    private  String Technician;
    private String Semen;
    private String Dose;
    /**
     * MatingTypeId and MatingType pair an id with its label and, like the status fields, are set
     * separately.
     */
    private String MatingTypeId;
    private String MatingType;
    private String Time;




    public String getAnimalId() {
        return AnimalId;
    }

    public void setAnimalId(String AnimalId) {
        this.AnimalId = AnimalId;
    }

    public String getMaleTagId() {
        return MaleTagId;
    }

    public void setMaleTagId(String MaleTagId) {
        this.MaleTagId = MaleTagId;
    }

    public String getMatingId() {
        return MatingId;
    }

    public void setMatingId(String MatingId) {
        this.MatingId = MatingId;
    }

    public String getMatingDate() {
        return MatingDate;
    }

    public void setMatingDate(String MatingDate) {
        this.MatingDate = MatingDate;
    }

    public String getMaleBreed() {
        return MaleBreed;
    }

    public void setMaleBreed(String MaleBreed) {
        this.MaleBreed = MaleBreed;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getBreedType() {
        return BreedType;
    }

    /**
     * From here on, setters name the parameter in lower case and assign the field directly; the
     * earlier setters share the field's exact name and rely on this. to avoid a self-assignment.
     */
    public void setBreedType(String breedType) {
        BreedType = breedType;
    }

    public String getExpectedDueDate() {
        return ExpectedDueDate;
    }

    public void setExpectedDueDate(String expectedDueDate) {
        ExpectedDueDate = expectedDueDate;
    }

    public String getMiscarriageReason() {
        return MiscarriageReason;
    }

    public void setMiscarriageReason(String miscarriageReason) {
        MiscarriageReason = miscarriageReason;
    }

    public String getMatingStatus() {
        return MatingStatus;
    }

    public void setMatingStatus(String matingStatus) {
        MatingStatus = matingStatus;
    }

    public String getMiscarriageDate() {
        return MiscarriageDate;
    }

    public void setMiscarriageDate(String miscarriageDate) {
        MiscarriageDate = miscarriageDate;
    }

    public String getMatingStatusId() {
        return MatingStatusId;
    }

    public void setMatingStatusId(String matingStatusId) {
        MatingStatusId = matingStatusId;
    }

    public String getHeatDetect21Date() {
        return HeatDetect21Date;
    }

    public void setHeatDetect21Date(String heatDetect21Date) {
        HeatDetect21Date = heatDetect21Date;
    }

    public String getHeatDetect45Date() {
        return HeatDetect45Date;
    }

    public void setHeatDetect45Date(String heatDetect45Date) {
        HeatDetect45Date = heatDetect45Date;
    }

    public String getMatingStatus_en() {
        return MatingStatus_en;
    }

    public void setMatingStatus_en(String matingStatus_en) {
        MatingStatus_en = matingStatus_en;
    }

    public String getBreedingDate() {
        return BreedingDate;
    }

    public void setBreedingDate(String breedingDate) {
        BreedingDate = breedingDate;
    }

    public String getMatingTypeId() {
        return MatingTypeId;
    }

    public void setMatingTypeId(String matingTypeId) {
        MatingTypeId = matingTypeId;
    }

    public String getMatingType() {
        return MatingType;
    }

    public void setMatingType(String matingType) {
        MatingType = matingType;
    }

    public String getSemen() {
        return Semen;
    }

    public void setSemen(String semen) {
        Semen = semen;
    }

    public String getTechnician() {
        return Technician;
    }

    public void setTechnician(String technician) {
        Technician = technician;
    }

    public String getDose() {
        return Dose;
    }

    public void setDose(String dose) {
        Dose = dose;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

}
