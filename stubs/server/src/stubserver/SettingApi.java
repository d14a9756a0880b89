/*
 * Stand-in server (see StubServer): the farm settings of api.md part 1 §5 (units and allowed animal
 * types), one per farm; employees share their owner's. Helpers for the other server classes:
 *   public static int gestationDays(int farmId, int animalTypeId)  the farm's gestation period for the type,
 *                                                                   else the type's default; 0 for an unknown type
 *   public static JsonObject units(int farmId)                      the farm's unit setting as GetUnitMeasurement
 *                                                                   replies it (weight_Code, Height_Code, Milk_Code ...)
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingApi {

    private static final class Units {
        int UserSettingId, UserId, WeightUnit_Id = 1, HeightUnit_Id = 1, MilkUnit_Id = 1;
    }

    private static final class TypeSetting {
        int UserAnimalSettingId, AnimalTypeId, UserId;
        String Gastation_Period, Female_Kid, Female_Adult, CreatedDate;
    }

    /** farmId -> units; farmId -> allowed types (a list is replaced whole, never changed in place). */
    private static final Map<Integer, Units> UNITS = new ConcurrentHashMap<>();
    private static final Map<Integer, List<TypeSetting>> TYPES = new ConcurrentHashMap<>();

    public static void register() {
        StubServer.route("GET", "api/GetUnitMeasurement", r -> StubServer.Resp.ok("", units(r.user.FarmId)));
        StubServer.route("GET", "api/GetUserAnimalSetting", SettingApi::animalSettings);
        StubServer.route("POST", "api/SaveSetting", SettingApi::save);
    }

    /** A new farm's settings: default units and the default animal type. */
    static void seed(int farmId, int ownerId) {
        Units u = new Units();
        u.UserSettingId = StubServer.nextId();
        u.UserId = ownerId;
        UNITS.put(farmId, u);
        List<TypeSetting> list = new ArrayList<>();
        for (JsonElement e : LookupApi.list("AnimalTypes")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("IsDefault").getAsBoolean()) list.add(typeSetting(t, null, ownerId));
        }
        TYPES.put(farmId, list);
    }

    private static TypeSetting typeSetting(JsonObject type, JsonObject sent, int userId) {
        TypeSetting s = new TypeSetting();
        s.UserAnimalSettingId = StubServer.nextId();
        s.AnimalTypeId = type.get("AnimalTypeId").getAsInt();
        s.UserId = userId;
        s.CreatedDate = AccountApi.now();
        s.Gastation_Period = period(sent, "Gastation_Period", type);
        s.Female_Kid = period(sent, "Female_Kid", type);
        s.Female_Adult = period(sent, "Female_Adult", type);
        return s;
    }

    /** The sent period as an int-string, else the type's default; null when sent but not a positive number. */
    private static String period(JsonObject sent, String key, JsonObject type) {
        JsonElement v = sent == null ? null : sent.get(key);
        if (v == null || v.isJsonNull() || v.getAsString().trim().isEmpty()) return type.get(key).getAsString();
        try {
            int n = (int) Double.parseDouble(v.getAsString().trim());
            return n > 0 ? String.valueOf(n) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static int gestationDays(int farmId, int animalTypeId) {
        for (TypeSetting s : TYPES.getOrDefault(farmId, List.of())) {
            if (s.AnimalTypeId == animalTypeId) return Integer.parseInt(s.Gastation_Period);
        }
        JsonObject t = LookupApi.animalType(animalTypeId);
        return t == null ? 0 : Integer.parseInt(t.get("Gastation_Period").getAsString());
    }

    public static JsonObject units(int farmId) {
        Units u = UNITS.get(farmId);
        if (u == null) u = new Units();
        JsonObject o = new JsonObject();
        o.addProperty("UserSettingId", u.UserSettingId == 0 ? "" : String.valueOf(u.UserSettingId));
        o.addProperty("UserId", u.UserId);
        unit(o, "WeightUnit_Id", "GetWeightUnitMeasurement", u.WeightUnit_Id, "weight_");
        unit(o, "HeightUnit_Id", "GetHeightUnitMeasurement", u.HeightUnit_Id, "Height_");
        unit(o, "MilkUnit_Id", "GetMilkUnitMeasurement", u.MilkUnit_Id, "Milk_");
        return o;
    }

    private static void unit(JsonObject o, String idKey, String list, int id, String prefix) {
        JsonObject row = LookupApi.item(list, id);
        o.addProperty(idKey, id);
        o.addProperty(prefix + "Code", row.get("Code").getAsString());
        o.addProperty(prefix + "Description", row.get("Code_Description").getAsString());
    }

    private static StubServer.Resp animalSettings(StubServer.Req r) {
        int farmId = r.user.FarmId;
        JsonArray a = new JsonArray();
        for (TypeSetting s : TYPES.getOrDefault(farmId, List.of())) {
            JsonObject type = LookupApi.animalType(s.AnimalTypeId);
            JsonObject o = new JsonObject();
            o.addProperty("UserAnimalSettingId", s.UserAnimalSettingId);
            o.addProperty("AnimalTypeId", s.AnimalTypeId);
            o.addProperty("AnimalType", type.get("AnimalType").getAsString());
            o.addProperty("Gastation_Period", s.Gastation_Period);
            o.addProperty("Female_Kid", s.Female_Kid);
            o.addProperty("Female_Adult", s.Female_Adult);
            o.addProperty("SequenceNo", type.get("SequenceNo").getAsInt());
            o.addProperty("IsActive", true);
            o.addProperty("IsDefault", type.get("IsDefault").getAsBoolean());
            o.addProperty("CreatedDate", s.CreatedDate);
            o.addProperty("UserId", s.UserId);
            o.addProperty("TotalAnimalCount", AnimalApi.countAnimals(farmId, s.AnimalTypeId));
            a.add(o);
        }
        return StubServer.Resp.ok("", a);
    }

    private static synchronized StubServer.Resp save(StubServer.Req r) {
        if (!r.user.isOwner()) return StubServer.Resp.fail("Only the farm owner can change the settings");
        int farmId = r.user.FarmId;
        Units old = UNITS.get(farmId);
        Units u = new Units();
        if (old != null) {
            u.UserSettingId = old.UserSettingId;
            u.WeightUnit_Id = old.WeightUnit_Id;
            u.HeightUnit_Id = old.HeightUnit_Id;
            u.MilkUnit_Id = old.MilkUnit_Id;
        } else {
            u.UserSettingId = StubServer.nextId();
        }
        u.UserId = r.user.UserId;
        String[][] units = {{"WeightUnit_Id", "GetWeightUnitMeasurement"}, {"HeightUnit_Id", "GetHeightUnitMeasurement"},
                {"MilkUnit_Id", "GetMilkUnitMeasurement"}};
        int[] ids = {u.WeightUnit_Id, u.HeightUnit_Id, u.MilkUnit_Id};
        for (int i = 0; i < units.length; i++) {
            String v = r.s(units[i][0]);
            if (v == null) continue;
            int id;
            try {
                id = (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                id = 0;
            }
            if (LookupApi.item(units[i][1], id) == null) return StubServer.Resp.fail("Unknown unit: " + v);
            ids[i] = id;
        }
        u.WeightUnit_Id = ids[0];
        u.HeightUnit_Id = ids[1];
        u.MilkUnit_Id = ids[2];

        List<TypeSetting> oldTypes = TYPES.getOrDefault(farmId, List.of());
        List<TypeSetting> types = new ArrayList<>();
        JsonElement sentList = null;
        for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
            if (e.getKey().equalsIgnoreCase("UserAnimalSettingList")) sentList = e.getValue();
        }
        if (sentList != null && sentList.isJsonArray()) {
            for (JsonElement e : sentList.getAsJsonArray()) {
                if (!e.isJsonObject() || !e.getAsJsonObject().has("AnimalTypeId") || e.getAsJsonObject().get("AnimalTypeId").isJsonNull()) continue;
                JsonObject sent = e.getAsJsonObject();
                int typeId;
                try {
                    typeId = (int) Double.parseDouble(sent.get("AnimalTypeId").getAsString());
                } catch (NumberFormatException ex) {
                    typeId = 0;
                }
                JsonObject type = LookupApi.animalType(typeId);
                if (type == null) return StubServer.Resp.fail("Unknown animal type: " + sent.get("AnimalTypeId").getAsString());
                if (types.stream().anyMatch(t -> t.AnimalTypeId == type.get("AnimalTypeId").getAsInt())) continue;
                TypeSetting s = typeSetting(type, sent, r.user.UserId);
                String name = type.get("AnimalType").getAsString();
                if (s.Gastation_Period == null) return StubServer.Resp.fail("Enter a valid gestation period for " + name);
                if (s.Female_Kid == null) return StubServer.Resp.fail("Enter a valid female kid age for " + name);
                if (s.Female_Adult == null) return StubServer.Resp.fail("Enter a valid adult female age for " + name);
                for (TypeSetting o : oldTypes) {
                    if (o.AnimalTypeId == s.AnimalTypeId) {
                        s.UserAnimalSettingId = o.UserAnimalSettingId;
                        s.CreatedDate = o.CreatedDate;
                        s.UserId = o.UserId;
                    }
                }
                types.add(s);
            }
        }
        if (types.isEmpty()) return StubServer.Resp.fail("Select at least one animal type");
        for (TypeSetting o : oldTypes) {
            if (types.stream().noneMatch(t -> t.AnimalTypeId == o.AnimalTypeId) && AnimalApi.countAnimals(farmId, o.AnimalTypeId) > 0) {
                return StubServer.Resp.fail(LookupApi.label("AnimalTypes", o.AnimalTypeId) + " can't be removed: the farm has animals of this type");
            }
        }
        UNITS.put(farmId, u);
        TYPES.put(farmId, types);
        return StubServer.Resp.ok("Settings saved successfully", null);
    }
}
