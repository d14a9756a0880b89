/*
 * Carries one animal-type record as a mutable bean in which every field is read and written only
 * through its own getter and setter, with no validation, parsing or derived values. The type id is
 * an int. The sequence, default flag, user, creation date and the female and gestation values are
 * kept as raw strings, so callers convert them themselves.
 */
package com.tech.dairycattle.model;

public class AnimalTypeModel {

    private int AnimalTypeId;
    private String AnimalType;
    /**
     * SequenceNo, IsDefault, UserId and CreatedDate are set to null explicitly, which matches
     * Java's default for the other String fields, so their getters return null until a setter
     * runs.
     */
    private String SequenceNo= null;
    /**
     * The boolean defaults to false, and its accessors are isActive and setActive, so bean tools
     * see a property named active rather than IsActive.
     */
    private boolean IsActive ;
    private String IsDefault = null;
    private String UserId = null;
    private String CreatedDate = null;
    private String Female_Adult ;
    private String Gastation_Period;
    private String Female_Kid;

    public int getAnimalTypeId ()
    {
        return AnimalTypeId;
    }

    public void setAnimalTypeId (int AnimalTypeId)
    {
        this.AnimalTypeId = AnimalTypeId;
    }

    public String getAnimalType ()
    {
        return AnimalType;
    }

    public void setAnimalType (String AnimalType)
    {
        this.AnimalType = AnimalType;
    }

    public String getSequenceNo ()
    {
        return SequenceNo;
    }

    public void setSequenceNo (String SequenceNo)
    {
        this.SequenceNo = SequenceNo;
    }

    public boolean isActive ()
    {
        return IsActive;
    }

    public void setActive (boolean IsActive)
    {
        this.IsActive = IsActive;
    }

    public String getIsDefault ()
    {
        return IsDefault;
    }

    public void setIsDefault (String IsDefault)
    {
        this.IsDefault = IsDefault;
    }

    public String getUserId ()
    {
        return UserId;
    }

    public void setUserId (String UserId)
    {
        this.UserId = UserId;
    }

    public String getCreatedDate ()
    {
        return CreatedDate;
    }

    public void setCreatedDate (String CreatedDate)
    {
        this.CreatedDate = CreatedDate;
    }

    public String getFemale_Adult() {
        return Female_Adult;
    }

    /**
     * The parameter differs from the field only in case, which is why the plain assignment reaches
     * the field; giving it the field's exact name would need this. to avoid assigning the
     * parameter to itself.
     */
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
}
