/*
 * Holds a signed-in user's details together with access_token, token_type and expires_in, all as
 * Strings. Each field is private and reached only through its getter and setter pair. Setters
 * store the given reference as is, with no validation, trimming or conversion, and fields left
 * unset stay null. Name, contact, address, farm and owner or employee type values sit side by side
 * in the one flat object.
 */
package com.tech.dairycattle.model;

public class UserModel {

    /**
     * getAccess_token returns exactly what was stored. It is null until setAccess_token is called.
     */
    private String access_token;

    /**
     * Kept apart from access_token. Code that joins the two into one header value must combine
     * them itself.
     */
    private String token_type;

    /**
     * A String, not a number, so any expiry arithmetic parses it first. Long.parseLong on null or
     * non-numeric text throws NumberFormatException.
     */
    private String expires_in;

    /**
     * Stored as text, so leading zeros and any "+" sign are kept exactly as given.
     */
    private String MobileNo;

    private String EmailId;

    private String EmpType;

    private String CreatedBy;

    private String LoginId;

    private String FirstName;

    /**
     * StateId, CityId, FarmId, UserId and the other ids are Strings, so compare them with equals.
     */
    private String StateId;

    private String MiddleName;

    private String FarmId;

    /**
     * PinCode is text as well, which keeps leading zeros that a numeric type would drop.
     */
    private String PinCode;

    /**
     * The three address lines are separate fields. Nothing here joins them or checks which are
     * set.
     */
    private String AddressLine3;

    private String AddressLine2;

    private String CompanyName;

    private String password;

    /**
     * OwnerType and OwnerTypeId form the same pair that UserTypeModel holds on its own.
     */
    private String OwnerType;

    private String AddressLine1;

    private String CityId;

    private String UserId;

    private String OwnerTypeId;

    private String CreatedDate;

    private String LastName;

    /**
     * EmpTypeId goes with EmpType in the same way that OwnerTypeId goes with OwnerType.
     */
    private String EmpTypeId;

    public String getAccess_token ()
    {
        return access_token;
    }

    public void setAccess_token (String access_token)
    {
        this.access_token = access_token;
    }

    public String getToken_type ()
    {
        return token_type;
    }

    public void setToken_type (String token_type)
    {
        this.token_type = token_type;
    }

    public String getExpires_in ()
    {
        return expires_in;
    }

    public void setExpires_in (String expires_in)
    {
        this.expires_in = expires_in;
    }

    public String getMobileNo ()
    {
        return MobileNo;
    }

    public void setMobileNo (String MobileNo)
    {
        this.MobileNo = MobileNo;
    }

    public String getEmailId ()
    {
        return EmailId;
    }

    public void setEmailId (String EmailId)
    {
        this.EmailId = EmailId;
    }

    public String getEmpType ()
    {
        return EmpType;
    }

    public void setEmpType (String EmpType)
    {
        this.EmpType = EmpType;
    }

    public String getCreatedBy ()
    {
        return CreatedBy;
    }

    public void setCreatedBy (String CreatedBy)
    {
        this.CreatedBy = CreatedBy;
    }

    public String getLoginId ()
    {
        return LoginId;
    }

    public void setLoginId (String LoginId)
    {
        this.LoginId = LoginId;
    }

    public String getFirstName ()
    {
        return FirstName;
    }

    public void setFirstName (String FirstName)
    {
        this.FirstName = FirstName;
    }

    public String getStateId ()
    {
        return StateId;
    }

    public void setStateId (String StateId)
    {
        this.StateId = StateId;
    }

    public String getMiddleName ()
    {
        return MiddleName;
    }

    public void setMiddleName (String MiddleName)
    {
        this.MiddleName = MiddleName;
    }

    public String getFarmId ()
    {
        return FarmId;
    }

    public void setFarmId (String FarmId)
    {
        this.FarmId = FarmId;
    }

    public String getPinCode ()
    {
        return PinCode;
    }

    public void setPinCode (String PinCode)
    {
        this.PinCode = PinCode;
    }

    public String getAddressLine3 ()
    {
        return AddressLine3;
    }

    public void setAddressLine3 (String AddressLine3)
    {
        this.AddressLine3 = AddressLine3;
    }

    public String getAddressLine2 ()
    {
        return AddressLine2;
    }

    public void setAddressLine2 (String AddressLine2)
    {
        this.AddressLine2 = AddressLine2;
    }

    public String getCompanyName ()
    {
        return CompanyName;
    }

    public void setCompanyName (String CompanyName)
    {
        this.CompanyName = CompanyName;
    }

    public String getPassword ()
    {
        return password;
    }

    public void setPassword (String password)
    {
        this.password = password;
    }

    public String getOwnerType ()
    {
        return OwnerType;
    }

    public void setOwnerType (String OwnerType)
    {
        this.OwnerType = OwnerType;
    }

    public String getAddressLine1 ()
    {
        return AddressLine1;
    }

    public void setAddressLine1 (String AddressLine1)
    {
        this.AddressLine1 = AddressLine1;
    }

    public String getCityId ()
    {
        return CityId;
    }

    public void setCityId (String CityId)
    {
        this.CityId = CityId;
    }

    public String getUserId ()
    {
        return UserId;
    }

    public void setUserId (String UserId)
    {
        this.UserId = UserId;
    }

    public String getOwnerTypeId ()
    {
        return OwnerTypeId;
    }

    public void setOwnerTypeId (String OwnerTypeId)
    {
        this.OwnerTypeId = OwnerTypeId;
    }

    public String getCreatedDate ()
    {
        return CreatedDate;
    }

    public void setCreatedDate (String CreatedDate)
    {
        this.CreatedDate = CreatedDate;
    }

    public String getLastName ()
    {
        return LastName;
    }

    public void setLastName (String LastName)
    {
        this.LastName = LastName;
    }

    public String getEmpTypeId ()
    {
        return EmpTypeId;
    }

    public void setEmpTypeId (String EmpTypeId)
    {
        this.EmpTypeId = EmpTypeId;
    }
}
