/*
 * Holds one row of a vaccine due report: the animal's TagId, AnimalId, AgeInMonth, Shed and Breed,
 * together with the vaccine's id, name, DueDate and Days. Every field is a String with a plain
 * getter and setter pair.
 */
package com.tech.dairycattle.model;

public class VaccineReportDetailModel {
    /**
     * AgeInMonth and Days are text. Sorting rows by them as Strings orders by characters, so "10"
     * comes before "9"; parse them to numbers before sorting or comparing.
     */
    private String TagId, AgeInMonth, Shed, VaccineName, VaccineId, AnimalId, DueDate, Days, Breed;

    public String getTagId() {
        return TagId;
    }

    public void setTagId(String tagId) {
        TagId = tagId;
    }

    public String getAgeInMonth() {
        return AgeInMonth;
    }

    public void setAgeInMonth(String ageInMonth) {
        AgeInMonth = ageInMonth;
    }

    public String getShed() {
        return Shed;
    }

    public void setShed(String shed) {
        Shed = shed;
    }

    public String getVaccineId() {
        return VaccineId;
    }

    public void setVaccineId(String vaccineId) {
        VaccineId = vaccineId;
    }

    public String getDueDate() {
        return DueDate;
    }

    public void setDueDate(String dueDate) {
        DueDate = dueDate;
    }

    /**
     * Days is returned as set. No method here derives it from DueDate.
     */
    public String getDays() {
        return Days;
    }

    public void setDays(String days) {
        Days = days;
    }

    public String getAnimalId() {
        return AnimalId;
    }

    public void setAnimalId(String animalId) {
        AnimalId = animalId;
    }

    public String getVaccineName() {
        return VaccineName;
    }

    public void setVaccineName(String vaccineName) {
        VaccineName = vaccineName;
    }

    public String getBreed() {
        return Breed;
    }

    public void setBreed(String breed) {
        Breed = breed;
    }
}
