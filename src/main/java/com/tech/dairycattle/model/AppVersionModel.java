/*
 * Holds one app-version record as nine String fields with plain getters and setters and no checks.
 * Even Is_optional, Id and the timestamps are text, so any comparison of versions or test of the
 * optional flag must parse the string outside this class.
 */
package com.tech.dairycattle.model;

public class AppVersionModel {
    private String Download_link;

    private String Is_optional;

    private String Id;

    private String Platform;

    private String Message;

    private String Version;

    private String CreatedAt;

    private String UpdatedAt;

    private String App_type;

    public String getDownload_link ()
    {
        return Download_link;
    }

    public void setDownload_link (String Download_link)
    {
        this.Download_link = Download_link;
    }

    public String getIs_optional ()
    {
        return Is_optional;
    }

    public void setIs_optional (String Is_optional)
    {
        this.Is_optional = Is_optional;
    }

    public String getPlatform ()
    {
        return Platform;
    }

    public void setPlatform (String Platform)
    {
        this.Platform = Platform;
    }

    public String getMessage ()
    {
        return Message;
    }

    public void setMessage (String Message)
    {
        this.Message = Message;
    }

    public String getVersion ()
    {
        return Version;
    }

    public void setVersion (String Version)
    {
        this.Version = Version;
    }

    public String getCreatedAt ()
    {
        return CreatedAt;
    }

    public void setCreatedAt (String CreatedAt)
    {
        this.CreatedAt = CreatedAt;
    }

    public String getId ()
    {
        return Id;
    }

    public void setId (String Id)
    {
        this.Id = Id;
    }

    public String getUpdatedAt ()
    {
        return UpdatedAt;
    }

    public void setUpdatedAt (String UpdatedAt)
    {
        this.UpdatedAt = UpdatedAt;
    }

    public String getApp_type ()
    {
        return App_type;
    }

    public void setApp_type (String App_type)
    {
        this.App_type = App_type;
    }

    /**
     * Builds a debug string labelled ClassPojo rather than the class name, and lists the fields in
     * a different order from their declaration, with Id after CreatedAt; concatenation prints any
     * unset field as the word null, for example Version = null.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [Download_link = "+Download_link+", Is_optional = "+Is_optional+", Platform = "+Platform+", Message = "+Message+", Version = "+Version+", CreatedAt = "+CreatedAt+", Id = "+Id+", UpdatedAt = "+UpdatedAt+", App_type = "+App_type+"]";
    }
}
