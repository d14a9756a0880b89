/*
 * Stand-in server (see StubServer): the employees of api.md part 1 §4, logins of the caller's farm
 * other than its owner.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class EmployeeApi {

    public static void register() {
        StubServer.route("GET", "api/EmployeeList", EmployeeApi::list);
        StubServer.route("GET", "api/EmployeeDetails", EmployeeApi::detail);
        StubServer.route("POST", "api/AddEmployee", EmployeeApi::add);
        StubServer.route("PUT", "api/UpdateEmployee", EmployeeApi::update);
        StubServer.route("POST", "api/DeleteEmployee", EmployeeApi::delete);
    }

    /** The employee's reply object, with the password. */
    private static JsonObject json(User u) {
        JsonObject o = AccountApi.userJson(u);
        o.addProperty("password", u.password);
        return o;
    }

    /** An employee (not the owner) of the farm, or null. */
    private static User employee(int farmId, int userId) {
        User u = AccountApi.USERS.get(userId);
        return u == null || u.FarmId != farmId || u.isOwner() ? null : u;
    }

    private static StubServer.Resp list(StubServer.Req r) {
        String kw = r.q("search_text");
        kw = kw == null ? "" : kw.trim().toLowerCase();
        JsonArray a = new JsonArray();
        List<User> users = AccountApi.USERS.values().stream()
                .filter(u -> u.FarmId == r.user.FarmId && !u.isOwner())
                .sorted(Comparator.comparingInt(u -> u.UserId)).toList();
        for (User u : users) {
            String first = Objects.toString(u.FirstName, ""), last = Objects.toString(u.LastName, "");
            String text = (first + " " + last + "\n" + first + last + "\n" + u.LoginId).toLowerCase();
            if (kw.isEmpty() || text.contains(kw)) a.add(json(u));
        }
        return StubServer.Resp.ok("", a);
    }

    private static StubServer.Resp detail(StubServer.Req r) {
        User u = employee(r.user.FarmId, AccountApi.num(r.q("EmployeeId")));
        return u == null ? StubServer.Resp.fail("Employee not found") : StubServer.Resp.ok("", json(u));
    }

    private static StubServer.Resp add(StubServer.Req r) {
        synchronized (AccountApi.class) {
            String loginId = AccountApi.orNull(r.s("loginId"));
            String err = AccountApi.checkNewLogin(loginId, r.s("password"), r.s("rePassword"));
            if (err != null) return StubServer.Resp.fail(err);
            int typeId = AccountApi.num(r.s("empTypeId"));
            String type = LookupApi.label("EmployeeTypes", typeId);
            if (type == null) return StubServer.Resp.fail("Select an employee type");
            User owner = AccountApi.USERS.get(AccountApi.ownerOf(r.user.FarmId));
            User u = new User();
            u.UserId = StubServer.nextId();
            u.FarmId = r.user.FarmId;
            u.LoginId = loginId;
            if (loginId.contains("@")) u.EmailId = loginId;
            else u.MobileNo = loginId;
            u.password = r.s("password");
            u.FirstName = AccountApi.orNull(r.s("firstName"));
            u.MiddleName = AccountApi.orNull(r.s("middleName"));
            u.LastName = AccountApi.orNull(r.s("lastName"));
            u.EmpTypeId = typeId;
            u.EmpType = type;
            if (owner != null) {
                u.OwnerTypeId = owner.OwnerTypeId;
                u.OwnerType = owner.OwnerType;
                u.CompanyName = owner.CompanyName;
            }
            u.CreatedBy = owner == null ? r.user.UserId : owner.UserId;
            u.CreatedDate = AccountApi.now();
            AccountApi.USERS.put(u.UserId, u);
            return StubServer.Resp.ok("Employee added successfully", json(u));
        }
    }

    private static StubServer.Resp update(StubServer.Req r) {
        synchronized (AccountApi.class) {
            User u = employee(r.user.FarmId, AccountApi.num(r.s("userId")));
            if (u == null) return StubServer.Resp.fail("Employee not found");
            String loginId = AccountApi.orNull(r.s("loginId"));
            String password = r.s("password");
            if (loginId == null) return StubServer.Resp.fail("Enter a mobile number or email id");
            User other = AccountApi.byLogin(loginId);
            if (other != null && other != u) return StubServer.Resp.fail("This login id is already registered");
            if (password == null || password.length() < 8) return StubServer.Resp.fail("The password must have at least 8 characters");
            String typeId = r.s("empTypeId");
            if (typeId != null && LookupApi.label("EmployeeTypes", AccountApi.num(typeId)) == null)
                return StubServer.Resp.fail("Select an employee type");
            u.LoginId = loginId;
            if (loginId.contains("@")) u.EmailId = loginId;
            else u.MobileNo = loginId;
            u.password = password;
            u.FirstName = AccountApi.orNull(r.s("firstName"));
            u.LastName = AccountApi.orNull(r.s("lastName"));
            if (typeId != null) {
                u.EmpTypeId = AccountApi.num(typeId);
                u.EmpType = LookupApi.label("EmployeeTypes", u.EmpTypeId);
            }
            return StubServer.Resp.ok("Employee updated successfully", json(u));
        }
    }

    private static StubServer.Resp delete(StubServer.Req r) {
        synchronized (AccountApi.class) {
            int n = 0;
            for (int id : r.ids("EmpIds")) {
                if (id == r.user.UserId || employee(r.user.FarmId, id) == null) continue;
                AccountApi.USERS.remove(id);
                AccountApi.logout(id);
                n++;
            }
            return n == 0 ? StubServer.Resp.fail("Employee not found") : StubServer.Resp.ok("Employee deleted successfully", null);
        }
    }
}
