/*
 * Stand-in server (see StubServer): the fixed lookup lists of api.md part 1 §3. The labels the app
 * compares with its own texts (gender, status, source, birth type, mating status, employee type,
 * ready to sell, a purchased female's condition) are answered in Hindi or Marathi for lang=hi or mr
 * (a query key, or the path segment of api/UpdateAnimalDetails/hi and the like), as the app's
 * values-hi and values-mr name them. Helpers for the other server classes:
 *   public static JsonArray list(String name)          a copy of a list by its path name, any case
 *                                                       ("Genders", "AnimalStatus", "AnimalSource", "BirthTypes",
 *                                                       "MatingStatus", "MatingTypes", "shifts", "Owners",
 *                                                       "EmployeeTypes", "AnimalTypes", "GetWeightUnitMeasurement",
 *                                                       "GetHeightUnitMeasurement", "GetMilkUnitMeasurement", "States");
 *                                                       null for an unknown name
 *   public static JsonObject item(String list, int id)  a copy of the row with that id, or null
 *   public static String label(String list, int id)     its English label (Gender, Status, Source, BirthType,
 *                                                       MatingStatus, MatingType, Shift, OwnerType, EmpType, AnimalType,
 *                                                       Code for units, State), or null
 *   public static int id(String list, String label)     the id whose label (or *_en label) equals label, any case; 0 if none
 *   public static JsonObject animalType(int id)         the AnimalTypes row (Gastation_Period, Female_Kid, Female_Adult
 *                                                       as int-strings), or null
 *   public static void localize(JsonElement e, String lang)  puts a reply's compared labels into Hindi or Marathi
 *   static String english(String label)                 the English label of a Hindi or Marathi one
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LookupApi {

    private static final class Lookup {
        final String idKey, labelKey;
        final JsonArray rows = new JsonArray();

        Lookup(String idKey, String labelKey) {
            this.idKey = idKey;
            this.labelKey = labelKey;
        }
    }

    private static final Map<String, Lookup> LISTS = new LinkedHashMap<>();
    private static final Map<Integer, JsonArray> CITIES = new LinkedHashMap<>();
    /** English label, lower case -> {Hindi, Marathi, English}. */
    private static final Map<String, String[]> LOCAL = new HashMap<>();
    /** The reply keys whose values are such labels; their *_en twins keep English. */
    private static final Set<String> LOCAL_KEYS = Set.of("Gender", "Status", "Source", "BirthType", "Birth_Type", "MatingStatus",
            "EmpType", "ReadyToSell", "Purchase_Female_Condition");

    static {
        local("Male", "नर", "नर");
        local("Female", "मादा", "मादी");
        local("Live", "जीवित", "जिवंत");
        local("Sold", "बिका हुआ", "विकले");
        local("Dead", "मृत", "मृत");
        local("Purchase", "खरीद", "खरेदी");
        local("Birth", "जन्म", "जन्म");
        local("Single", "एकल", "एक");
        local("Twin", "जुड़वाँ", "जुळे");
        local("Triplet", "तीन बच्चे", "तिळे");
        local("Quadruplet", "चार बच्चे", "चार");
        local("Not successful", "असफल", "यशस्वी नाही");
        local("Pregnant", "गाभिन", "गाभण");
        local("Miscarriage", "गर्भपात", "गर्भपात");
        local("Mated", "गर्भाधान हुआ", "भरवलेली");
        local("Empty", "खाली", "रिकामी");
        local("Owner", "मालिक", "मालक");
        local("Animal trader", "पशु व्यापारी", "जनावर व्यापारी");
        local("Shop Owner", "दुकान मालिक", "दुकान मालक");
        local("Manager", "प्रबंधक", "व्यवस्थापक");
        local("Worker", "कामगार", "कामगार");
        local("Yes", "हाँ", "होय");
        local("No", "नहीं", "नाही");
        Lookup l = add("Owners", "OwnerTypeId", "OwnerType");
        row(l, 1, "Owner");
        row(l, 2, "Animal trader");
        row(l, 3, "Shop Owner");
        l = add("EmployeeTypes", "EmpTypeId", "EmpType");
        row(l, 1, "Manager");
        row(l, 2, "Worker");
        l = add("AnimalTypes", "AnimalTypeId", "AnimalType");
        type(l, 1, "Cow", "283", "90", "365", true);
        type(l, 2, "Buffalo", "310", "120", "400", false);
        l = add("Genders", "GenderId", "Gender");
        row(l, 1, "Male").addProperty("Gender_en", "Male");
        row(l, 2, "Female").addProperty("Gender_en", "Female");
        l = add("AnimalStatus", "StatusId", "Status");
        row(l, 1, "Live").addProperty("Status_en", "Live");
        row(l, 2, "Sold").addProperty("Status_en", "Sold");
        row(l, 3, "Dead").addProperty("Status_en", "Dead");
        l = add("AnimalSource", "SourceId", "Source");
        row(l, 1, "Purchase");
        row(l, 2, "Birth");
        l = add("BirthTypes", "BirthTypeId", "BirthType");
        String[] births = {"Single", "Twin", "Triplet", "Quadruplet"};
        for (int i = 0; i < births.length; i++) row(l, i + 1, births[i]).addProperty("BirthType_en", births[i]);
        l = add("MatingStatus", "MatingStatusId", "MatingStatus");
        row(l, 1, "Not successful").addProperty("MatingStatus_en", "Not successful");
        row(l, 2, "Pregnant").addProperty("MatingStatus_en", "Pregnant");
        row(l, 3, "Miscarriage").addProperty("MatingStatus_en", "Miscarriage");
        l = add("MatingTypes", "MatingTypeId", "MatingType");
        row(l, 1, "Natural");
        row(l, 2, "Artificial Insemination");
        row(l, 3, "Embryo Transplant");
        l = add("shifts", "ShiftId", "Shift");
        row(l, 1, "Morning");
        row(l, 2, "Evening");
        l = add("GetWeightUnitMeasurement", "WeightUnit_Id", "Code");
        row(l, 1, "kg").addProperty("Code_Description", "Kilogram");
        row(l, 2, "lb").addProperty("Code_Description", "Pound");
        l = add("GetHeightUnitMeasurement", "HeightUnit_Id", "Code");
        row(l, 1, "cm").addProperty("Code_Description", "Centimeter");
        row(l, 2, "inch").addProperty("Code_Description", "Inch");
        l = add("GetMilkUnitMeasurement", "MilkUnit_Id", "Code");
        row(l, 1, "ltr").addProperty("Code_Description", "Litre");
        row(l, 2, "kg").addProperty("Code_Description", "Kilogram");
        l = add("States", "StateId", "State");
        state(l, 1, "Maharashtra", 101, "Mumbai", "Pune", "Nashik", "Nagpur");
        state(l, 2, "Gujarat", 201, "Ahmedabad", "Surat", "Anand");
        state(l, 3, "Punjab", 301, "Ludhiana", "Amritsar", "Jalandhar");
        state(l, 4, "Uttar Pradesh", 401, "Lucknow", "Kanpur", "Mathura");
        state(l, 5, "Karnataka", 501, "Bengaluru", "Mysuru", "Hubballi");
    }

    private static void local(String english, String hindi, String marathi) {
        LOCAL.put(english.toLowerCase(), new String[]{hindi, marathi, english});
    }

    /** Puts the compared labels of a reply into Hindi (lang hi) or Marathi (mr), in place. */
    public static void localize(JsonElement e, String lang) {
        int i = "hi".equalsIgnoreCase(lang) ? 0 : "mr".equalsIgnoreCase(lang) ? 1 : -1;
        if (i < 0) return;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) localize(x, lang);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                JsonElement v = x.getValue();
                String[] local = LOCAL_KEYS.contains(x.getKey()) && v.isJsonPrimitive() ? LOCAL.get(v.getAsString().toLowerCase()) : null;
                if (local != null) x.setValue(new JsonPrimitive(local[i]));
                else localize(v, lang);
            }
        }
    }

    /** The English label of a Hindi or Marathi one; the label itself otherwise. */
    static String english(String label) {
        for (String[] e : LOCAL.values())
            if (e[0].equals(label) || e[1].equals(label)) return e[2];
        return label;
    }

    private static Lookup add(String name, String idKey, String labelKey) {
        Lookup l = new Lookup(idKey, labelKey);
        LISTS.put(name.toLowerCase(), l);
        return l;
    }

    private static JsonObject row(Lookup l, int id, String label) {
        JsonObject o = new JsonObject();
        o.addProperty(l.idKey, id);
        o.addProperty(l.labelKey, label);
        l.rows.add(o);
        return o;
    }

    private static void type(Lookup l, int id, String name, String gestation, String kid, String adult, boolean isDefault) {
        JsonObject o = row(l, id, name);
        o.addProperty("Gastation_Period", gestation);
        o.addProperty("Female_Kid", kid);
        o.addProperty("Female_Adult", adult);
        o.addProperty("SequenceNo", id);
        o.addProperty("IsActive", true);
        o.addProperty("IsDefault", isDefault);
    }

    private static void state(Lookup l, int id, String name, int firstCityId, String... cities) {
        row(l, id, name);
        JsonArray a = new JsonArray();
        for (int i = 0; i < cities.length; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("CityId", firstCityId + i);
            c.addProperty("City", cities[i]);
            a.add(c);
        }
        CITIES.put(id, a);
    }

    public static void register() {
        StubServer.open("GET", "api/Owners", r -> StubServer.Resp.ok("", list("Owners")));
        for (String name : new String[]{"EmployeeTypes", "AnimalTypes", "Genders", "AnimalStatus", "AnimalSource", "BirthTypes",
                "MatingStatus", "MatingTypes", "shifts", "GetWeightUnitMeasurement", "GetHeightUnitMeasurement",
                "GetMilkUnitMeasurement", "States"}) {
            StubServer.route("GET", "api/" + name, r -> StubServer.Resp.ok("", list(name)));
        }
        StubServer.route("GET", "api/Cities/*", r -> {
            JsonArray a;
            try {
                a = CITIES.get(Integer.parseInt(r.rest.trim()));
            } catch (NumberFormatException e) {
                a = null;
            }
            return StubServer.Resp.ok("", a == null ? new JsonArray() : a.deepCopy());
        });
    }

    public static JsonArray list(String name) {
        Lookup l = LISTS.get(name.toLowerCase());
        return l == null ? null : l.rows.deepCopy();
    }

    public static JsonObject item(String list, int id) {
        Lookup l = LISTS.get(list.toLowerCase());
        if (l == null) return null;
        for (JsonElement e : l.rows) {
            if (e.getAsJsonObject().get(l.idKey).getAsInt() == id) return e.getAsJsonObject().deepCopy();
        }
        return null;
    }

    public static String label(String list, int id) {
        JsonObject o = item(list, id);
        return o == null ? null : o.get(LISTS.get(list.toLowerCase()).labelKey).getAsString();
    }

    public static int id(String list, String label) {
        Lookup l = LISTS.get(list.toLowerCase());
        if (l == null || label == null) return 0;
        label = english(label.trim());
        for (JsonElement e : l.rows) {
            JsonObject o = e.getAsJsonObject();
            JsonElement en = o.get(l.labelKey + "_en");
            if (o.get(l.labelKey).getAsString().equalsIgnoreCase(label.trim())
                    || (en != null && en.getAsString().equalsIgnoreCase(label.trim()))) return o.get(l.idKey).getAsInt();
        }
        return 0;
    }

    public static JsonObject animalType(int id) {
        return item("AnimalTypes", id);
    }

    /** True when cityId is one of the cities of stateId. */
    static boolean cityOf(int stateId, int cityId) {
        JsonArray a = CITIES.get(stateId);
        if (a == null) return false;
        for (JsonElement e : a) if (e.getAsJsonObject().get("CityId").getAsInt() == cityId) return true;
        return false;
    }
}
