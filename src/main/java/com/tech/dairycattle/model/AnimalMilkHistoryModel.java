/*
 * Holds one milk history row: breeding count, delivery date, total and average milk produced, days
 * in milk and a series number, with plain accessors and no logic.
 */
package com.tech.dairycattle.model;

public class AnimalMilkHistoryModel {
    /**
     * All values except Series are strings and are not parsed here.
     */
    private String BreedingCount;
    private String DeliveryDate;
    private String TotalMilkProduced;
    private String AvgMilkProduced;
    private String NoOfDaysInMilk;
    /**
     * The only numeric field; it reads 0 until setSeries is called.
     */
    private int Series;

    public String getBreedingCount() {
        return BreedingCount;
    }

    public void setBreedingCount(String breedingCount) {
        BreedingCount = breedingCount;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public String getTotalMilkProduced() {
        return TotalMilkProduced;
    }

    public void setTotalMilkProduced(String totalMilkProduced) {
        TotalMilkProduced = totalMilkProduced;
    }

    public String getAvgMilkProduced() {
        return AvgMilkProduced;
    }

    public void setAvgMilkProduced(String avgMilkProduced) {
        AvgMilkProduced = avgMilkProduced;
    }

    public String getNoOfDaysInMilk() {
        return NoOfDaysInMilk;
    }

    public void setNoOfDaysInMilk(String noOfDaysInMilk) {
        NoOfDaysInMilk = noOfDaysInMilk;
    }

    public int getSeries() {
        return Series;
    }

    public void setSeries(int series) {
        Series = series;
    }
}
