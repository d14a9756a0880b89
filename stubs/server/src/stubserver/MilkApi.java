/*
 * Stand-in server (see StubServer), api.md part 2 §8: milk collections of three kinds (1 individual,
 * 2 bulk, 3 total), each keyed by date and shift; lists with a summary, and per-animal history split
 * into lactations by the animal's deliveries.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.AnimalApi.Animal;
import stubserver.StubServer.Req;
import stubserver.StubServer.Resp;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.AnimalApi.*;

public class MilkApi {

    static class Entry {
        int animalId;
        Double milk;
        String fat, snf, ts, remark;
    }

    static class Collection {
        int id, farm, kind, shiftId, noOfAnimals;
        LocalDate date;
        Double milk;
        String fat, snf, ts, remark;
        final List<Entry> entries = new ArrayList<>();

        double total() {
            return kind == 1 ? entries.stream().mapToDouble(e -> e.milk == null ? 0 : e.milk).sum() : milk == null ? 0 : milk;
        }

        int animalCount() {
            return kind == 3 ? noOfAnimals : entries.size();
        }

        JsonObject row() {
            JsonObject o = new JsonObject();
            o.addProperty("CollectionId", id);
            o.addProperty("CollectionDate", iso(date));
            o.addProperty("ShiftId", shiftId);
            o.addProperty("Shift", label(SHIFTS, shiftId));
            o.addProperty("MilkProduced", num(total()));
            o.addProperty("NoOfAnimals", String.valueOf(animalCount()));
            return o;
        }

        JsonObject detail(int farmId) {
            JsonObject o = row();
            o.addProperty("FAT", fat);
            o.addProperty("SNF", snf);
            o.addProperty("TS", ts);
            o.addProperty("Remark", remark);
            JsonArray animals = new JsonArray();
            for (Entry e : entries) {
                Animal a = animal(farmId, e.animalId);
                JsonObject x = new JsonObject();
                x.addProperty("AnimalId", e.animalId);
                x.addProperty("TagId", a == null ? null : a.TagId);
                x.addProperty("Gender", a == null ? null : a.Gender);
                if (kind == 1) {
                    x.addProperty("MilkProduced", e.milk == null ? null : num(e.milk));
                    x.addProperty("FAT", e.fat);
                    x.addProperty("SNF", e.snf);
                    x.addProperty("TS", e.ts);
                    x.addProperty("Remark", e.remark);
                }
                animals.add(x);
            }
            o.add("Animals", animals);
            return o;
        }
    }

    static final List<Collection> COLLECTIONS = new ArrayList<>();

    public static void register() {
        String[] kinds = {null, "individual", "bulk", "total"};
        for (int k = 1; k <= 3; k++) {
            int kind = k;
            route("POST", "api/milkcollection/" + kinds[k], r -> list(r, kind));
            route("GET", "api/milkcollection/" + kinds[k] + "/byid", r -> byId(r, kind));
        }
        route("POST", "api/milkcollection/delete", MilkApi::delete);
        route("POST", "api/milkcollection/individual/add/multiple", MilkApi::addIndividual);
        route("POST", "api/milkcollection/individual/delete", MilkApi::deleteEntry);
        route("POST", "api/milkcollection/bulk/add", r -> save(r, 2, true));
        route("POST", "api/milkcollection/bulk/update", r -> save(r, 2, false));
        route("POST", "api/milkcollection/total/add", r -> save(r, 3, true));
        route("POST", "api/milkcollection/total/update", r -> save(r, 3, false));
        route("GET", "api/milkcollection/history", MilkApi::history);
        route("GET", "api/milkcollection/historybybreed", r -> animalRows(r, toInt(r.q("series"))));
        route("GET", "api/milkcollection/animal", r -> animalRows(r, 0));
    }

    static void removeAnimal(int animalId) {
        for (Collection c : COLLECTIONS) c.entries.removeIf(e -> e.animalId == animalId);
    }

    static Collection find(int farmId, Integer id) {
        for (Collection c : COLLECTIONS) if (c.farm == farmId && id != null && c.id == id) return c;
        return null;
    }

    static Collection find(int farmId, int kind, LocalDate date, int shiftId) {
        for (Collection c : COLLECTIONS)
            if (c.farm == farmId && c.kind == kind && c.date.equals(date) && c.shiftId == shiftId) return c;
        return null;
    }

    static final Comparator<Collection> NEWEST = Comparator.comparing((Collection c) -> c.date)
            .thenComparingInt(c -> c.shiftId).thenComparingInt(c -> c.id).reversed();

    static Resp list(Req r, int kind) {
        boolean range = "R".equalsIgnoreCase(trim(r.s("DateType")));
        Integer last = toInt(r.s("Days"));
        LocalDate from = range ? date(r.s("FromDate")) : LocalDate.now().minusDays(last == null ? 30 : last);
        LocalDate to = range ? date(r.s("ToDate")) : LocalDate.now();
        List<Collection> all = COLLECTIONS.stream()
                .filter(c -> c.farm == farm(r) && c.kind == kind && (from == null || !c.date.isBefore(from)) && (to == null || !c.date.isAfter(to)))
                .sorted(NEWEST).collect(Collectors.toList());
        double total = all.stream().mapToDouble(Collection::total).sum();
        long days = all.stream().map(c -> c.date).distinct().count();
        int animals = all.stream().mapToInt(Collection::animalCount).sum();
        JsonObject summary = new JsonObject();
        summary.addProperty("TotalMilkProduced", num(total));
        summary.addProperty("AvgMilkPerDay", num(days == 0 ? 0 : total / days));
        summary.addProperty("AvgMilkPerAnimal", num(animals == 0 ? 0 : total / animals));
        summary.addProperty("NoOfRecords", all.size());
        JsonArray rows = new JsonArray();
        for (Collection c : page(all, toInt(r.s("page_no")), 20)) rows.add(c.row());
        JsonObject o = new JsonObject();
        o.add("Summary", summary);
        o.add("MilkCollections", rows);
        return Resp.ok("", o);
    }

    static Resp byId(Req r, int kind) {
        Collection c = find(farm(r), toInt(r.q("collectionid")));
        return c == null || c.kind != kind ? Resp.fail("Milk collection not found") : Resp.ok("", c.detail(farm(r)));
    }

    static Resp delete(Req r) {
        List<Integer> ids = r.ids("CollectionIds");
        boolean gone = COLLECTIONS.removeIf(c -> c.farm == farm(r) && ids.contains(c.id));
        return gone ? Resp.ok("Milk collection deleted successfully", new JsonObject()) : Resp.fail("Milk collection not found");
    }

    /** A reading as sent: "" or text that is no number is stored as null. */
    static String reading(String s) {
        Double d = toNum(s);
        return d == null ? null : num(d);
    }

    static JsonObject idReply(Collection c) {
        JsonObject o = new JsonObject();
        o.addProperty("CollectionId", c.id);
        return o;
    }

    static Collection create(int farm, int kind, LocalDate d, int shift) {
        Collection c = new Collection();
        c.id = StubServer.nextId();
        c.farm = farm;
        c.kind = kind;
        c.date = d;
        c.shiftId = shift;
        COLLECTIONS.add(c);
        return c;
    }

    static Resp addIndividual(Req r) {
        int farm = farm(r);
        LocalDate d = date(r.s("CollectionDate"));
        int shift = id(SHIFTS, r.s("ShiftId"));
        if (d == null) return Resp.fail("Collection date is required");
        if (shift == 0) return Resp.fail("Shift is required");
        List<Entry> entries = new ArrayList<>();
        for (Map.Entry<String, JsonElement> k : r.json().entrySet()) {
            if (!k.getKey().equalsIgnoreCase("Collections") || !k.getValue().isJsonArray()) continue;
            for (JsonElement el : k.getValue().getAsJsonArray()) {
                JsonObject o = el.getAsJsonObject();
                Animal a = animal(farm, toInt(get(o, "AnimalId")));
                if (a == null) return Resp.fail("Animal not found");
                Entry e = new Entry();
                e.animalId = a.AnimalId;
                e.milk = toNum(get(o, "MilkProduced"));
                e.fat = reading(get(o, "FAT"));
                e.snf = reading(get(o, "SNF"));
                e.ts = reading(get(o, "TS"));
                e.remark = get(o, "Remark");
                entries.removeIf(x -> x.animalId == e.animalId);
                entries.add(e);
            }
        }
        if (entries.isEmpty()) return Resp.fail("Add at least one animal");
        Collection c = find(farm, 1, d, shift);
        if (c == null) c = create(farm, 1, d, shift);
        for (Entry e : entries) {
            c.entries.removeIf(x -> x.animalId == e.animalId);
            c.entries.add(e);
        }
        return Resp.ok("Milk collection saved successfully", idReply(c));
    }

    static Resp deleteEntry(Req r) {
        Collection c = find(farm(r), toInt(r.s("CollectionId")));
        Integer animalId = toInt(r.s("AnimalId"));
        if (c == null || animalId == null || !c.entries.removeIf(e -> e.animalId == animalId)) return Resp.fail("Animal not found in this collection");
        return Resp.ok("Animal removed from collection", null);
    }

    /** Bulk or total add/update. */
    static Resp save(Req r, int kind, boolean add) {
        int farm = farm(r);
        Collection c = null;
        LocalDate d = null;
        int shift = 0;
        if (add) {
            d = date(r.s("CollectionDate"));
            shift = id(SHIFTS, r.s("ShiftId"));
            if (d == null) return Resp.fail("Collection date is required");
            if (shift == 0) return Resp.fail("Shift is required");
            if (find(farm, kind, d, shift) != null) return Resp.fail("Milk collection for this date and shift already exists");
        } else {
            c = find(farm, toInt(r.s("CollectionId")));
            if (c == null || c.kind != kind) return Resp.fail("Milk collection not found");
        }
        Double milk = toNum(r.s("MilkProduced"));
        if (milk == null || milk < 0) return Resp.fail("Enter the milk quantity");
        List<Integer> addIds = r.ids("AnimalIds"), removeIds = r.ids("RemoveAnimalIds");
        Integer count = kind == 3 ? toInt(r.s("NoOfAnimal")) : null;
        if (kind == 3 && (count == null || count < 0)) return Resp.fail("Enter the number of animals");
        for (Integer id : addIds) if (animal(farm, id) == null) return Resp.fail("Animal not found");
        if (add) c = create(farm, kind, d, shift);
        if (kind == 2) {
            c.entries.removeIf(e -> removeIds.contains(e.animalId));
            for (Integer id : new HashSet<>(addIds)) {
                if (c.entries.stream().anyMatch(e -> e.animalId == id)) continue;
                Entry e = new Entry();
                e.animalId = id;
                c.entries.add(e);
            }
        } else {
            c.noOfAnimals = count;
        }
        c.milk = milk;
        c.fat = reading(r.s("FAT"));
        c.snf = reading(r.s("SNF"));
        c.ts = reading(r.s("TS"));
        c.remark = r.s("Remark");
        return Resp.ok(add ? "Milk collection added successfully" : "Milk collection updated successfully", idReply(c));
    }

    /** An individual entry of one animal with its collection. */
    static class Milking {
        Collection c;
        Entry e;
    }

    static List<Milking> milkings(int farmId, int animalId) {
        List<Milking> list = new ArrayList<>();
        for (Collection c : COLLECTIONS) {
            if (c.farm != farmId || c.kind != 1) continue;
            for (Entry e : c.entries) {
                if (e.animalId != animalId) continue;
                Milking m = new Milking();
                m.c = c;
                m.e = e;
                list.add(m);
            }
        }
        list.sort(Comparator.comparing((Milking m) -> m.c, NEWEST));
        return list;
    }

    /** Start (inclusive) and end (exclusive, or null) of lactation n, counted from 1 by delivery. */
    static LocalDate[] lactation(int animalId, int n) {
        List<BreedingApi.Breeding> bs = BreedingApi.breedings(animalId);
        if (n < 1 || n > bs.size()) return null;
        return new LocalDate[]{bs.get(n - 1).date, n < bs.size() ? bs.get(n).date : null};
    }

    static String ordinal(int n) {
        String s = n % 100 >= 11 && n % 100 <= 13 ? "th" : n % 10 == 1 ? "st" : n % 10 == 2 ? "nd" : n % 10 == 3 ? "rd" : "th";
        return n + s;
    }

    static Resp history(Req r) {
        Animal a = animal(farm(r), toInt(r.q("animalId")));
        if (a == null) return Resp.fail("Animal not found");
        List<Milking> all = milkings(a.FarmId, a.AnimalId);
        JsonArray rows = new JsonArray();
        int n = BreedingApi.breedings(a.AnimalId).size();
        for (int i = 1; i <= n; i++) {
            LocalDate[] w = lactation(a.AnimalId, i);
            double total = all.stream().filter(m -> in(m.c.date, w)).mapToDouble(m -> m.e.milk == null ? 0 : m.e.milk).sum();
            int days = Math.max(0, AnimalApi.days(w[0], w[1] != null ? w[1] : LocalDate.now()));
            JsonObject o = new JsonObject();
            o.addProperty("BreedingCount", ordinal(i) + " Lactation");
            o.addProperty("DeliveryDate", iso(w[0]));
            o.addProperty("TotalMilkProduced", num(total));
            o.addProperty("AvgMilkProduced", num(total / Math.max(1, days)));
            o.addProperty("NoOfDaysInMilk", String.valueOf(days));
            o.addProperty("Series", i);
            rows.add(o);
        }
        return Resp.ok("", rows);
    }

    static boolean in(LocalDate d, LocalDate[] w) {
        return !d.isBefore(w[0]) && (w[1] == null || d.isBefore(w[1]));
    }

    /** The animal's own entries, newest first: all of them for series 0, else those of lactation n. */
    static Resp animalRows(Req r, Integer series) {
        Animal a = animal(farm(r), toInt(r.q("animalId")));
        if (a == null) return Resp.fail("Animal not found");
        LocalDate[] w = series == null || series == 0 ? null : lactation(a.AnimalId, series);
        JsonArray rows = new JsonArray();
        for (Milking m : milkings(a.FarmId, a.AnimalId)) {
            if (series != null && series != 0 && (w == null || !in(m.c.date, w))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("CollectionId", m.c.id);
            o.addProperty("CollectionDate", iso(m.c.date));
            o.addProperty("ShiftId", m.c.shiftId);
            o.addProperty("Shift", label(SHIFTS, m.c.shiftId));
            o.addProperty("MilkProduced", m.e.milk == null ? null : num(m.e.milk));
            rows.add(o);
        }
        return Resp.ok("", rows);
    }
}
