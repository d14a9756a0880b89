/* Stand-in server (see StubServer): one login of a farm, an owner or one of its employees. */
package stubserver;

public class User {
    public int UserId;
    public int FarmId;
    public String LoginId;
    public String FirstName;
    public String MiddleName;
    public String LastName;
    public String EmailId;
    public String MobileNo;
    /** The owner-type label for an owner (e.g. "Owner"), the employee-type label for an employee. */
    public String EmpType;
    /** 0 for an owner. */
    public int EmpTypeId;
    public String OwnerType;
    public int OwnerTypeId;
    public String CompanyName;
    public String AddressLine1;
    public String AddressLine2;
    public String AddressLine3;
    public String PinCode;
    public String StateId;
    public String CityId;
    public int CreatedBy;
    public String CreatedDate;
    public transient String password;

    /** True for the farm's owner, false for its employees. */
    public boolean isOwner() {
        return EmpTypeId == 0;
    }
}
