/*
 * Stand-in server (see StubServer), api.md part 2 §4-§5: weight records, breedings (deliveries, whose
 * kids become animals) and matings (whose outcome sets or clears the mother's pregnancy).
 */
package stubserver;

import com.google.gson.JsonObject;
import stubserver.AnimalApi.Animal;
import stubserver.StubServer.Req;
import stubserver.StubServer.Resp;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static stubserver.AnimalApi.*;

public class BreedingApi {

    public static class Weight {
        public int WeightRecordId, AnimalId;
        public String WeightDate, WeightInKg, HeightInInch, Remarks;
        transient int farm;
    }

    static final String[] SLOTS = {"First", "Second", "Third", "Fourth"};

    /** A delivery; kid slot i is serialised as First/Second/Third/FourthKid... by json(). */
    public static class Breeding {
        int id, farm, animalId, birthType, matingId;
        LocalDate date;
        String[] tag = new String[4], gender = new String[4], weight = new String[4], remark = new String[4];
        int[] kid = new int[4];

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("BreedingId", id);
            o.addProperty("AnimalId", animalId);
            o.addProperty("BreedingDate", iso(date));
            o.addProperty("BirthType", label(BIRTH_TYPES, birthType));
            o.addProperty("BirthType_en", label(BIRTH_TYPES, birthType));
            for (int i = 0; i < 4; i++) {
                o.addProperty(SLOTS[i] + "KidTagId", tag[i]);
                o.addProperty(SLOTS[i] + "KidGender", gender[i]);
                o.addProperty(SLOTS[i] + "KidGender_en", gender[i]);
                o.addProperty(SLOTS[i] + "KidWeight", weight[i]);
                o.addProperty(SLOTS[i] + "KidRemark", remark[i]);
            }
            return o;
        }
    }

    public static class Mating {
        public int MatingId, AnimalId;
        public Integer MatingStatusId, MatingTypeId;
        public String MaleTagId, MaleBreed, Remark, MatingDate, ExpectedDueDate, HeatDetect21Date, HeatDetect45Date,
                BreedingDate, MatingStatus, MatingStatus_en, MiscarriageDate, MiscarriageReason, MatingType,
                Technician, Semen, Dose, Time;
        transient int farm;
    }

    static final List<Weight> WEIGHTS = new ArrayList<>();
    static final List<Breeding> BREEDINGS = new ArrayList<>();
    static final List<Mating> MATINGS = new ArrayList<>();

    public static void register() {
        route("GET", "api/WeightAPI", BreedingApi::weights);
        route("POST", "api/WeightAPI", r -> saveWeight(r, true));
        route("PUT", "api/WeightAPI", r -> saveWeight(r, false));
        route("DELETE", "api/WeightAPI", r -> deleteWeights(r, Collections.singletonList(toInt(r.q("WeightRecordId")))));
        route("POST", "api/DeleteWeights", r -> deleteWeights(r, r.ids("Ids")));
        route("GET", "api/BreedingList", BreedingApi::breedingList);
        route("DELETE", "api/BreedingList", BreedingApi::deleteBreeding);
        route("POST", "api/BreedingAPI", r -> saveBreeding(r, true));
        route("PUT", "api/BreedingAPI", r -> saveBreeding(r, false));
        route("DELETE", "api/BreedingAPI", BreedingApi::deleteBreeding);
        route("GET", "api/MatingList", BreedingApi::matingList);
        route("POST", "api/MatingAPI/Post", r -> saveMating(r, true));
        route("PUT", "api/MatingAPI/Put", r -> saveMating(r, false));
        route("DELETE", "api/MatingAPI", BreedingApi::deleteMating);
    }

    static void renameTag(int farmId, String oldTag, String newTag) {
        for (Mating m : MATINGS) if (m.farm == farmId && oldTag.equalsIgnoreCase(m.MaleTagId)) m.MaleTagId = newTag;
        for (Breeding b : BREEDINGS)
            for (int i = 0; i < 4; i++) if (b.farm == farmId && oldTag.equalsIgnoreCase(b.tag[i])) b.tag[i] = newTag;
    }

    static void removeAnimal(int animalId) {
        WEIGHTS.removeIf(w -> w.AnimalId == animalId);
        BREEDINGS.removeIf(b -> b.animalId == animalId);
        MATINGS.removeIf(m -> m.AnimalId == animalId);
        for (Breeding b : BREEDINGS) for (int i = 0; i < 4; i++) if (b.kid[i] == animalId) b.kid[i] = 0;
    }

    // ---- §4 weights ----

    static Resp weights(Req r) {
        Integer animalId = toInt(r.q("AnimalId"));
        List<Weight> list = WEIGHTS.stream().filter(w -> w.farm == farm(r) && (animalId == null || w.AnimalId == animalId))
                .sorted(Comparator.comparing((Weight w) -> w.WeightDate).thenComparingInt(w -> w.WeightRecordId).reversed())
                .collect(Collectors.toList());
        return Resp.ok("", list);
    }

    /** The animal's CurrentWeight follows its latest weight record. */
    static void latestWeight(Animal a) {
        WEIGHTS.stream().filter(w -> w.AnimalId == a.AnimalId)
                .max(Comparator.comparing((Weight w) -> w.WeightDate).thenComparingInt(w -> w.WeightRecordId))
                .ifPresent(w -> a.CurrentWeight = w.WeightInKg);
    }

    static Resp saveWeight(Req r, boolean add) {
        int farm = farm(r);
        Weight w = add ? new Weight() : WEIGHTS.stream()
                .filter(x -> x.farm == farm && Integer.valueOf(x.WeightRecordId).equals(toInt(r.s("weightRecordId")))).findFirst().orElse(null);
        if (w == null) return Resp.fail("Weight record not found");
        Animal a = animal(farm, toInt(r.s("animalId")));
        if (a == null) return Resp.fail("Animal not found");
        LocalDate d = date(r.s("weightDate"));
        Double kg = toNum(r.s("weightInKg"));
        Double height = toNum(r.s("heightInInch"));
        if (d == null) return Resp.fail("Weight date is required");
        if (kg == null || kg <= 0) return Resp.fail("Enter a valid weight");
        if (trim(r.s("heightInInch")) != null && height == null) return Resp.fail("Enter a valid height");
        Animal before = add ? null : animal(farm, w.AnimalId);
        w.AnimalId = a.AnimalId;
        w.WeightDate = iso(d);
        w.WeightInKg = num(kg);
        w.HeightInInch = height == null ? null : num(height);
        w.Remarks = r.s("remarks");
        if (add) {
            w.WeightRecordId = StubServer.nextId();
            w.farm = farm;
            WEIGHTS.add(w);
        }
        latestWeight(a);
        if (before != null && before != a) latestWeight(before);
        return Resp.ok(add ? "Weight added successfully" : "Weight updated successfully", null);
    }

    static Resp deleteWeights(Req r, List<Integer> ids) {
        List<Weight> gone = WEIGHTS.stream().filter(w -> w.farm == farm(r) && ids.contains(w.WeightRecordId)).collect(Collectors.toList());
        if (gone.isEmpty()) return Resp.fail("Weight record not found");
        WEIGHTS.removeAll(gone);
        for (Weight w : gone) {
            Animal a = animal(farm(r), w.AnimalId);
            if (a != null) latestWeight(a);
        }
        return Resp.ok("Weight deleted successfully", null);
    }

    // ---- §5 breedings ----

    /** The animal's deliveries, oldest first. */
    static List<Breeding> breedings(int animalId) {
        return BREEDINGS.stream().filter(b -> b.animalId == animalId)
                .sorted(Comparator.comparing((Breeding b) -> b.date).thenComparingInt(b -> b.id)).collect(Collectors.toList());
    }

    static Resp breedingList(Req r) {
        Animal a = animal(farm(r), toInt(r.q("AnimalId")));
        List<JsonObject> rows = new ArrayList<>();
        if (a != null) for (Breeding b : breedings(a.AnimalId)) rows.add(0, b.json());
        return Resp.ok("", rows);
    }

    static Resp saveBreeding(Req r, boolean add) {
        int farm = farm(r);
        Breeding b = add ? new Breeding() : BREEDINGS.stream()
                .filter(x -> x.farm == farm && Integer.valueOf(x.id).equals(toInt(r.s("breedingId")))).findFirst().orElse(null);
        if (b == null) return Resp.fail("Breeding record not found");
        Animal mother = animal(farm, toInt(r.s("animalId")));
        if (mother == null) return Resp.fail("Animal not found");
        if (!mother.female()) return Resp.fail("Breeding can be added for female animals only");
        LocalDate d = date(r.s("breedingDate"));
        if (d == null) return Resp.fail("Breeding date is required");
        int type = id(BIRTH_TYPES, r.s("birthType"));
        if (type == 0) return Resp.fail("Birth type is required");
        String[] tags = new String[4];
        int[] genders = new int[4];
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < type; i++) {
            tags[i] = trim(r.s(SLOTS[i] + "KidTagId"));
            genders[i] = id(GENDERS, r.s(SLOTS[i] + "KidGender"));
            if (tags[i] == null) continue;
            if (genders[i] == 0) return Resp.fail("Select the gender of kid " + tags[i]);
            Animal other = byTag(farm, tags[i]);
            if (seen.contains(tags[i].toLowerCase()) || (other != null && other.AnimalId != b.kid[i]))
                return Resp.fail("Tag Id " + tags[i] + " already exists");
            seen.add(tags[i].toLowerCase());
        }
        b.animalId = mother.AnimalId;
        b.date = d;
        b.birthType = type;
        Mating pregnancy = MATINGS.stream().filter(m -> m.MatingId == b.matingId).findFirst().orElse(null);
        if (add) {
            b.id = StubServer.nextId();
            b.farm = farm;
            BREEDINGS.add(b);
            mother.IsPregnant = false;
            mother.PregnantDueDate = null;
            mother.PregnancyMonth = null;
            pregnancy = matings(mother.AnimalId).stream()
                    .filter(m -> Integer.valueOf(2).equals(m.MatingStatusId) && m.BreedingDate == null).findFirst().orElse(null);
            if (pregnancy != null) b.matingId = pregnancy.MatingId;
        }
        if (pregnancy != null) pregnancy.BreedingDate = iso(d);
        for (int i = 0; i < 4; i++) {
            boolean used = i < type && tags[i] != null;
            b.tag[i] = used ? tags[i] : null;
            b.gender[i] = used ? label(GENDERS, genders[i]) : null;
            b.weight[i] = used ? r.s(SLOTS[i] + "KidWeight") : null;
            b.remark[i] = used ? r.s(SLOTS[i] + "KidRemark") : null;
            Animal kid = animal(farm, b.kid[i]);
            if (!used) {
                b.kid[i] = 0;
                continue;
            }
            if (kid == null) {
                kid = new Animal();
                kid.AnimalId = StubServer.nextId();
                kid.FarmId = farm;
                kid.TagId = tags[i];
                kid.Status = kid.Status_en = "Live";
                kid.SourceId = 2;
                kid.Source = label(SOURCES, 2);
                kid.AnimalTypeId = mother.AnimalTypeId;
                kid.AnimalType = mother.AnimalType;
                kid.BreedId = mother.BreedId;
                kid.BreedType = mother.BreedType;
                kid.Shed = mother.Shed;
                kid.FatherTagId = pregnancy == null ? null : pregnancy.MaleTagId;
                ANIMALS.add(kid);
                b.kid[i] = kid.AnimalId;
            } else if (!tags[i].equals(kid.TagId)) {
                AnimalApi.renameTag(farm, kid.TagId, tags[i]);
            }
            kid.Gender = kid.Gender_en = label(GENDERS, genders[i]);
            kid.BirthWeight = b.weight[i];
            kid.BirthDate = iso(d);
            kid.MotherTagId = mother.TagId;
            kid.Birth_Type = label(BIRTH_TYPES, type);
        }
        return Resp.ok(add ? "Breeding added successfully" : "Breeding updated successfully", null);
    }

    static Resp deleteBreeding(Req r) {
        Integer id = toInt(r.q("BreedingId"));
        Breeding b = BREEDINGS.stream().filter(x -> x.farm == farm(r) && Integer.valueOf(x.id).equals(id)).findFirst().orElse(null);
        if (b == null) return Resp.fail("Breeding record not found");
        BREEDINGS.remove(b);
        for (Mating m : MATINGS) if (m.MatingId == b.matingId) m.BreedingDate = null;
        return Resp.ok("Breeding deleted successfully", null);
    }

    // ---- §5 matings ----

    /** The animal's matings, newest first. */
    static List<Mating> matings(int animalId) {
        return MATINGS.stream().filter(m -> m.AnimalId == animalId)
                .sorted(Comparator.comparing((Mating m) -> m.MatingDate).thenComparingInt(m -> m.MatingId).reversed())
                .collect(Collectors.toList());
    }

    static Resp matingList(Req r) {
        Animal a = animal(farm(r), toInt(r.q("AnimalId")));
        return Resp.ok("", a == null ? new ArrayList<Mating>() : matings(a.AnimalId));
    }

    /** Sets the dates the app derives from the mating date, where not given. */
    static void dates(Mating m, Animal a, LocalDate d, LocalDate h21, LocalDate h45, LocalDate due) {
        m.MatingDate = iso(d);
        m.HeatDetect21Date = iso(h21 != null ? h21 : d.plusDays(20));
        m.HeatDetect45Date = iso(h45 != null ? h45 : d.plusDays(44));
        m.ExpectedDueDate = iso(due != null ? due : d.plusDays(SettingApi.gestationDays(a.FarmId, a.AnimalTypeId)));
    }

    /** An undecided mating for an animal added as "Mated". */
    static void openMating(Animal a, LocalDate d) {
        Mating m = new Mating();
        m.MatingId = StubServer.nextId();
        m.farm = a.FarmId;
        m.AnimalId = a.AnimalId;
        m.MatingTypeId = 1;
        m.MatingType = label(MATING_TYPES, 1);
        dates(m, a, d, null, null, null);
        MATINGS.add(m);
    }

    /** The animal's MatingDate and MatingStatusId follow its latest mating. */
    static void latestMating(Animal a) {
        List<Mating> list = matings(a.AnimalId);
        a.MatingDate = list.isEmpty() ? a.MatingDate : list.get(0).MatingDate;
        a.MatingStatusId = list.isEmpty() ? null : list.get(0).MatingStatusId;
    }

    static Resp saveMating(Req r, boolean add) {
        int farm = farm(r);
        Mating m = add ? new Mating() : MATINGS.stream()
                .filter(x -> x.farm == farm && Integer.valueOf(x.MatingId).equals(toInt(r.s("MatingId")))).findFirst().orElse(null);
        if (m == null) return Resp.fail("Mating record not found");
        Animal a = animal(farm, toInt(r.s("AnimalId")));
        if (a == null) return Resp.fail("Animal not found");
        if (!a.female()) return Resp.fail("Mating can be added for female animals only");
        LocalDate d = date(r.s("MatingDate"));
        if (d == null) return Resp.fail("Mating date is required");
        int type = id(MATING_TYPES, r.s("MatingTypeId"));
        if (type == 0) type = id(MATING_TYPES, r.s("MatingType"));
        if (type == 0) return Resp.fail("Mating type is required");
        if (add && a.IsPregnant) return Resp.fail("Animal is already pregnant");
        if (add && matings(a.AnimalId).stream().anyMatch(x -> x.MatingStatusId == null))
            return Resp.fail("Update the result of the last mating first");
        int status = id(MATING_STATUSES, r.s("MatingStatusId"));
        if (status == 0) status = id(MATING_STATUSES, r.s("MatingStatus"));
        boolean wasPregnancy = Integer.valueOf(2).equals(m.MatingStatusId) && m.BreedingDate == null;
        m.AnimalId = a.AnimalId;
        m.MaleTagId = trim(r.s("MaleTagId"));
        m.MaleBreed = trim(r.s("MaleBreed"));
        m.Remark = r.s("Remark");
        m.MatingTypeId = type;
        m.MatingType = label(MATING_TYPES, type);
        m.Semen = r.s("Semen");
        m.Technician = r.s("Technician");
        m.Dose = r.s("Dose");
        m.Time = r.s("Time");
        dates(m, a, d, date(r.s("HeatDetect21Date")), date(r.s("HeatDetect45Date")), date(r.s("ExpectedDueDate")));
        m.MatingStatusId = add || status == 0 ? null : status;
        m.MatingStatus = m.MatingStatus_en = label(MATING_STATUSES, m.MatingStatusId);
        m.MiscarriageDate = status == 3 ? isoDate(r.s("MiscarriageDate")) : null;
        m.MiscarriageReason = status == 3 ? r.s("MiscarriageReason") : null;
        if (add) {
            m.MatingId = StubServer.nextId();
            m.farm = farm;
            MATINGS.add(m);
        }
        if (status == 2 && m.BreedingDate == null) {
            a.IsPregnant = true;
            a.PregnantDueDate = m.ExpectedDueDate;
        } else if (status == 1 || status == 3 || wasPregnancy) {
            a.IsPregnant = false;
            a.PregnantDueDate = null;
            a.PregnancyMonth = null;
        }
        latestMating(a);
        return Resp.ok(add ? "Mating added successfully" : "Mating updated successfully", null);
    }

    static Resp deleteMating(Req r) {
        Integer id = toInt(r.q("MatingId"));
        Mating m = MATINGS.stream().filter(x -> x.farm == farm(r) && Integer.valueOf(x.MatingId).equals(id)).findFirst().orElse(null);
        if (m == null) return Resp.fail("Mating record not found");
        MATINGS.remove(m);
        Animal a = animal(farm(r), m.AnimalId);
        if (a != null) {
            if (Integer.valueOf(2).equals(m.MatingStatusId) && m.BreedingDate == null) {
                a.IsPregnant = false;
                a.PregnantDueDate = null;
                a.PregnancyMonth = null;
            }
            latestMating(a);
        }
        for (Breeding b : BREEDINGS) if (b.matingId == m.MatingId) b.matingId = 0;
        return Resp.ok("Mating deleted successfully", null);
    }
}
