/*
 * Holds one animal's full record: identity and type, breed, gender and status, plus purchase,
 * birth, parentage, insurance, sale, death, pregnancy, mating and grouping details. It also
 * carries a checked flag. Every member is a plain field with a getter and setter; no method
 * derives, checks or links one field from another. Most values, including prices, weights, dates
 * and counts, are strings, while the pregnancy, overdue, qurbani and breeder flags are booleans
 * that read false until set.
 */
package com.tech.dairycattle.model;

public class AnimalModel {
    /**
     * Location is a free string, stored separately from FarmId and Shed.
     */
    private String Location;
    private String AnimalId;
    private String FarmId;
    private String TagId;
    private String AnimalTypeId;
    private String BreedId;
    private String BreedType;
    /**
     * Gender and Gender_en are two independent strings; setting one never updates the other.
     */
    private String Gender;
    private String Gender_en;
    private String SourceId;
    private String Source;
    private String Shed;
    /**
     * Status and Status_en follow the same rule as the two gender fields: each is set and read
     * separately.
     */
    private String Status;
    private String Status_en;
    private String PurchaseDate;
    /**
     * Purchase price, birth weight, current weight and selling and sold prices are strings, so
     * callers must parse them before any arithmetic.
     */
    private String PurchasePrice;
    private String BirthDate;
    /**
     * NoOfTeeth is a string like the other counts; its getter and setter sit apart from the
     * purchase fields.
     */
    private String NoOfTeeth;
    private String MotherTagId;
    private String FatherTagId;
    private String BirthWeight;
    /**
     * AgeInMonth and Age are separate strings; nothing here computes either one from BirthDate.
     */
    private String AgeInMonth;
    private String AnimalType;
    /**
     * The five insurance fields are independent strings, and nothing requires them to be set
     * together.
     */
    private String InsuranceId;
    private String InsCompanyName;
    private String InsPlanName;
    private String InsPolicyNo;
    private String InsAgentName;
    /**
     * Unlike the boolean flags below, IsReadyToSell is a string, so a check on it compares text
     * rather than testing a boolean.
     */
    private String IsReadyToSell;
    private String CurrentWeight;
    private String SellingPrice;
    /**
     * Sold date, price and remark are set individually; nothing here keeps them consistent with
     * Status.
     */
    private String SoldDate;
    private String SoldPrice;
    private String SoldRemark;
    /**
     * DateOfDeath and ReasonOfDeath are likewise free strings with no link to Status.
     */
    private String DateOfDeath;
    private String ReasonOfDeath;
    /**
     * checked has the plain isChecked/setChecked pair and reads false until set.
     */
    private boolean checked;
    /**
     * ExpectedDueDate and PregnantDueDate are two separate fields with their own accessors; the
     * pregnancy getters below read only PregnantDueDate and PregnancyMonth.
     */
    private String ExpectedDueDate;
    private String PregnantDueDate;
    private String PregnancyMonth;
    /**
     * IsPregnant and IsOverdue are booleans defaulting to false; their getters use the get prefix,
     * not is.
     */
    private boolean IsPregnant;
    private boolean IsOverdue;
    /**
     * ForQurbani and Qurbani are distinct fields. ForQurbani is read by both getForQurbani and
     * isForQurbani, while Qurbani is read only by isQurbani.
     */
    private boolean ForQurbani;
    private String Purchase_Female_Condition;
    private String MatingDate;
    private String Birth_Type;
    private String Remark;
    private boolean Qurbani;
    private boolean Breeder;
    private String Color;
    /**
     * Batch_Group_No and MatingStatusId are kept as strings with no format rule applied here.
     */
    private String Batch_Group_No;
    private String MatingStatusId;
    private String Age;

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getAnimalId() {
        return AnimalId;
    }

    public void setAnimalId(String animalId) {
        AnimalId = animalId;
    }

    public String getFarmId() {
        return FarmId;
    }

    public void setFarmId(String farmId) {
        FarmId = farmId;
    }

    public String getTagId() {
        return TagId;
    }

    public void setTagId(String tagId) {
        TagId = tagId;
    }

    public String getAnimalTypeId() {
        return AnimalTypeId;
    }

    public void setAnimalTypeId(String animalTypeId) {
        AnimalTypeId = animalTypeId;
    }

    public String getBreedId() {
        return BreedId;
    }

    public void setBreedId(String breedId) {
        BreedId = breedId;
    }

    public String getBreedType() {
        return BreedType;
    }

