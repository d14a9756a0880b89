/*
 * Describes one vaccine: its id, name, how often it is given, a day count, a unit, remarks and
 * NextVaccineDate. All are Strings with plain getter and setter pairs.
 */
package com.tech.dairycattle.model;

public class VaccineModel {
    /**
     * The day count is NumberOfDays here but NoOfDays in VaccinationModel and SelectionModel.
     * Copying between these types means pairing getNumberOfDays with getNoOfDays explicitly.
     */
    private String VaccineId, VaccineName, GivenEvery, NumberOfDays, Unit, Remarks, NextVaccineDate;

    public String getVaccineId() {
        return VaccineId;
    }

    public void setVaccineId(String vaccineId) {
        VaccineId = vaccineId;
    }

    public String getVaccineName() {
        return VaccineName;
    }

    public void setVaccineName(String vaccineName) {
        VaccineName = vaccineName;
    }

    public String getGivenEvery() {
        return GivenEvery;
    }

    public void setGivenEvery(String givenEvery) {
        GivenEvery = givenEvery;
    }

    public String getNumberOfDays() {
        return NumberOfDays;
    }

    public void setNumberOfDays(String numberOfDays) {
        NumberOfDays = numberOfDays;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    /**
     * NextVaccineDate is only stored; no method here computes it from GivenEvery or NumberOfDays.
     */
    public String getNextVaccineDate() {
        return NextVaccineDate;
    }

    public void setNextVaccineDate(String nextVaccineDate) {
        NextVaccineDate = nextVaccineDate;
    }
}
