/*
 * Stand-in server (see StubServer), api.md part 2 §6: the farm's vaccine catalogue and the vaccinations
 * given to animals, each with its ValidTill (vaccine date + the vaccine's NumberOfDays).
 */
package stubserver;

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

public class VaccineApi {

    public static class Vaccine {
        public int VaccineId;
        public String VaccineName, GivenEvery, Unit, NumberOfDays, Remarks, NextVaccineDate;
        transient int farm;
    }

    public static class Vaccination {
        public int VaccinationId, AnimalId, VaccineId;
        public String VaccineName, VaccineDate, ValidTill, NoOfDays, Unit, GivenEvery, Remarks;
        transient int farm;
    }

    static final List<Vaccine> VACCINES = new ArrayList<>();
    static final List<Vaccination> VACCINATIONS = new ArrayList<>();

    public static void register() {
        route("GET", "api/Vaccine", VaccineApi::vaccines);
        route("DELETE", "api/Vaccine", VaccineApi::deleteVaccine);
        route("POST", "api/AddVacccine", r -> saveVaccine(r, true));
        route("PUT", "api/UpdateVacccine", r -> saveVaccine(r, false));
        route("GET", "api/VaccinationAPI", VaccineApi::vaccinations);
        route("DELETE", "api/VaccinationAPI", r -> deleteVaccinations(r, Collections.singletonList(toInt(r.q("VaccinationId")))));
        route("POST", "api/DeleteVaccinations", r -> deleteVaccinations(r, r.ids("Ids")));
        route("POST", "api/singlevaccination", r -> vaccinate(r, null, Collections.singletonList(toInt(r.s("AnimalId")))));
        route("POST", "api/massVaccination", r -> vaccinate(r, null, r.ids("AnimalIds")));
        route("PUT", "api/UpdateVaccination", r -> vaccinate(r, toInt(r.s("VaccinationId")), Collections.singletonList(toInt(r.s("AnimalId")))));
    }

    static void removeAnimal(int animalId) {
        VACCINATIONS.removeIf(v -> v.AnimalId == animalId);
    }

    static Vaccine vaccine(int farmId, Integer id) {
        for (Vaccine v : VACCINES) if (v.farm == farmId && id != null && v.VaccineId == id) return v;
        return null;
    }

    static List<Vaccine> vaccines(int farmId) {
        return VACCINES.stream().filter(v -> v.farm == farmId)
                .sorted(Comparator.comparing(v -> v.VaccineName.toLowerCase())).collect(Collectors.toList());
    }

    /** Days a vaccine stays valid: D n, M 30n + n/2, Y 365n; 0 for one time. */
    static int numberOfDays(int n, String unit) {
        return unit.equals("Y") ? 365 * n : unit.equals("M") ? 30 * n + n / 2 : n;
    }

    static Resp vaccines(Req r) {
        if (r.q("VaccineId") == null) return Resp.ok("", vaccines(farm(r)));
        Vaccine v = vaccine(farm(r), toInt(r.q("VaccineId")));
        return v == null ? Resp.fail("Vaccine not found") : Resp.ok("", v);
    }

    static Resp saveVaccine(Req r, boolean add) {
        int farm = farm(r);
        Vaccine v = add ? new Vaccine() : vaccine(farm, toInt(r.s("VaccineID")));
        if (v == null) return Resp.fail("Vaccine not found");
        String name = trim(r.s("VaccineName"));
        if (name == null) return Resp.fail("Vaccine name is required");
        Integer every = trim(r.s("GivenEvery")) == null ? Integer.valueOf(0) : toInt(r.s("GivenEvery"));
        if (every == null || every < 0) return Resp.fail("Enter a valid period");
        String unit = trim(r.s("Unit")) == null ? "D" : r.s("Unit").trim().substring(0, 1).toUpperCase();
        if (!"DMY".contains(unit)) return Resp.fail("Unit must be D, M or Y");
        for (Vaccine o : vaccines(farm))
            if (o != v && o.VaccineName.equalsIgnoreCase(name)) return Resp.fail("Vaccine already exists");
        v.VaccineName = name;
        v.GivenEvery = String.valueOf(every);
        v.Unit = unit;
        v.NumberOfDays = String.valueOf(numberOfDays(every, unit));
        v.Remarks = r.s("Remarks");
        if (add) {
            v.VaccineId = StubServer.nextId();
            v.farm = farm;
            VACCINES.add(v);
        }
        return Resp.ok(add ? "Vaccine added successfully" : "Vaccine updated successfully", v);
    }

    static Resp deleteVaccine(Req r) {
        Vaccine v = vaccine(farm(r), toInt(r.q("vaccineid")));
        if (v == null) return Resp.fail("Vaccine not found");
        VACCINES.remove(v);
        return Resp.ok("Vaccine deleted successfully", null);
    }

    static Resp vaccinations(Req r) {
        Integer animalId = toInt(r.q("AnimalId"));
        List<Vaccination> list = VACCINATIONS.stream().filter(v -> v.farm == farm(r) && animalId != null && v.AnimalId == animalId)
                .sorted(Comparator.comparing((Vaccination v) -> v.VaccineDate).thenComparingInt(v -> v.VaccinationId).reversed())
                .collect(Collectors.toList());
        return Resp.ok("", list);
    }

    /** Adds one vaccination per animal, or updates vaccinationId when given. */
    static Resp vaccinate(Req r, Integer vaccinationId, List<Integer> animalIds) {
        int farm = farm(r);
        Vaccination old = null;
        if (vaccinationId != null) {
            old = VACCINATIONS.stream().filter(v -> v.farm == farm && v.VaccinationId == vaccinationId).findFirst().orElse(null);
            if (old == null) return Resp.fail("Vaccination not found");
        }
        Vaccine vac = vaccine(farm, toInt(r.s("VaccineID")));
        if (vac == null && old != null) vac = vaccine(farm, old.VaccineId);
        if (vac == null) return Resp.fail("Select a vaccine");
        LocalDate d = date(r.s("VaccineDate"));
        if (d == null) return Resp.fail("Vaccine date is required");
        List<Animal> animals = new ArrayList<>();
        for (Integer id : animalIds) {
            Animal a = animal(farm, id);
            if (a == null) return Resp.fail("Animal not found");
            if (!animals.contains(a)) animals.add(a);
        }
        if (animals.isEmpty()) return Resp.fail("Select at least one animal");
        for (Animal a : animals) {
            Vaccination v = old != null ? old : new Vaccination();
            v.AnimalId = a.AnimalId;
            v.VaccineId = vac.VaccineId;
            v.VaccineName = vac.VaccineName;
            v.NoOfDays = vac.NumberOfDays;
            v.Unit = vac.Unit;
            v.GivenEvery = vac.GivenEvery;
            v.VaccineDate = iso(d);
            int days = toInt(vac.NumberOfDays);
            v.ValidTill = days > 0 ? iso(d.plusDays(days)) : null;
            v.Remarks = r.s("remarks");
            if (old == null) {
                v.VaccinationId = StubServer.nextId();
                v.farm = farm;
                VACCINATIONS.add(v);
            }
        }
        return Resp.ok(old != null ? "Vaccination updated successfully" : "Vaccination added successfully", null);
    }

    static Resp deleteVaccinations(Req r, List<Integer> ids) {
        boolean gone = VACCINATIONS.removeIf(v -> v.farm == farm(r) && ids.contains(v.VaccinationId));
        return gone ? Resp.ok("Vaccination deleted successfully", null) : Resp.fail("Vaccination not found");
    }
}
