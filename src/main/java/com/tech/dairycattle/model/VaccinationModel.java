/*
 * Records one vaccine given to one animal: its ids, name, dates, day counts, unit, interval and
 * remarks, all as Strings, plus a checked flag. No method here derives ValidTill from VaccineDate
 * and NoOfDays; each field holds only what its setter stored.
 */
package com.tech.dairycattle.model;

public class VaccinationModel {
    /**
     * VaccineDate, ValidTill, NoOfDays and GivenEvery are text, so any date or day arithmetic
     * needs the caller to parse them. Compared as Strings, "10" sorts before "9".
     */
    private String VaccinationId, AnimalId, VaccineName, VaccineId, VaccineDate, NoOfDays, ValidTill, Remarks, Unit, GivenEvery;
    /**
     * Starts false and changes only through setChecked.
     */
    private boolean checked;

    public String getVaccinationId() {
        return VaccinationId;
    }

    public void setVaccinationId(String vaccinationId) {
        VaccinationId = vaccinationId;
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

    public String getVaccineDate() {
        return VaccineDate;
    }

    public void setVaccineDate(String vaccineDate) {
        VaccineDate = vaccineDate;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getNoOfDays() {
        return NoOfDays;
    }

    public void setNoOfDays(String noOfDays) {
        NoOfDays = noOfDays;
    }

    /**
     * Returns the stored value unchanged; it is not recomputed when VaccineDate or NoOfDays are
     * set.
     */
    public String getValidTill() {
        return ValidTill;
    }

    public void setValidTill(String validTill) {
        ValidTill = validTill;
    }

    public String getVaccineId() {
        return VaccineId;
    }

    public void setVaccineId(String vaccineId) {
        VaccineId = vaccineId;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getGivenEvery() {
        return GivenEvery;
    }

    public void setGivenEvery(String givenEvery) {
        GivenEvery = givenEvery;
    }
}
