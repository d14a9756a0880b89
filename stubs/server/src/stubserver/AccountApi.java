/*
 * Stand-in server (see StubServer): logins and accounts of api.md part 1 §1-2: token, sign-up, user
 * detail and update, farm detail, forgotten and changed passwords, app version.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi {

    /** Every login: UserId -> user. Changes under the AccountApi lock. */
    static final Map<Integer, User> USERS = new ConcurrentHashMap<>();

    public static void register() {
        StubServer.open("POST", "token", AccountApi::token);
        StubServer.open("POST", "api/AccountAPI", AccountApi::signUp);
        StubServer.route("GET", "api/AccountAPI", r -> StubServer.Resp.ok("", userJson(r.user)));
        StubServer.route("PUT", "api/AccountAPI", AccountApi::update);
        StubServer.route("GET", "api/FarmDetail", AccountApi::farm);
        StubServer.open("POST", "api/ForgetPasswod", AccountApi::forgotPassword);
        StubServer.route("POST", "api/ChangePassword", AccountApi::changePassword);
        StubServer.open("GET", "api/AppVersion", r -> StubServer.Resp.ok("", version()));
    }

    /** For tests: the version the server publishes, and whether updating to it is optional. */
    public static void setAppVersion(String version, boolean optional) {
        // Kept in system properties: a test may run in another class loader than the server.
        System.setProperty("stubserver.appVersion", version);
        System.setProperty("stubserver.appVersionOptional", String.valueOf(optional));
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    /** The user's reply object; the password stays out. */
    static JsonObject userJson(User u) {
        return StubServer.GSON.toJsonTree(u).getAsJsonObject();
    }

    /** The user with that login id (any case), or null. */
    static User byLogin(String loginId) {
        if (loginId == null) return null;
        for (User u : USERS.values()) {
            if (u.LoginId != null && u.LoginId.equalsIgnoreCase(loginId.trim())) return u;
        }
        return null;
    }

    static String orNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    static int num(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Ends every session of that user. */
    static void logout(int userId) {
        StubServer.TOKENS.values().removeIf(u -> u.UserId == userId);
    }

    private static StubServer.Resp token(StubServer.Req r) {
        Map<String, String> form = new HashMap<>();
        for (String part : r.text().split("&")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            form.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8).toLowerCase(),
                    URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        if (!"password".equals(form.get("grant_type"))) return grantError("unsupported_grant_type", "The grant type must be password.");
        User u = byLogin(form.get("username"));
        if (u == null || !Objects.equals(u.password, form.get("password")))
            return grantError("invalid_grant", "The user name or password is incorrect.");
        String token = UUID.randomUUID().toString().replace("-", "");
        StubServer.TOKENS.put(token, u);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", 86399);
        return StubServer.Resp.json(200, o);
    }

    private static StubServer.Resp grantError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return StubServer.Resp.json(400, o);
    }

    /** Checks the login fields of a new user (sign-up or new employee); null when they are fine. */
    static String checkNewLogin(String loginId, String password, String rePassword) {
        if (loginId == null) return "Enter a mobile number or email id";
        if (password == null) return "Enter a password";
        if (password.length() < 8) return "The password must have at least 8 characters";
        if (!password.equals(rePassword)) return "Password and confirm password do not match";
        if (byLogin(loginId) != null) return "This login id is already registered";
        return null;
    }

    private static synchronized StubServer.Resp signUp(StubServer.Req r) {
        String loginId = orNull(r.s("loginId"));
        String err = checkNewLogin(loginId, r.s("password"), r.s("rePassword"));
        if (err != null) return StubServer.Resp.fail(err);
        int ownerTypeId = num(r.s("ownerTypeId"));
        String ownerType = LookupApi.label("Owners", ownerTypeId);
        if (ownerType == null) return StubServer.Resp.fail("Select a user type");
        User u = new User();
        u.UserId = StubServer.nextId();
        u.FarmId = StubServer.nextId();
        u.LoginId = loginId;
        if (loginId.contains("@")) u.EmailId = loginId;
        else u.MobileNo = loginId;
        u.password = r.s("password");
        u.FirstName = orNull(r.s("firstName"));
        u.MiddleName = orNull(r.s("middleName"));
        u.LastName = orNull(r.s("lastName"));
        u.OwnerTypeId = ownerTypeId;
        u.OwnerType = ownerType;
        u.EmpType = ownerType;
        u.EmpTypeId = 0;
        u.CreatedBy = u.UserId;
        u.CreatedDate = now();
        USERS.put(u.UserId, u);
        SettingApi.seed(u.FarmId, u.UserId);
        return StubServer.Resp.ok("Registered successfully, please log in", userJson(u));
    }

    private static synchronized StubServer.Resp update(StubServer.Req r) {
        User u = r.user;
        String stateId = r.s("stateId"), cityId = r.s("cityId");
        if (stateId != null && LookupApi.item("States", num(stateId)) == null) return StubServer.Resp.fail("Select a valid state");
        String state = stateId != null ? stateId : u.StateId;
        if (cityId != null && (state == null || !LookupApi.cityOf(num(state), num(cityId))))
            return StubServer.Resp.fail("Select a valid city");
        if (has(r, "firstname")) u.FirstName = orNull(r.s("firstname"));
        if (has(r, "lastname")) u.LastName = orNull(r.s("lastname"));
        if (r.s("middleName") != null) u.MiddleName = r.s("middleName");
        if (has(r, "emailId")) u.EmailId = orNull(r.s("emailId"));
        if (has(r, "mobileNo")) u.MobileNo = orNull(r.s("mobileNo"));
        if (has(r, "companyName")) u.CompanyName = orNull(r.s("companyName"));
        if (has(r, "addressLine1")) u.AddressLine1 = orNull(r.s("addressLine1"));
        if (has(r, "addressLine2")) u.AddressLine2 = orNull(r.s("addressLine2"));
        if (has(r, "addressLine3")) u.AddressLine3 = orNull(r.s("addressLine3"));
        if (r.s("pinCode") != null) u.PinCode = r.s("pinCode");
        if (stateId != null) {
            if (!stateId.equals(u.StateId) && cityId == null) u.CityId = null;
            u.StateId = String.valueOf(num(stateId));
        }
        if (cityId != null) u.CityId = String.valueOf(num(cityId));
        return StubServer.Resp.ok("Profile updated successfully", userJson(u));
    }

    /** True when the body has the key (any case), even with an empty value. */
    private static boolean has(StubServer.Req r, String key) {
        return r.json().keySet().stream().anyMatch(key::equalsIgnoreCase);
    }

    private static StubServer.Resp farm(StubServer.Req r) {
        User owner = USERS.get(ownerOf(r.user.FarmId));
        JsonObject o = new JsonObject();
        o.addProperty("FarmId", r.user.FarmId);
        o.addProperty("UserId", owner == null ? 0 : owner.UserId);
        o.addProperty("CompanyName", owner == null ? null : owner.CompanyName);
        return StubServer.Resp.ok("", o);
    }

    /** The UserId of the farm's owner, 0 if none. */
    static int ownerOf(int farmId) {
        for (User u : USERS.values()) if (u.FarmId == farmId && u.isOwner()) return u.UserId;
        return 0;
    }

    private static StubServer.Resp forgotPassword(StubServer.Req r) {
        User u = byLogin(r.q("LoginId"));
        if (u == null) return StubServer.Resp.fail("No account found with this login id");
        return StubServer.Resp.ok("Password reset instructions sent to " + u.LoginId, null);
    }

    private static synchronized StubServer.Resp changePassword(StubServer.Req r) {
        User u = r.user;
        String password = r.s("password");
        if (!Objects.equals(u.password, r.s("oldpassword"))) return StubServer.Resp.fail("The current password is incorrect");
        if (password == null || password.length() < 8) return StubServer.Resp.fail("The password must have at least 8 characters");
        if (!password.equals(r.s("rePassword"))) return StubServer.Resp.fail("Password and confirm password do not match");
        u.password = password;
        return StubServer.Resp.ok("Password changed successfully", null);
    }

    private static JsonObject version() {
        JsonObject o = new JsonObject();
        o.addProperty("Id", "1");
        o.addProperty("App_type", "1");
        o.addProperty("Platform", "android");
        o.addProperty("Version", System.getProperty("stubserver.appVersion", "1.0.1"));
        o.addProperty("Is_optional", System.getProperty("stubserver.appVersionOptional", "true"));
        o.addProperty("Message", "A new version of the app is available");
        o.addProperty("Download_link", "https://play.google.com/store/apps/details?id=com.tech.dairycattle");
        o.addProperty("CreatedAt", "2024-01-01T00:00:00");
        o.addProperty("UpdatedAt", "2024-01-01T00:00:00");
        return o;
    }
}
