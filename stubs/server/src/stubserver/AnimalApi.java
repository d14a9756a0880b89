/*
 * Stand-in server (see StubServer), api.md part 2 §1-§3: animals, their images, tag ids and breeds.
 * Also holds what the other part-2 classes share: the lock, the lookup labels and date helpers.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Req;
import stubserver.StubServer.Resp;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class AnimalApi {

    /** Held by every part-2 endpoint, so the records of part 2 change one request at a time. */
    static final Object LOCK = new Object();
    /** LookupApi's lists that records keep by id. */
    static final String GENDERS = "Genders", STATUSES = "AnimalStatus", SOURCES = "AnimalSource", BIRTH_TYPES = "BirthTypes",
            MATING_STATUSES = "MatingStatus", MATING_TYPES = "MatingTypes", SHIFTS = "shifts";

    /** An animal as the app's AnimalModel reads it; Age, AgeInMonth, IsOverdue and Location are set by fresh(). */
    public static class Animal {
        public int AnimalId, FarmId, AnimalTypeId;
        public Integer BreedId, SourceId, MatingStatusId;
        public String TagId, AnimalType, BreedType, Gender, Gender_en, Source, Shed, Location, Status, Status_en,
                PurchaseDate, PurchasePrice, BirthDate, NoOfTeeth, MotherTagId, FatherTagId, BirthWeight, AgeInMonth, Age,
                InsuranceId, InsCompanyName, InsPlanName, InsPolicyNo, InsAgentName, IsReadyToSell = "false", CurrentWeight,
                SellingPrice, SoldDate, SoldPrice, SoldRemark, DateOfDeath, ReasonOfDeath, ExpectedDueDate, PregnantDueDate,
                PregnancyMonth, Purchase_Female_Condition, MatingDate, Birth_Type, Remark, Color, Batch_Group_No;
        public boolean IsPregnant, IsOverdue, ForQurbani, Qurbani, Breeder;

        public Animal fresh() {
            LocalDate birth = date(BirthDate);
            if (birth != null) Age = String.valueOf(months(birth, LocalDate.now()));
            AgeInMonth = Age;
            LocalDate due = date(PregnantDueDate);
            IsOverdue = IsPregnant && due != null && due.isBefore(LocalDate.now());
            Location = Shed;
            return this;
        }

        public boolean female() {
            return "Female".equals(Gender_en);
        }

        public boolean live() {
            return "Live".equals(Status_en);
        }
    }

    public static class Breed {
        public int BreedId, AnimalTypeId;
        public String BreedType, AnimalType;
        transient int farm;
    }

    static final List<Animal> ANIMALS = new ArrayList<>();
    static final List<Breed> BREEDS = new ArrayList<>();
    /** AnimalId -> image number -> bytes. */
    static final Map<Integer, TreeMap<Integer, byte[]>> IMAGES = new HashMap<>();

    public static void register() {
        route("GET", "api/AnimalList", AnimalApi::list);
        route("GET", "api/AnimalDetails", AnimalApi::details);
        route("POST", "api/AddAnimalDetails/*", AnimalApi::add);
        route("PUT", "api/UpdateAnimalDetails/*", AnimalApi::update);
        route("POST", "api/DeleteAnimal", AnimalApi::delete);
        route("POST", "api/ReadyToSell", AnimalApi::readyToSell);
        route("POST", "api/AnimalSold", AnimalApi::sold);
        route("POST", "api/AnimalDeath", AnimalApi::death);
        route("GET", "api/animalimage", AnimalApi::images);
        route("POST", "api/animalimage", r -> upload(r, false));
        route("POST", "api/updateanimalimage", r -> upload(r, true));
        route("POST", "api/deleteanimalimage", AnimalApi::deleteImage);
        StubServer.open("GET", "animalimages/*", AnimalApi::image);
        route("GET", "api/ValidateExistingTagId", AnimalApi::validateExisting);
        route("GET", "api/ValidateNewTagId", AnimalApi::validateNew);
        route("GET", "api/UpdateNewTagId", AnimalApi::replaceTag);
        route("GET", "api/GetBreedByTagId", AnimalApi::breedByTag);
        route("GET", "api/BreedAPI", AnimalApi::breeds);
        route("POST", "api/BreedAPI", r -> saveBreed(r, true));
        route("PUT", "api/BreedAPI", r -> saveBreed(r, false));
        route("DELETE", "api/BreedAPI", AnimalApi::deleteBreed);
    }

    // ---- shared helpers ----

    /** StubServer.route under the part-2 lock. */
    static void route(String method, String path, StubServer.Handler h) {
        StubServer.route(method, path, r -> {
            synchronized (LOCK) {
                return h.handle(r);
            }
        });
    }

    static int farm(Req r) {
        return r.user.FarmId;
    }

    static Integer toInt(String s) {
        try {
            return s == null ? null : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Double toNum(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean bool(String s) {
        return s != null && s.trim().equalsIgnoreCase("true");
    }

    static String trim(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    /** A number as short text: 2 decimals at most, no trailing zeros. */
    public static String num(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** A key of a JSON object (any case) as text; null when absent, null or empty. */
    static String get(JsonObject o, String key) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().equalsIgnoreCase(key)) continue;
            JsonElement v = e.getValue();
            if (v == null || v.isJsonNull()) return null;
            String t = v.isJsonPrimitive() ? v.getAsString() : v.toString();
            return t.isEmpty() ? null : t;
        }
        return null;
    }

    /** The id of a label or id in one of LookupApi's lists; 0 when none. */
    static int id(String list, String v) {
        v = trim(v);
        if (v == null) return 0;
        Integer n = toInt(v);
        if (n != null) return LookupApi.label(list, n) != null ? n : 0;
        return LookupApi.id(list, v);
    }

    static String label(String list, Integer id) {
        return id == null ? null : LookupApi.label(list, id);
    }

    private static final Pattern ISO = Pattern.compile("^(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    private static final Pattern US = Pattern.compile("^(\\d{1,2})[/-](\\d{1,2})[/-](\\d{4})");

    /** A date as the app sends it (MM/dd/yyyy, MM-dd-yyyy, M-d-yyyy or yyyy-MM-ddT..); null when absent or bad. */
    public static LocalDate date(String s) {
        s = trim(s);
        if (s == null) return null;
        try {
            Matcher m = ISO.matcher(s);
            if (m.find()) return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            m = US.matcher(s);
            if (m.find()) return LocalDate.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
        } catch (DateTimeException e) {
            return null;
        }
        return null;
    }

    /** A date as the app reads it: yyyy-MM-ddT00:00:00. */
    public static String iso(LocalDate d) {
        return d == null ? null : d + "T00:00:00";
    }

    static String isoDate(String appDate) {
        return iso(date(appDate));
    }

    static int months(LocalDate from, LocalDate to) {
        return (int) Math.max(0, Period.between(from, to).toTotalMonths());
    }

    static int days(LocalDate from, LocalDate to) {
        return (int) ChronoUnit.DAYS.between(from, to);
    }

    static <T> List<T> page(List<T> all, Integer pageNo, int size) {
        int from = (pageNo == null || pageNo < 1 ? 0 : pageNo - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    public static List<Animal> animals(int farmId) {
        return ANIMALS.stream().filter(a -> a.FarmId == farmId).collect(Collectors.toList());
    }

    public static Animal animal(int farmId, Integer id) {
        if (id == null) return null;
        for (Animal a : ANIMALS) if (a.FarmId == farmId && a.AnimalId == id) return a;
        return null;
    }

    public static Animal byTag(int farmId, String tag) {
        tag = trim(tag);
        if (tag == null) return null;
        for (Animal a : ANIMALS) if (a.FarmId == farmId && tag.equalsIgnoreCase(a.TagId)) return a;
        return null;
    }

    /** The number of the farm's animals of that type. */
    public static int countAnimals(int farmId, int animalTypeId) {
        synchronized (LOCK) {
            return (int) ANIMALS.stream().filter(a -> a.FarmId == farmId && a.AnimalTypeId == animalTypeId).count();
        }
    }

    static String typeName(int animalTypeId) {
        return LookupApi.label("AnimalTypes", animalTypeId);
    }

    /** Renames a tag everywhere it is referred to in the farm. */
    static void renameTag(int farmId, String oldTag, String newTag) {
        for (Animal a : animals(farmId)) {
            if (oldTag.equalsIgnoreCase(a.TagId)) a.TagId = newTag;
            if (oldTag.equalsIgnoreCase(a.MotherTagId)) a.MotherTagId = newTag;
            if (oldTag.equalsIgnoreCase(a.FatherTagId)) a.FatherTagId = newTag;
        }
        BreedingApi.renameTag(farmId, oldTag, newTag);
    }

    static void remove(Animal a) {
        ANIMALS.remove(a);
        IMAGES.remove(a.AnimalId);
        BreedingApi.removeAnimal(a.AnimalId);
        VaccineApi.removeAnimal(a.AnimalId);
        MilkApi.removeAnimal(a.AnimalId);
    }

    // ---- §1 animals ----

    static Resp list(Req r) {
        String s = trim(r.q("search_text"));
        String k = s == null ? "" : s.toLowerCase();
        List<Animal> all = animals(farm(r)).stream()
                .filter(a -> a.TagId.toLowerCase().contains(k) || (a.BreedType != null && a.BreedType.toLowerCase().contains(k)))
                .sorted(Comparator.comparingInt((Animal a) -> a.AnimalId).reversed()).collect(Collectors.toList());
        List<Animal> rows = page(all, toInt(r.q("page_no")), 10);
        rows.forEach(Animal::fresh);
        return Resp.ok("", rows);
    }

    static Resp details(Req r) {
        Animal a = r.q("AnimalId") != null ? animal(farm(r), toInt(r.q("AnimalId"))) : byTag(farm(r), r.q("TagId"));
        return a == null ? Resp.fail("Animal not found") : Resp.ok("", a.fresh());
    }

    /** Sets the form fields shared by add and update; an error text when a required one is missing. */
    private static String fill(Animal a, Req r, int farm) {
        Integer type = toInt(r.s("animalTypeId"));
        if (type == null || type < 1) type = a.AnimalTypeId;
        int g = id(GENDERS, r.s("gender"));
        if (g == 0) g = id(GENDERS, a.Gender_en);
        int src = id(SOURCES, r.s("sourceId"));
        String srcText = r.s("source") == null ? "" : r.s("source").toLowerCase();
        if (src == 0) src = srcText.contains("birth") ? 2 : srcText.contains("purchase") ? 1 : a.SourceId == null ? 0 : a.SourceId;
        String birth = isoDate(r.s("birthDate"));
        if (type < 1) return "Animal type is required";
        if (g == 0) return "Gender is required";
        if (src == 0) return "Source is required";
        if (src == 2 && birth == null) return "Birth date is required";
        a.AnimalTypeId = type;
        String typeText = trim(r.s("animalType"));
        a.AnimalType = typeText != null ? typeText : typeName(type);
        a.Gender = a.Gender_en = label(GENDERS, g);
        a.SourceId = src;
        a.Source = label(SOURCES, src);
        a.BirthDate = birth;
        Breed b = breed(farm, toInt(r.s("breedId")));
        a.BreedId = b == null ? toInt(r.s("breedId")) : Integer.valueOf(b.BreedId);
        a.BreedType = b == null ? trim(r.s("breedType")) : b.BreedType;
        a.Shed = trim(r.s("shed"));
        a.PurchaseDate = isoDate(r.s("purchaseDate"));
        a.PurchasePrice = r.s("purchasePrice");
        a.MotherTagId = trim(r.s("motherTagId"));
        a.FatherTagId = trim(r.s("fatherTagId"));
        a.BirthWeight = r.s("birthWeight");
        a.Color = r.s("Color");
        a.Batch_Group_No = r.s("Batch_Group_No");
        a.Birth_Type = r.s("Birth_Type");
        a.Age = r.s("Age");
        a.Breeder = bool(r.s("Breeder"));
        a.Qurbani = !a.Breeder && bool(r.s("Qurbani"));
        a.Remark = r.s("Remark");
        return null;
    }

    static Resp add(Req r) {
        int farm = farm(r);
        String tag = trim(r.s("tagId"));
        if (tag == null) return Resp.fail("Tag Id is required");
        if (byTag(farm, tag) != null) return Resp.fail("Tag Id already exists");
        Animal a = new Animal();
        a.FarmId = farm;
        a.TagId = tag;
        String err = fill(a, r, farm);
        if (err != null) return Resp.fail(err);
        a.AnimalId = StubServer.nextId();
        a.Status = a.Status_en = "Live";
        String cond = LookupApi.english(trim(r.s("Purchase_Female_Condition")));
        if (a.female() && cond != null) {
            a.Purchase_Female_Condition = cond;
            LocalDate mated = date(r.s("MatingDate"));
            LocalDate due = date(r.s("ExpectedDueDate"));
            if (due == null && mated != null) due = mated.plusDays(SettingApi.gestationDays(farm, a.AnimalTypeId));
            a.MatingDate = iso(mated);
            a.ExpectedDueDate = iso(due);
            if (cond.equalsIgnoreCase("Pregnant")) {
                a.PregnantDueDate = iso(due);
                a.IsPregnant = true;
            } else if (cond.equalsIgnoreCase("Mated") && mated != null) {
                BreedingApi.openMating(a, mated);
            }
        }
        ANIMALS.add(a);
        return Resp.ok("Animal added successfully", a.fresh());
    }

    static Resp update(Req r) {
        int farm = farm(r);
        Animal a = animal(farm, toInt(r.s("animalId")));
        if (a == null) return Resp.fail("Animal not found");
        String tag = trim(r.s("tagId"));
        if (tag != null && !tag.equalsIgnoreCase(a.TagId) && byTag(farm, tag) != null) return Resp.fail("Tag Id already exists");
        String err = fill(a, r, farm);
        if (err != null) return Resp.fail(err);
        if (tag != null && !tag.equals(a.TagId)) renameTag(farm, a.TagId, tag);
        int st = id(STATUSES, r.s("status"));
        if (st > 0) a.Status = a.Status_en = label(STATUSES, st);
        if (r.s("insuranceId") != null) a.InsuranceId = r.s("insuranceId");
        a.InsCompanyName = r.s("insCompanyName");
        a.InsPlanName = r.s("insPlanName");
        a.InsPolicyNo = r.s("insPolicyNo");
        a.InsAgentName = r.s("insAgentName");
        return Resp.ok("Animal updated successfully", a.fresh());
    }

    static Resp delete(Req r) {
        int n = 0;
        for (Integer id : r.ids("Ids")) {
            Animal a = animal(farm(r), id);
            if (a == null) continue;
            remove(a);
            n++;
        }
        return n == 0 ? Resp.fail("Animal not found") : Resp.ok(n == 1 ? "Animal deleted successfully" : n + " animals deleted successfully", null);
    }

    static Resp readyToSell(Req r) {
        Animal a = animal(farm(r), toInt(r.s("animalId")));
        if (a == null) return Resp.fail("Animal not found");
        a.IsReadyToSell = String.valueOf(bool(r.s("isReadyToSell")));
        a.CurrentWeight = r.s("currentWeight");
        a.SellingPrice = r.s("sellingPrice");
        a.NoOfTeeth = r.s("noOfTeeth");
        a.ForQurbani = bool(r.s("forQurbani"));
        a.IsPregnant = a.female() && bool(r.s("isPregnant"));
        a.PregnancyMonth = a.IsPregnant ? r.s("pregnancyMonth") : null;
        if (!a.IsPregnant) a.PregnantDueDate = null;
        return Resp.ok("Animal details saved successfully", null);
    }

    static Resp sold(Req r) {
        Animal a = animal(farm(r), toInt(r.s("animalId")));
        if (a == null) return Resp.fail("Animal not found");
        LocalDate d = date(r.s("soldDate"));
        if (d == null) return Resp.fail("Sold date is required");
        a.SoldDate = iso(d);
        a.SoldPrice = r.s("soldPrice");
        a.SoldRemark = r.s("soldRemark");
        a.Status = a.Status_en = "Sold";
        a.IsReadyToSell = "false";
        return Resp.ok("Animal marked as sold", null);
    }

    static Resp death(Req r) {
        Animal a = animal(farm(r), toInt(r.s("animalId")));
        if (a == null) return Resp.fail("Animal not found");
        LocalDate d = date(r.s("dateOfDeath"));
        if (d == null) return Resp.fail("Date of death is required");
        a.DateOfDeath = iso(d);
        a.ReasonOfDeath = r.s("reasonOfDeath");
        a.Status = a.Status_en = "Dead";
        a.IsReadyToSell = "false";
        return Resp.ok("Animal marked as dead", null);
    }

    // ---- §1.9 images ----

    static List<String> imageUrls(int animalId) {
        List<String> urls = new ArrayList<>();
        for (Integer n : IMAGES.getOrDefault(animalId, new TreeMap<>()).keySet())
            urls.add(StubServer.baseUrl() + "animalimages/" + animalId + "/" + n + ".jpg");
        return urls;
    }

    static Resp images(Req r) {
        Animal a = animal(farm(r), toInt(r.q("animalid")));
        return Resp.ok("", a == null ? new ArrayList<String>() : imageUrls(a.AnimalId));
    }

    static Resp upload(Req r, boolean replace) throws Exception {
        Animal a = animal(farm(r), toInt(r.q("animalid")));
        if (a == null) return Resp.fail("Animal not found");
        List<byte[]> files = new ArrayList<>();
        for (Multipart.Part p : Multipart.parse(r)) if (p.filename != null && "filepath".equalsIgnoreCase(p.name) && p.data.length > 0) files.add(p.data);
        if (files.isEmpty()) return Resp.fail("No image received");
        TreeMap<Integer, byte[]> m = IMAGES.computeIfAbsent(a.AnimalId, k -> new TreeMap<>());
        if (replace) {
            Integer n = toInt(r.q("imgno"));
            if (n == null || n < 1) return Resp.fail("Image number is required");
            m.put(n, files.get(0));
        } else {
            for (byte[] f : files) m.put(m.isEmpty() ? 1 : m.lastKey() + 1, f);
        }
        return Resp.ok("Image uploaded successfully", imageUrls(a.AnimalId));
    }

    static Resp deleteImage(Req r) {
        Animal a = animal(farm(r), toInt(r.q("animalid")));
        if (a == null) return Resp.fail("Animal not found");
        TreeMap<Integer, byte[]> m = IMAGES.get(a.AnimalId);
        Integer n = toInt(r.q("imgno"));
        if (m == null || n == null || m.remove(n) == null) return Resp.fail("Image not found");
        return Resp.ok("Image deleted successfully", null);
    }

    static Resp image(Req r) {
        String[] p = r.rest.split("/");
        byte[] data = null;
        if (p.length == 2 && p[1].contains(".")) {
            synchronized (LOCK) {
                TreeMap<Integer, byte[]> m = IMAGES.get(toInt(p[0]));
                Integer n = toInt(p[1].substring(0, p[1].indexOf('.')));
                if (m != null && n != null) data = m.get(n);
            }
        }
        if (data == null) return Resp.error(404, "Image not found");
        boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        return Resp.bytes(200, png ? "image/png" : "image/jpeg", data);
    }

    // ---- §2 tag ids ----

    static Resp validateExisting(Req r) {
        return byTag(farm(r), r.q("tagId")) == null ? Resp.fail("Tag Id not found") : Resp.ok("", null);
    }

    static Resp validateNew(Req r) {
        if (trim(r.q("tagId")) == null) return Resp.fail("Tag Id is required");
        return byTag(farm(r), r.q("tagId")) != null ? Resp.fail("Tag Id already exists") : Resp.ok("", null);
    }

    static Resp replaceTag(Req r) {
        int farm = farm(r);
        Animal a = byTag(farm, r.q("existingTagId"));
        String tag = trim(r.q("newTagId"));
        if (a == null) return Resp.fail("Tag Id not found");
        if (tag == null) return Resp.fail("New Tag Id is required");
        Animal other = byTag(farm, tag);
        if (other != null && other != a) return Resp.fail("Tag Id already exists");
        renameTag(farm, a.TagId, tag);
        return Resp.ok("Tag Id replaced successfully", null);
    }

    static Resp breedByTag(Req r) {
        Animal a = byTag(farm(r), r.q("TagId"));
        if (a == null) return Resp.fail("Animal not found");
        JsonObject o = new JsonObject();
        o.addProperty("BreedType", a.BreedType == null ? "" : a.BreedType);
        return Resp.ok("", o);
    }

    // ---- §3 breeds ----

    static Breed breed(int farmId, Integer id) {
        if (id == null) return null;
        for (Breed b : BREEDS) if (b.farm == farmId && b.BreedId == id) return b;
        return null;
    }

    static Resp breeds(Req r) {
        Integer type = toInt(r.q("AnimalTypeId"));
        String s = trim(r.q("searchText"));
        String k = s == null ? "" : s.toLowerCase();
        List<Breed> list = BREEDS.stream()
                .filter(b -> b.farm == farm(r) && (type == null || b.AnimalTypeId == type) && b.BreedType.toLowerCase().contains(k))
                .sorted(Comparator.comparing((Breed b) -> b.AnimalTypeId).thenComparing(b -> b.BreedType.toLowerCase()))
                .collect(Collectors.toList());
        return Resp.ok("", list);
    }

    static Resp saveBreed(Req r, boolean add) {
        int farm = farm(r);
        Breed b = add ? new Breed() : breed(farm, toInt(r.s("breedId")));
        if (b == null) return Resp.fail("Breed not found");
        Integer type = toInt(r.s("animalTypeId"));
        String name = trim(r.s("breedType"));
        if (type == null || type < 1) return Resp.fail("Animal type is required");
        if (name == null) return Resp.fail("Breed name is required");
        for (Breed o : BREEDS)
            if (o != b && o.farm == farm && o.AnimalTypeId == type && o.BreedType.equalsIgnoreCase(name)) return Resp.fail("Breed already exists");
        b.AnimalTypeId = type;
        b.BreedType = name;
        b.AnimalType = trim(r.s("animalType")) != null ? trim(r.s("animalType")) : typeName(type);
        if (add) {
            b.BreedId = StubServer.nextId();
            b.farm = farm;
            BREEDS.add(b);
            return Resp.ok("Breed added successfully", b);
        }
        for (Animal a : animals(farm)) if (a.BreedId != null && a.BreedId == b.BreedId) a.BreedType = name;
        return Resp.ok("Breed updated successfully", b);
    }

    static Resp deleteBreed(Req r) {
        int farm = farm(r);
        Breed b = breed(farm, toInt(r.q("BreedId")));
        if (b == null) return Resp.fail("Breed not found");
        for (Animal a : animals(farm))
            if (a.BreedId != null && a.BreedId == b.BreedId) return Resp.fail("This breed is used by animals and cannot be deleted");
        BREEDS.remove(b);
        return Resp.ok("Breed deleted successfully", null);
    }
}
