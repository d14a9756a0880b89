/*
 * Holds one employee or user profile entirely as String fields: names, company, three address
 * lines, location ids, login, mobile, email, password and the owner and employee type pairs. Every
 * accessor reads or writes a single field with no trimming, validation or formatting, so any unset
 * field, ids included, comes back as null. Getters appear in a different order from the field
 * declarations, so find a member by name rather than by position.
 */
package com.tech.dairycattle.model;

public class EmployeeModel {
    /**
     * CityId, StateId and PinCode are strings, so a leading zero, as in 012345, survives and no
     * numeric check is applied.
     */
    private String CityId;

    private String OwnerType;

    private String AddressLine3;

    private String AddressLine2;

    private String FirstName;

    private String FarmId;

    private String MiddleName;

    private String CreatedBy;

    private String LastName;
    private String AddressLine1;

    private String CompanyName;

    private String LoginId;
    private String MobileNo;

    private String PinCode;

    private String CreatedDate;

    private String StateId;

    private String UserId;

    /**
     * The password field is lower-case and its setter uses this. because the parameter has the
     * same name; the value is held and returned exactly as given.
     */
    private String password;

    private String EmailId;

    /**
     * OwnerType with OwnerTypeId, and EmpType with EmpTypeId, each pair a label with its id.
     * Setting one never updates the other, so callers must keep both in step.
     */
    private String OwnerTypeId;
    private String EmpType;
    private String EmpTypeId;

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getEmpType() {
        return EmpType;
    }

    public void setEmpType(String empType) {
        EmpType = empType;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    /**
     * LoginId is separate from UserId, EmailId and MobileNo, and nothing here ties them together
     * or checks that they match.
     */
    public String getLoginId() {
        return LoginId;
    }

    public void setLoginId(String loginId) {
        LoginId = loginId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getStateId() {
        return StateId;
    }

    public void setStateId(String stateId) {
        StateId = stateId;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    public String getFarmId() {
        return FarmId;
    }

    public void setFarmId(String farmId) {
        FarmId = farmId;
    }

    public String getPinCode() {
        return PinCode;
    }

    public void setPinCode(String pinCode) {
        PinCode = pinCode;
    }

    public String getAddressLine3() {
        return AddressLine3;
    }

    public void setAddressLine3(String addressLine3) {
        AddressLine3 = addressLine3;
    }

    public String getAddressLine2() {
        return AddressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        AddressLine2 = addressLine2;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOwnerType() {
        return OwnerType;
    }

    public void setOwnerType(String ownerType) {
        OwnerType = ownerType;
    }

    public String getAddressLine1() {
        return AddressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        AddressLine1 = addressLine1;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getOwnerTypeId() {
        return OwnerTypeId;
    }

    public void setOwnerTypeId(String ownerTypeId) {
        OwnerTypeId = ownerTypeId;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getEmpTypeId() {
        return EmpTypeId;
    }

    public void setEmpTypeId(String empTypeId) {
        EmpTypeId = empTypeId;
    }
}
