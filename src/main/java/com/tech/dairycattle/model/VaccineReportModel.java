/*
 * Summarises one vaccine in a report, holding NextWeek, NextMonth and OverDue as Strings next to
 * VaccineId and VaccineName.
 */
package com.tech.dairycattle.model;

public class VaccineReportModel {
    /**
     * All three report values are Strings, so totals need parsing first: "3" + "2" joins to "32",
     * not 5.
     */
    private String VaccineId, VaccineName, NextWeek, NextMonth, OverDue;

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

    public String getOverDue() {
        return OverDue;
    }

    public void setOverDue(String overDue) {
        OverDue = overDue;
    }

    public String getNextWeek() {
        return NextWeek;
    }

    public void setNextWeek(String nextWeek) {
        NextWeek = nextWeek;
    }

    public String getNextMonth() {
        return NextMonth;
    }

    public void setNextMonth(String nextMonth) {
        NextMonth = nextMonth;
    }

}
