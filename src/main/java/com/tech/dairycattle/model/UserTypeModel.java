/*
 * Carries only the OwnerType text and its OwnerTypeId, both Strings that stay null until set.
 * UserModel holds the same two fields among its others.
 */
package com.tech.dairycattle.model;

public class UserTypeModel {

    private String OwnerType;

    private String OwnerTypeId;

    public String getOwnerType ()
    {
        return OwnerType;
    }

    public void setOwnerType (String OwnerType)
    {
        this.OwnerType = OwnerType;
    }

    public String getOwnerTypeId ()
    {
        return OwnerTypeId;
    }

    public void setOwnerTypeId (String OwnerTypeId)
    {
        this.OwnerTypeId = OwnerTypeId;
    }
}
