/*
 * Stand-in server (see StubServer): the reports of api.md part 1 §3 (FemaleConditionList) and §7, all
 * computed from the part-2 records of the token's farm.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.AnimalApi.Animal;
import stubserver.BreedingApi.Breeding;
import stubserver.BreedingApi.Mating;
import stubserver.StubServer.Req;
import stubserver.StubServer.Resp;
import stubserver.VaccineApi.Vaccination;
import stubserver.VaccineApi.Vaccine;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.AnimalApi.*;

public class ReportApi {

    public static void register() {
        route("POST", "api/femaleconditionlist/*", ReportApi::femaleCondition);
        route("GET", "api/animalSummary", ReportApi::summary);
        route("GET", "api/AnimalReport", ReportApi::animalReport);
        route("GET", "api/vaccinationDashboard", ReportApi::vaccinationDashboard);
        route("GET", "api/AnimalVaccinationlist", ReportApi::animalVaccinations);
        route("POST", "api/Report/*", ReportApi::report);
        route("POST", "api/ReportByTagId/*", ReportApi::reportByTags);
    }

    /** The farm's live animals of the type (all types when null). */
    static List<Animal> live(int farm, Integer type) {
        return animals(farm).stream().filter(a -> a.live() && (type == null || a.AnimalTypeId == type))
                .map(Animal::fresh).collect(Collectors.toList());
    }

    static int age(Animal a) {
        Integer n = toInt(a.Age);
        return n == null ? -1 : n;
    }

    static Double weight(Animal a) {
        Double w = toNum(a.CurrentWeight);
        return w != null ? w : toNum(a.BirthWeight);
    }

    // ---- part 1 §3 ----

    static Resp femaleCondition(Req r) {
        String cond = trim(r.s("Condition")) == null ? "pregnant" : r.s("Condition").trim().toLowerCase();
        boolean range = "range".equalsIgnoreCase(trim(r.s("FilterType")));
        LocalDate from = date(r.s("FromDate")), to = date(r.s("ToDate")), today = LocalDate.now();
        List<JsonObject> rows = new ArrayList<>();
        List<Integer> keys = new ArrayList<>();
        for (Animal a : live(farm(r), toInt(r.s("AnimalTypeId")))) {
            if (!a.female()) continue;
            List<Mating> ms = BreedingApi.matings(a.AnimalId);
            Mating last = ms.isEmpty() ? null : ms.get(0);
            String state = a.IsPregnant ? "pregnant" : last != null && last.MatingStatusId == null ? "mated" : "empty";
            if (!state.equals(cond)) continue;
            LocalDate event, due = null;
            String text;
            if (a.IsPregnant) {
                Mating m = ms.stream().filter(x -> Integer.valueOf(2).equals(x.MatingStatusId) && x.BreedingDate == null).findFirst().orElse(null);
                event = date(m != null ? m.MatingDate : a.MatingDate);
                due = date(a.PregnantDueDate);
                if (range ? due == null || (from != null && due.isBefore(from)) || (to != null && due.isAfter(to))
                        : due == null || !due.isBefore(today)) continue;
                text = "Pregnant";
            } else if (state.equals("mated")) {
                event = date(last.MatingDate);
                due = date(last.ExpectedDueDate);
                text = "Mated";
            } else {
                List<Breeding> bs = BreedingApi.breedings(a.AnimalId);
                LocalDate delivered = bs.isEmpty() ? null : bs.get(bs.size() - 1).date;
                event = null;
                text = "Not yet Mated";
                if (last != null) {
                    int s = last.MatingStatusId;
                    text = s == 1 ? "Last NotSuccessfull" : s == 3 ? "Last Miscarriage" : "Last Pregnant";
                    event = date(s == 3 && last.MiscarriageDate != null ? last.MiscarriageDate : s == 2 && last.BreedingDate != null ? last.BreedingDate : last.MatingDate);
                }
                if (delivered != null && (event == null || delivered.isAfter(event))) {
                    text = "Last Pregnant";
                    event = delivered;
                }
            }
            int days = event == null ? 0 : Math.max(0, AnimalApi.days(event, today));
            JsonObject o = new JsonObject();
            o.addProperty("AnimalId", String.valueOf(a.AnimalId));
            o.addProperty("TagId", a.TagId);
            o.addProperty("BreedType", a.BreedType);
            o.addProperty("Shed", a.Shed);
            o.addProperty("Age", a.Age);
            o.addProperty("NoofDays", String.valueOf(days));
            o.addProperty("MatingDate", iso(event));
            o.addProperty("ExceptedDueDate", iso(due));
            o.addProperty("Condition", text);
            o.addProperty("MatingStatuId", last == null || last.MatingStatusId == null ? null : String.valueOf(last.MatingStatusId));
            rows.add(o);
            keys.add(a.IsPregnant ? (int) due.toEpochDay() : -days);
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) order.add(i);
        order.sort(Comparator.comparing(keys::get));
        Integer size = toInt(r.s("PageSize"));
        JsonArray out = new JsonArray();
        for (int i : page(order, toInt(r.s("PageNo")), size == null || size < 1 ? 10 : size)) out.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("message", "");
        o.add("resultData", out);
        return Resp.json(200, o);
    }

    // ---- part 1 §7 ----

    static Resp summary(Req r) {
        List<Animal> all = live(farm(r), toInt(r.q("animalTypeId")));
        JsonObject o = new JsonObject();
        o.addProperty("TotalAnimal", String.valueOf(all.size()));
        o.addProperty("TotalMale", count(all, a -> "Male".equals(a.Gender_en)));
        o.addProperty("TotalFemale", count(all, Animal::female));
        o.addProperty("TotalBreeder", count(all, a -> a.Breeder));
        o.addProperty("TotalPregnant", count(all, a -> a.female() && a.IsPregnant));
        o.addProperty("TotalKids0to3", count(all, a -> age(a) >= 0 && age(a) < 3));
        o.addProperty("TotalKids3to6", count(all, a -> age(a) >= 3 && age(a) < 6));
        o.addProperty("TotalKids6to9", count(all, a -> age(a) >= 6 && age(a) < 9));
        return Resp.ok("", o);
    }

    static String count(List<Animal> all, Predicate<Animal> p) {
        return String.valueOf(all.stream().filter(p).count());
    }

    static Resp animalReport(Req r) {
        String g = r.q("gender");
        String gender = g == null ? null : g.toUpperCase().startsWith("F") ? "Female" : g.toUpperCase().startsWith("M") ? "Male" : g;
        JsonArray rows = new JsonArray();
        for (Animal a : live(farm(r), toInt(r.q("animalTypeId")))) {
            if (gender != null && !gender.equalsIgnoreCase(a.Gender_en)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("AnimalId", a.AnimalId);
            o.addProperty("TagId", a.TagId);
            o.addProperty("Gender", a.Gender);
            o.addProperty("Breed", a.BreedType);
            o.addProperty("AgeInMonth", a.AgeInMonth);
            o.addProperty("Location", a.Shed);
            Double w = weight(a);
            o.addProperty("WeightInKg", w == null ? 0 : w);
            o.addProperty("IsPregnant", a.IsPregnant);
            o.addProperty("IsBreeder", a.Breeder);
            o.addProperty("IsQurbani", a.Qurbani);
            rows.add(o);
        }
        return Resp.ok("", rows);
    }

    /** The next due vaccination per live animal of the type and vaccine: the latest one given, when it has a ValidTill. */
    static List<Vaccination> dues(int farm, Integer type, Integer vaccineId) {
        Map<Integer, Animal> animals = live(farm, type).stream().collect(Collectors.toMap(a -> a.AnimalId, a -> a));
        Map<String, Vaccination> latest = new LinkedHashMap<>();
        for (Vaccination v : VaccineApi.VACCINATIONS) {
            if (v.farm != farm || !animals.containsKey(v.AnimalId) || (vaccineId != null && v.VaccineId != vaccineId)) continue;
            latest.merge(v.AnimalId + "/" + v.VaccineId, v, (a, b) -> b.VaccineDate.compareTo(a.VaccineDate) >= 0 ? b : a);
        }
        return latest.values().stream().filter(v -> v.ValidTill != null).collect(Collectors.toList());
    }

    /** O: overdue; W: due within 7 days; M: due within 30 days. */
    static boolean due(Vaccination v, String by) {
        int days = AnimalApi.days(LocalDate.now(), date(v.ValidTill));
        return by.equals("O") ? days < 0 : days >= 0 && days <= (by.equals("W") ? 7 : 30);
    }

    static Resp vaccinationDashboard(Req r) {
        int farm = farm(r);
        Integer vaccineId = toInt(r.q("vaccineid"));
        List<Vaccination> dues = dues(farm, toInt(r.q("animalTypeId")), vaccineId);
        List<Vaccine> vaccines = VaccineApi.vaccines(farm).stream()
                .filter(v -> vaccineId == null || v.VaccineId == vaccineId).collect(Collectors.toList());
        JsonArray rows = new JsonArray();
        for (Vaccine v : page(vaccines, toInt(r.q("pageno")), 10)) {
            JsonObject o = new JsonObject();
            o.addProperty("VaccineId", String.valueOf(v.VaccineId));
            o.addProperty("VaccineName", v.VaccineName);
            for (String[] k : new String[][]{{"OverDue", "O"}, {"NextWeek", "W"}, {"NextMonth", "M"}})
                o.addProperty(k[0], String.valueOf(dues.stream().filter(x -> x.VaccineId == v.VaccineId && due(x, k[1])).count()));
            rows.add(o);
        }
        return Resp.ok("", rows);
    }

    static Resp animalVaccinations(Req r) {
        int farm = farm(r);
        String by = r.q("searchby") == null ? "" : r.q("searchby").toUpperCase();
        JsonArray rows = new JsonArray();
        if (!by.equals("O") && !by.equals("W") && !by.equals("M")) return Resp.ok("", rows);
        List<Vaccination> list = dues(farm, toInt(r.q("animalTypeId")), toInt(r.q("vaccineid"))).stream()
                .filter(v -> due(v, by)).sorted(Comparator.comparing(v -> v.ValidTill)).collect(Collectors.toList());
        for (Vaccination v : list) {
            Animal a = animal(farm, v.AnimalId).fresh();
            JsonObject o = new JsonObject();
            o.addProperty("AnimalId", String.valueOf(a.AnimalId));
            o.addProperty("TagId", a.TagId);
            o.addProperty("AgeInMonth", a.AgeInMonth);
            o.addProperty("Shed", a.Shed);
            o.addProperty("Breed", a.BreedType);
            o.addProperty("VaccineId", String.valueOf(v.VaccineId));
            o.addProperty("VaccineName", v.VaccineName);
            o.addProperty("DueDate", v.ValidTill);
            o.addProperty("Days", String.valueOf(AnimalApi.days(LocalDate.now(), date(v.ValidTill))));
            rows.add(o);
        }
        return Resp.ok("", rows);
    }

    static JsonObject reportRow(Animal a) {
        a.fresh();
        JsonObject o = new JsonObject();
        o.addProperty("AnimalId", a.AnimalId);
        o.addProperty("TagId", a.TagId);
        o.addProperty("Breed", a.BreedType);
        o.addProperty("Gender", a.Gender);
        o.addProperty("AgeInMonth", a.AgeInMonth);
        Double w = weight(a);
        o.addProperty("WeightInKg", w == null ? null : num(w));
        o.addProperty("ReadyToSell", bool(a.IsReadyToSell) ? "Yes" : "No");
        o.addProperty("SellingPrice", a.SellingPrice);
        return o;
    }

    static Resp report(Req r) {
        String gender = trim(r.s("gender")), status = trim(r.s("status")), ready = trim(r.s("isReadyToSell"));
        Integer breedId = toInt(r.s("breedId")), sourceId = toInt(r.s("sourceId"));
        Double min = toNum(r.s("minWeight")), max = toNum(r.s("maxWeight"));
        LocalDate from = date(r.s("fromDate")), to = date(r.s("toDate"));
        JsonArray rows = new JsonArray();
        for (Animal a : animals(farm(r))) {
            Double w = weight(a);
            LocalDate born = date(a.BirthDate);
            if ((gender != null && !gender.equalsIgnoreCase(a.Gender_en))
                    || (breedId != null && !breedId.equals(a.BreedId))
                    || (status != null && !status.equalsIgnoreCase(a.Status_en))
                    || (sourceId != null && !sourceId.equals(a.SourceId))
                    || ((min != null || max != null) && (w == null || (min != null && w < min) || (max != null && w > max)))
                    || (ready != null && bool(ready) != bool(a.IsReadyToSell))
                    || (from != null && (born == null || born.isBefore(from)))
                    || (to != null && (born == null || born.isAfter(to)))) continue;
            rows.add(reportRow(a));
        }
        return Resp.ok("", rows);
    }

    static Resp reportByTags(Req r) {
        List<String> tags = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
            if (!e.getKey().equalsIgnoreCase("TagIds") || !e.getValue().isJsonArray()) continue;
            for (JsonElement t : e.getValue().getAsJsonArray()) if (!t.isJsonNull()) tags.add(t.getAsString());
        }
        List<Animal> found = new ArrayList<>();
        for (String t : tags) {
            Animal a = byTag(farm(r), t);
            if (a != null && !found.contains(a)) found.add(a);
        }
        JsonArray rows = new JsonArray();
        for (Animal a : found) rows.add(reportRow(a));
        return Resp.ok("", rows);
    }
}
