/*
 * Stand-in server (see StubServer): api.md part 2 §7, sheds (an animal's Shed text) and moving animals
 * between them, and part 1 §8, the open Print page with funReportData(printType, ids, farmId) and the
 * open api/PrintData it reads the tags from.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.AnimalApi.Animal;
import stubserver.StubServer.Req;
import stubserver.StubServer.Resp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static stubserver.AnimalApi.*;

public class LocationApi {

    public static void register() {
        route("GET", "api/animalbylocation", LocationApi::locations);
        route("GET", "api/allanimalbylocation", LocationApi::animalsAt);
        route("POST", "api/moveanimal", r -> move(r, java.util.Collections.singletonList(toInt(r.s("AnimalId")))));
        route("POST", "api/movemassanimal", r -> move(r, r.ids("AnimalIds")));
        StubServer.open("GET", "Print", r -> Resp.bytes(200, "text/html; charset=utf-8", PAGE.getBytes(StandardCharsets.UTF_8)));
        StubServer.open("GET", "api/PrintData", LocationApi::printData);
    }

    static Resp locations(Req r) {
        TreeMap<String, Integer> counts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Animal a : animals(farm(r))) if (a.live() && a.Shed != null) counts.merge(a.Shed, 1, Integer::sum);
        JsonArray rows = new JsonArray();
        counts.forEach((name, n) -> {
            JsonObject o = new JsonObject();
            o.addProperty("LocationName", name);
            o.addProperty("Count", n);
            rows.add(o);
        });
        return Resp.ok("", rows);
    }

    static Resp animalsAt(Req r) {
        String name = trim(r.q("locationname"));
        String gender = trim(r.q("gender"));
        List<Animal> list = animals(farm(r)).stream()
                .filter(a -> a.live() && name != null && name.equalsIgnoreCase(a.Shed) && (gender == null || gender.equalsIgnoreCase(a.Gender_en)))
                .sorted(Comparator.comparing(a -> a.TagId.toLowerCase())).collect(Collectors.toList());
        list.forEach(Animal::fresh);
        return Resp.ok("", list);
    }

    static Resp move(Req r, List<Integer> ids) {
        String shed = trim(r.s("NewLocation"));
        if (shed == null) return Resp.fail("Location is required");
        List<Animal> list = new ArrayList<>();
        for (Integer id : ids) {
            Animal a = animal(farm(r), id);
            if (a == null) return Resp.fail("Animal not found");
            list.add(a);
        }
        if (list.isEmpty()) return Resp.fail("Select at least one animal");
        for (Animal a : list) a.Shed = a.Location = shed;
        JsonObject o = new JsonObject();
        o.addProperty("NewLocation", shed);
        o.addProperty("Count", list.size());
        return Resp.ok(list.size() == 1 ? "Animal moved successfully" : list.size() + " animals moved successfully", o);
    }

    /** Open: the tag data of the farm's animals ids (comma-separated), in that order. */
    static Resp printData(Req r) {
        Integer farm = toInt(r.q("farmId"));
        String ids = r.q("ids");
        JsonArray rows = new JsonArray();
        if (farm == null || ids == null) return Resp.ok("", rows);
        String unit = SettingApi.units(farm).get("weight_Code").getAsString();
        synchronized (LOCK) {
            for (String id : ids.split(",")) {
                Animal a = animal(farm, toInt(id));
                if (a == null) continue;
                a.fresh();
                JsonObject o = new JsonObject();
                o.addProperty("TagId", a.TagId);
                o.addProperty("Breed", a.BreedType);
                o.addProperty("Gender", a.Gender);
                o.addProperty("Age", a.Age);
                o.addProperty("Weight", a.CurrentWeight != null ? a.CurrentWeight : a.BirthWeight);
                o.addProperty("WeightUnit", unit);
                o.addProperty("SellingPrice", a.SellingPrice);
                rows.add(o);
            }
        }
        return Resp.ok("", rows);
    }

    static final String PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Print</title>\n<style>\n"
            + "body{font-family:sans-serif;margin:8px}\n#tags{display:flex;flex-wrap:wrap;gap:8px}\n"
            + ".tag{border:2px dashed #333;width:160px;min-height:110px;padding:8px;box-sizing:border-box;page-break-inside:avoid}\n"
            + ".tag .id{font-size:20px;font-weight:bold;margin-bottom:4px}\n.tag div{font-size:13px}\n"
            + "</style></head><body><div id=\"tags\"></div>\n<script>\n"
            + "function line(box, label, value) {\n"
            + "  if (value === null || value === undefined || value === '') return;\n"
            + "  var d = document.createElement('div'); d.textContent = label ? label + ': ' + value : value; box.appendChild(d);\n"
            + "}\n"
            + "function funReportData(printType, ids, farmId) {\n"
            + "  var tags = document.getElementById('tags'); tags.innerHTML = '';\n"
            + "  if (printType === 'empty') {\n"
            + "    var n = parseInt(ids, 10) || 0;\n"
            + "    for (var i = 0; i < n; i++) { var b = document.createElement('div'); b.className = 'tag'; tags.appendChild(b); }\n"
            + "    return;\n"
            + "  }\n"
            + "  var xhr = new XMLHttpRequest();\n"
            + "  xhr.open('GET', 'api/PrintData?farmId=' + encodeURIComponent(farmId) + '&ids=' + encodeURIComponent(ids));\n"
            + "  xhr.onload = function () {\n"
            + "    var rows = JSON.parse(xhr.responseText).response || [];\n"
            + "    rows.forEach(function (a) {\n"
            + "      var box = document.createElement('div'); box.className = 'tag';\n"
            + "      var t = document.createElement('div'); t.className = 'id'; t.textContent = a.TagId; box.appendChild(t);\n"
            + "      line(box, 'Breed', a.Breed); line(box, 'Gender', a.Gender);\n"
            + "      line(box, 'Age', a.Age ? a.Age + ' months' : '');\n"
            + "      line(box, 'Weight', a.Weight ? a.Weight + ' ' + a.WeightUnit : '');\n"
            + "      if (printType === 'with-price') line(box, 'Price', a.SellingPrice);\n"
            + "      tags.appendChild(box);\n"
            + "    });\n"
            + "  };\n"
            + "  xhr.send();\n"
            + "}\n"
            + "</script></body></html>\n";
}
