/*
 * Holds one overall animal summary: total, pregnant, male, female and breeder counts, plus three
 * kid buckets named 0to3, 3to6 and 6to9. All counts are kept as strings, and toString joins them
 * into one readable line.
 */
package com.tech.dairycattle.model;

public class AnimalOverallReportModel {
    private String TotalAnimal;
    private String TotalPregnant;
    /**
     * The three kid buckets are independent strings; nothing here checks that they add up to
     * TotalAnimal or any other total.
     */
    private String TotalKids0to3;
    private String TotalMale;
    private String TotalBreeder;
    private String TotalKids3to6;
    private String TotalKids6to9;
    private String TotalFemale;

    public String getTotalAnimal() {
        return TotalAnimal;
    }

    /**
     * The parameter shares the field's name, so this. is needed to assign the field rather than
     * the parameter.
     */
    public void setTotalAnimal(String TotalAnimal) {
        this.TotalAnimal = TotalAnimal;
    }

    public String getTotalPregnant() {
        return TotalPregnant;
    }

    public void setTotalPregnant(String TotalPregnant) {
        this.TotalPregnant = TotalPregnant;
    }

    public String getTotalKids0to3() {
        return TotalKids0to3;
    }

    public void setTotalKids0to3(String TotalKids0to3) {
        this.TotalKids0to3 = TotalKids0to3;
    }

    public String getTotalMale() {
        return TotalMale;
    }

    public void setTotalMale(String TotalMale) {
        this.TotalMale = TotalMale;
    }

    public String getTotalBreeder() {
        return TotalBreeder;
    }

    public void setTotalBreeder(String TotalBreeder) {
        this.TotalBreeder = TotalBreeder;
    }

    public String getTotalKids3to6() {
        return TotalKids3to6;
    }

    public void setTotalKids3to6(String TotalKids3to6) {
        this.TotalKids3to6 = TotalKids3to6;
    }

    public String getTotalKids6to9() {
        return TotalKids6to9;
    }

    public void setTotalKids6to9(String TotalKids6to9) {
        this.TotalKids6to9 = TotalKids6to9;
    }

    public String getTotalFemale() {
        return TotalFemale;
    }

    public void setTotalFemale(String TotalFemale) {
        this.TotalFemale = TotalFemale;
    }

    @Override
    public String toString() {
        // Lists all eight fields in declaration order under the fixed label "ClassPojo". An unset
        // field prints as "null", e.g. only TotalAnimal "10" set gives "ClassPojo [TotalAnimal =
        // 10, TotalPregnant = null, …]".
        return "ClassPojo [TotalAnimal = " + TotalAnimal + ", TotalPregnant = " + TotalPregnant + ", TotalKids0to3 = " + TotalKids0to3 + ", TotalMale = " + TotalMale + ", TotalBreeder = " + TotalBreeder + ", TotalKids3to6 = " + TotalKids3to6 + ", TotalKids6to9 = " + TotalKids6to9 + ", TotalFemale = " + TotalFemale + "]";
    }
}
