/*
 * Stand-in server (see StubServer): the farm's income and expense book of api.md part 1 §6:
 * categories, transactions, their photos, and the photo files served back under uploads/expense.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FinanceApi {

    private static final class Category {
        int CategoryId, farmId;
        String CategoryName;
    }

    private static final class Tx {
        int id, farmId, categoryId;
        LocalDate date;
        boolean income;
        BigDecimal amount;
        String remark;
        final List<Integer> images = new ArrayList<>();
    }

    private static final int PAGE = 20;
    private static final Map<Integer, Category> CATEGORIES = new LinkedHashMap<>();
    private static final Map<Integer, Tx> TXS = new LinkedHashMap<>();
    private static final Map<Integer, byte[]> IMAGES = new LinkedHashMap<>();

    public static void register() {
        StubServer.route("GET", "api/expensecategory", FinanceApi::categories);
        StubServer.route("POST", "api/category", FinanceApi::addCategory);
        StubServer.route("PUT", "api/category", FinanceApi::updateCategory);
        StubServer.route("DELETE", "api/category", FinanceApi::deleteCategory);
        StubServer.route("POST", "api/getincomeexpense", FinanceApi::list);
        StubServer.route("POST", "api/incomeexpense", FinanceApi::add);
        StubServer.route("PUT", "api/incomeexpense", FinanceApi::update);
        StubServer.route("DELETE", "api/incomeexpense", FinanceApi::delete);
        StubServer.route("POST", "api/incomeexpensewithimage", FinanceApi::addWithImage);
        StubServer.route("GET", "api/ExpenseImage", FinanceApi::images);
        StubServer.route("POST", "api/ExpenseImage/add", FinanceApi::addImage);
        StubServer.route("POST", "api/ExpenseImage/Delete", FinanceApi::deleteImage);
        StubServer.open("GET", "uploads/expense/*", FinanceApi::serveImage);
    }

    private static String money(BigDecimal b) {
        return b.signum() == 0 ? "0" : b.stripTrailingZeros().toPlainString();
    }

    private static Category category(int farmId, int id) {
        Category c = CATEGORIES.get(id);
        return c == null || c.farmId != farmId ? null : c;
    }

    private static Category categoryByName(int farmId, String name) {
        for (Category c : CATEGORIES.values()) {
            if (c.farmId == farmId && c.CategoryName.equalsIgnoreCase(name)) return c;
        }
        return null;
    }

    private static Tx tx(int farmId, String id) {
        Tx t = TXS.get(AccountApi.num(id));
        return t == null || t.farmId != farmId ? null : t;
    }

    private static JsonObject json(Tx t) {
        JsonObject o = new JsonObject();
        o.addProperty("TransactionId", t.id);
        o.addProperty("Date", t.date + "T00:00:00");
        o.addProperty("CategoryId", t.categoryId);
        Category c = CATEGORIES.get(t.categoryId);
        o.addProperty("CategoryName", c == null ? null : c.CategoryName);
        o.addProperty("IsIncome", t.income);
        o.addProperty("Amount", money(t.amount));
        o.addProperty("Remark", t.remark);
        return o;
    }

    private static synchronized StubServer.Resp categories(StubServer.Req r) {
        JsonArray a = new JsonArray();
        for (Category c : CATEGORIES.values()) {
            if (c.farmId != r.user.FarmId) continue;
            JsonObject o = new JsonObject();
            o.addProperty("CategoryId", c.CategoryId);
            o.addProperty("CategoryName", c.CategoryName);
            a.add(o);
        }
        return StubServer.Resp.ok("", a);
    }

    private static synchronized StubServer.Resp addCategory(StubServer.Req r) {
        String name = AccountApi.orNull(r.s("categoryName"));
        if (name == null) return StubServer.Resp.fail("Enter a category name");
        if (categoryByName(r.user.FarmId, name) != null) return StubServer.Resp.fail("This category already exists");
        Category c = new Category();
        c.CategoryId = StubServer.nextId();
        c.farmId = r.user.FarmId;
        c.CategoryName = name;
        CATEGORIES.put(c.CategoryId, c);
        return StubServer.Resp.ok("Category added successfully", null);
    }

    private static synchronized StubServer.Resp updateCategory(StubServer.Req r) {
        Category c = category(r.user.FarmId, AccountApi.num(r.s("CategoryId")));
        if (c == null) return StubServer.Resp.fail("Category not found");
        String name = AccountApi.orNull(r.s("categoryName"));
        if (name == null) return StubServer.Resp.fail("Enter a category name");
        Category same = categoryByName(r.user.FarmId, name);
        if (same != null && same != c) return StubServer.Resp.fail("This category already exists");
        c.CategoryName = name;
        return StubServer.Resp.ok("Category updated successfully", null);
    }

    private static synchronized StubServer.Resp deleteCategory(StubServer.Req r) {
        Category c = category(r.user.FarmId, AccountApi.num(r.q("categoryid")));
        if (c == null) return StubServer.Resp.fail("Category not found");
        if (TXS.values().stream().anyMatch(t -> t.categoryId == c.CategoryId))
            return StubServer.Resp.fail("This category is in use and can't be deleted");
        CATEGORIES.remove(c.CategoryId);
        return StubServer.Resp.ok("Category deleted successfully", null);
    }

    private static List<Integer> categoryIds(StubServer.Req r) {
        for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
            if (e.getKey().equalsIgnoreCase("categoryId") && e.getValue().isJsonArray()) return r.ids(e.getKey());
        }
        return List.of();
    }

    private static synchronized StubServer.Resp list(StubServer.Req r) {
        int farmId = r.user.FarmId;
        LocalDate from, to;
        if ("R".equalsIgnoreCase(r.s("DateType"))) {
            from = AnimalApi.date(r.s("FromDate"));
            to = AnimalApi.date(r.s("ToDate"));
            if (from == null || to == null) return StubServer.Resp.fail("Select a valid date range");
        } else {
            to = LocalDate.now();
            from = to.minusDays(AccountApi.num(r.s("Days")));
        }
        List<Integer> cats = categoryIds(r);
        String type = r.s("FilterType");
        List<Tx> found = new ArrayList<>();
        BigDecimal income = BigDecimal.ZERO, expense = BigDecimal.ZERO;
        for (Tx t : TXS.values()) {
            if (t.farmId != farmId || t.date.isBefore(from) || t.date.isAfter(to)) continue;
            if (!cats.isEmpty() && !cats.contains(t.categoryId)) continue;
            if (t.income) income = income.add(t.amount);
            else expense = expense.add(t.amount);
            if ("I".equalsIgnoreCase(type) && !t.income || "E".equalsIgnoreCase(type) && t.income) continue;
            found.add(t);
        }
        found.sort(Comparator.comparing((Tx t) -> t.date).thenComparingInt(t -> t.id).reversed());
        int page = Math.max(1, AccountApi.num(r.s("page_no")));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) items.add(json(found.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("TotalIncome", money(income));
        o.addProperty("TotalExpense", money(expense));
        o.addProperty("NetAmount", money(income.subtract(expense)));
        o.add("IncomeExpense", items);
        return StubServer.Resp.ok("", o);
    }

    /** Fills t from the sent fields (JSON body or multipart); an error message, or null. */
    private static String fill(Tx t, int farmId, String date, String categoryId, String isIncome, String amount, String remark) {
        LocalDate d = AnimalApi.date(date);
        if (d == null) return "Select a valid date";
        if (category(farmId, AccountApi.num(categoryId)) == null) return "Select a category";
        if (isIncome == null || !isIncome.equalsIgnoreCase("true") && !isIncome.equalsIgnoreCase("false"))
            return "Select income or expense";
        BigDecimal a;
        try {
            a = new BigDecimal(amount.trim()).abs();
        } catch (Exception e) {
            return "Enter a valid amount";
        }
        if (a.signum() == 0) return "Enter a valid amount";
        t.date = d;
        t.categoryId = AccountApi.num(categoryId);
        t.income = Boolean.parseBoolean(isIncome.toLowerCase());
        t.amount = a;
        t.remark = remark == null || remark.trim().isEmpty() ? null : remark.trim();
        return null;
    }

    private static Tx newTx(int farmId) {
        Tx t = new Tx();
        t.id = StubServer.nextId();
        t.farmId = farmId;
        return t;
    }

    private static synchronized StubServer.Resp add(StubServer.Req r) {
        Tx t = newTx(r.user.FarmId);
        String err = fill(t, r.user.FarmId, r.s("Date"), r.s("CategoryId"), r.s("IsIncome"), r.s("Amount"), r.s("Remark"));
        if (err != null) return StubServer.Resp.fail(err);
        TXS.put(t.id, t);
        return StubServer.Resp.ok("Record added successfully", json(t));
    }

    private static synchronized StubServer.Resp update(StubServer.Req r) {
        Tx t = tx(r.user.FarmId, r.s("id"));
        if (t == null) return StubServer.Resp.fail("Record not found");
        Tx changed = newTx(r.user.FarmId);
        String err = fill(changed, r.user.FarmId, r.s("Date"), r.s("CategoryId"), r.s("IsIncome"), r.s("Amount"), r.s("Remark"));
        if (err != null) return StubServer.Resp.fail(err);
        t.date = changed.date;
        t.categoryId = changed.categoryId;
        t.income = changed.income;
        t.amount = changed.amount;
        t.remark = changed.remark;
        return StubServer.Resp.ok("Record updated successfully", json(t));
    }

    private static synchronized StubServer.Resp delete(StubServer.Req r) {
        Tx t = tx(r.user.FarmId, r.q("incomeexpenseid"));
        if (t == null) return StubServer.Resp.fail("Record not found");
        for (int img : t.images) IMAGES.remove(img);
        TXS.remove(t.id);
        return StubServer.Resp.ok("Record deleted successfully", null);
    }

    private static synchronized StubServer.Resp addWithImage(StubServer.Req r) {
        Multipart m = Multipart.parse(r);
        Tx t = newTx(r.user.FarmId);
        String err = fill(t, r.user.FarmId, m.field("Date"), m.field("CategoryId"), m.field("IsIncome"), m.field("Amount"), m.field("Remark"));
        if (err != null) return StubServer.Resp.fail(err);
        TXS.put(t.id, t);
        byte[] file = m.file("filepath");
        if (file != null) storeImage(t, file);
        return StubServer.Resp.ok("Record added successfully", json(t));
    }

    private static void storeImage(Tx t, byte[] file) {
        int id = StubServer.nextId();
        IMAGES.put(id, file);
        t.images.add(id);
    }

    private static synchronized StubServer.Resp images(StubServer.Req r) {
        JsonArray a = new JsonArray();
        if (r.q("id") == null) return StubServer.Resp.ok("", a);
        Tx t = tx(r.user.FarmId, r.q("id"));
        if (t == null) return StubServer.Resp.fail("Record not found");
        for (int img : t.images) a.add(StubServer.baseUrl() + "Uploads/Expense/" + img + ".jpg");
        return StubServer.Resp.ok("", a);
    }

    private static synchronized StubServer.Resp addImage(StubServer.Req r) {
        Tx t = tx(r.user.FarmId, r.q("id"));
        if (t == null) return StubServer.Resp.fail("Record not found");
        byte[] file = Multipart.parse(r).file("filepath");
        if (file == null) return StubServer.Resp.fail("Select an image");
        storeImage(t, file);
        return StubServer.Resp.ok("Image uploaded successfully", null);
    }

    private static synchronized StubServer.Resp deleteImage(StubServer.Req r) {
        Tx t = tx(r.user.FarmId, r.q("id"));
        Integer img = AccountApi.num(r.q("imgid"));
        if (t == null || !t.images.contains(img)) return StubServer.Resp.fail("Image not found");
        t.images.remove(img);
        IMAGES.remove(img);
        return StubServer.Resp.ok("Image deleted successfully", img);
    }

    private static synchronized StubServer.Resp serveImage(StubServer.Req r) {
        String name = r.rest;
        int dot = name.lastIndexOf('.');
        byte[] b = IMAGES.get(AccountApi.num(dot < 0 ? name : name.substring(0, dot)));
        if (b == null) return StubServer.Resp.error(404, "The image was not found.");
        return StubServer.Resp.bytes(200, "image/jpeg", b);
    }
}