    public void setBreedType(String breedType) {
        BreedType = breedType;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getGender_en() {
        return Gender_en;
    }

    public void setGender_en(String gender_en) {
        Gender_en = gender_en;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getShed() {
        return Shed;
    }

    public void setShed(String shed) {
        Shed = shed;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStatus_en() {
        return Status_en;
    }

    public void setStatus_en(String status_en) {
        Status_en = status_en;
    }

    public String getPurchaseDate() {
        return PurchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        PurchaseDate = purchaseDate;
    }

    public String getPurchasePrice() {
        return PurchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        PurchasePrice = purchasePrice;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public void setBirthDate(String birthDate) {
        BirthDate = birthDate;
    }

    public String getMotherTagId() {
        return MotherTagId;
    }

    public void setMotherTagId(String motherTagId) {
        MotherTagId = motherTagId;
    }

    public String getFatherTagId() {
        return FatherTagId;
    }

    public void setFatherTagId(String fatherTagId) {
        FatherTagId = fatherTagId;
    }

    public String getBirthWeight() {
        return BirthWeight;
    }

    public void setBirthWeight(String birthWeight) {
        BirthWeight = birthWeight;
    }

    public String getAgeInMonth() {
        return AgeInMonth;
    }

    public void setAgeInMonth(String ageInMonth) {
        AgeInMonth = ageInMonth;
    }

    public String getAnimalType() {
        return AnimalType;
    }

    public void setAnimalType(String animalType) {
        AnimalType = animalType;
    }

    public String getInsuranceId() {
        return InsuranceId;
    }

    public void setInsuranceId(String insuranceId) {
        InsuranceId = insuranceId;
    }

    public String getInsCompanyName() {
        return InsCompanyName;
    }

    public void setInsCompanyName(String insCompanyName) {
        InsCompanyName = insCompanyName;
    }

    public String getInsPlanName() {
        return InsPlanName;
    }

    public void setInsPlanName(String insPlanName) {
        InsPlanName = insPlanName;
    }

    public String getInsPolicyNo() {
        return InsPolicyNo;
    }

    public void setInsPolicyNo(String insPolicyNo) {
        InsPolicyNo = insPolicyNo;
    }

    public String getInsAgentName() {
        return InsAgentName;
    }

    public void setInsAgentName(String insAgentName) {
        InsAgentName = insAgentName;
    }

    public String getIsReadyToSell() {
        return IsReadyToSell;
    }

    public void setIsReadyToSell(String isReadyToSell) {
        IsReadyToSell = isReadyToSell;
    }

    public String getCurrentWeight() {
        return CurrentWeight;
    }

    public void setCurrentWeight(String currentWeight) {
        CurrentWeight = currentWeight;
    }

    public String getSellingPrice() {
        return SellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        SellingPrice = sellingPrice;
    }

    public String getSoldDate() {
        return SoldDate;
    }

    public void setSoldDate(String soldDate) {
        SoldDate = soldDate;
    }

    public String getSoldPrice() {
        return SoldPrice;
    }

    public void setSoldPrice(String soldPrice) {
        SoldPrice = soldPrice;
    }

    public String getSoldRemark() {
        return SoldRemark;
    }

    public void setSoldRemark(String soldRemark) {
        SoldRemark = soldRemark;
    }

    public String getDateOfDeath() {
        return DateOfDeath;
    }

    public void setDateOfDeath(String dateOfDeath) {
        DateOfDeath = dateOfDeath;
    }

    public String getReasonOfDeath() {
        return ReasonOfDeath;
    }

    public void setReasonOfDeath(String reasonOfDeath) {
        ReasonOfDeath = reasonOfDeath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getPregnantDueDate() {
        return PregnantDueDate;
    }

    public void setPregnantDueDate(String pregnantDueDate) {
        PregnantDueDate = pregnantDueDate;
    }

    public String getPregnancyMonth() {
        return PregnancyMonth;
    }

    public void setPregnancyMonth(String pregnancyMonth) {
        PregnancyMonth = pregnancyMonth;
    }

    /**
     * Returns the IsPregnant flag; no is-prefixed getter exists for it.
     */
    public boolean getIsPregnant() {
        return IsPregnant;
    }

    public void setIsPregnant(boolean isPregnant) {
        IsPregnant = isPregnant;
    }

    public boolean getIsOverdue() {
        return IsOverdue;
    }

    public void setIsOverdue(boolean isOverdue) {
        IsOverdue = isOverdue;
    }

    /**
     * Returns ForQurbani, the same value as isForQurbani.
     */
    public boolean getForQurbani() {
        return ForQurbani;
    }

    public void setForQurbani(boolean forQurbani) {
        ForQurbani = forQurbani;
    }

    public String getNoOfTeeth() {
        return NoOfTeeth;
    }

    public void setNoOfTeeth(String noOfTeeth) {
        NoOfTeeth = noOfTeeth;
    }

    /**
     * Second reader of ForQurbani; it has no matching is-style setter, so changes go through
     * setForQurbani.
     */
    public boolean isForQurbani() {
        return ForQurbani;
    }

    public String getPurchase_Female_Condition() {
        return Purchase_Female_Condition;
    }

    public void setPurchase_Female_Condition(String purchase_Female_Condition) {
        Purchase_Female_Condition = purchase_Female_Condition;
    }

    public String getMatingDate() {
        return MatingDate;
    }

    public void setMatingDate(String matingDate) {
        MatingDate = matingDate;
    }

    public String getBirth_Type() {
        return Birth_Type;
    }

    public void setBirth_Type(String birth_Type) {
        Birth_Type = birth_Type;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * Reads the separate Qurbani field, not ForQurbani.
     */
    public boolean isQurbani() {
        return Qurbani;
    }

    public void setQurbani(boolean qurbani) {
        Qurbani = qurbani;
    }

    public boolean isBreeder() {
        return Breeder;
    }

    public void setBreeder(boolean breeder) {
        Breeder = breeder;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getBatch_Group_No() {
        return Batch_Group_No;
    }

    public void setBatch_Group_No(String batch_Group_No) {
        Batch_Group_No = batch_Group_No;
    }

    public String getMatingStatusId() {
        return MatingStatusId;
    }

    public void setMatingStatusId(String matingStatusId) {
        MatingStatusId = matingStatusId;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getExpectedDueDate() {
        return ExpectedDueDate;
    }

    public void setExpectedDueDate(String expectedDueDate) {
        ExpectedDueDate = expectedDueDate;
    }
}
