/*
 * Carries one option for a choice list, with fields for many lookup kinds in a single type: animal
 * types, genders, breeds, sources, statuses, birth types, vaccinations, locations, units, codes,
 * categories, mating types and shifts, plus a generic id and name. Fields that no caller sets stay
 * null, false or 0 as Java defaults them. checked and IsDefault are the only booleans. IsActive is
 * a String, so code testing it compares text rather than a boolean. Count is the only int. Every
 * accessor reads or writes its one field directly.
 */
package com.tech.dairycattle.model;

public class SelectionModel {

    /**
     * Every id here is a String, not a number, so two ids are compared with equals rather than ==.
     * id and name are lower-case fields, separate from the kind-specific ones such as
     * AnimalTypeId.
     */
    private String AnimalTypeId, AnimalType, GenderId, Gender, Gender_en, BreedType, BreedId, Source, SourceId, StatusId, Status, Status_en, BirthType, BirthTypeId, id, name, Shift, ShiftId;
    /**
     * Both start false. IsDefault is reached through isDefault and setDefault, without the Is
     * prefix in the accessor names.
     */
    private boolean IsDefault, checked;
    /**
     * NoOfDays, SequenceNo, IsActive and the created and modified dates are all text. Ordering or
     * numeric tests on them need parsing first; sorted as Strings, "10" comes before "9".
     */
    private String VaccinationId, VaccineName, NoOfDays, LocationName, HeightUnit_Id, WeightUnit_Id, MilkUnit_Id, Code, Code_Description, IsActive, SequenceNo,
            CreatedBy, CreatedDate, ModifiedBy, ModifiedDate, CategoryId, CategoryName, MatingTypeId, MatingType, Female_Adult, Gastation_Period, Female_Kid;
    /**
     * The one int field, 0 until setCount is called.
     */
    private int Count;

    public String getAnimalTypeId() {
        return AnimalTypeId;
    }

    public void setAnimalTypeId(String animalTypeId) {
        AnimalTypeId = animalTypeId;
    }

    public String getAnimalType() {
        return AnimalType;
    }

    public void setAnimalType(String animalType) {
        AnimalType = animalType;
    }

    /**
     * Reads IsDefault, which is false unless setDefault(true) was called.
     */
    public boolean isDefault() {
        return IsDefault;
    }

    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    public String getGenderId() {
        return GenderId;
    }

    public void setGenderId(String genderId) {
        GenderId = genderId;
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

    /**
     * Returns IsActive as text, not a boolean. When unset it is null, so a caller comparing it
     * should call equals on the literal side, as "x".equals(value), to avoid a
     * NullPointerException.
     */
    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public String getStatusId() {
        return StatusId;
    }

    public void setStatusId(String statusId) {
        StatusId = statusId;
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

    public String getBirthTypeId() {
        return BirthTypeId;
    }

    public void setBirthTypeId(String birthTypeId) {
        BirthTypeId = birthTypeId;
    }

    public String getBirthType() {
        return BirthType;
    }

    public void setBirthType(String birthType) {
        BirthType = birthType;
    }

    /**
     * The generic id is independent of AnimalTypeId, BreedId and the others; setting one leaves
     * the rest untouched.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVaccinationId() {
        return VaccinationId;
    }

    public void setVaccinationId(String vaccinationId) {
        VaccinationId = vaccinationId;
    }

    public String getVaccineName() {
        return VaccineName;
    }

    public void setVaccineName(String vaccineName) {
        VaccineName = vaccineName;
    }

    /**
     * Returned as a String. Integer.parseInt on a null or non-numeric value throws
     * NumberFormatException, so callers guard before converting.
     */
    public String getNoOfDays() {
        return NoOfDays;
    }

    public void setNoOfDays(String noOfDays) {
        NoOfDays = noOfDays;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    /**
     * The only int getter here; it returns 0 when never set.
     */
    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getHeightUnit_Id() {
        return HeightUnit_Id;
    }

    public void setHeightUnit_Id(String heightUnit_Id) {
        HeightUnit_Id = heightUnit_Id;
    }

    public String getWeightUnit_Id() {
        return WeightUnit_Id;
    }

    public void setWeightUnit_Id(String weightUnit_Id) {
        WeightUnit_Id = weightUnit_Id;
    }

    public String getMilkUnit_Id() {
        return MilkUnit_Id;
    }

    public void setMilkUnit_Id(String milkUnit_Id) {
        MilkUnit_Id = milkUnit_Id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCode_Description() {
        return Code_Description;
    }

    public void setCode_Description(String code_Description) {
        Code_Description = code_Description;
    }

    public String getSequenceNo() {
        return SequenceNo;
    }

    public void setSequenceNo(String sequenceNo) {
        SequenceNo = sequenceNo;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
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

    public String getFemale_Adult() {
        return Female_Adult;
    }

    public void setFemale_Adult(String female_Adult) {
        Female_Adult = female_Adult;
    }

    public String getGastation_Period() {
        return Gastation_Period;
    }

    public void setGastation_Period(String gastation_Period) {
        Gastation_Period = gastation_Period;
    }

    public String getFemale_Kid() {
        return Female_Kid;
    }

    public void setFemale_Kid(String female_Kid) {
        Female_Kid = female_Kid;
    }

    /**
     * checked starts false and changes only through setChecked.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * ShiftId and Shift are declared with the first group of fields, but their accessors sit at
     * the end of the class.
     */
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
}
