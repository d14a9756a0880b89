/*
 * Caches lookup lists and a few app settings as strings in one Android SharedPreferences file,
 * each under its own fixed key. Construction opens the file and one Editor that every setter
 * reuses. Each setter puts its value and commits at once, so a later getter on any instance over
 * the same file sees it. Getters read straight from the SharedPreferences object and return null
 * for a key never written. getInstance hands out one shared instance, though the public
 * constructor also allows separate ones over the same file.
 */
package com.tech.dairycattle.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    public static final String PREF_NAME = "FarmingGoatApp";
    /**
     * Created lazily by getInstance and never replaced for the life of the process.
     */
    private static AppPreferences instance = null;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = 0;
    // Constructor
    public AppPreferences(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is kept and reused by every setter, so puts from different setters all go
        // through the same object. Each setter commits right after its put, so no pending edit is
        // left waiting for another setter's commit.
        editor = pref.edit();
    }

    /**
     * Synchronized so two threads cannot both see null and create two instances. Only the Context
     * from the first call is kept; later calls ignore their argument and return that first
     * instance.
     */
    public static synchronized AppPreferences getInstance(Context context) {

        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public void setUserTypeList(String user_type_list) {
        // commit writes synchronously on the calling thread, so setters block until the file is
        // updated. Passing null to putString removes the key, after which the matching getter
        // returns null again.
        editor.putString("user_type_list", user_type_list);
        editor.commit();
    }
    public String getUserTypeList() {
        // Returns the stored string unchanged, or null if setUserTypeList was never called, so
        // callers must handle null before using the value.
        return pref.getString("user_type_list", null);
    }

    public void setEmployeetypeList(String employee_type_list) {
        editor.putString("employee_type_list", employee_type_list);
        editor.commit();
    }

    public String getEmployeetypeList() {
        return pref.getString("employee_type_list", null);
    }

    public void setAnimalStatusList(String animal_status_list) {
        editor.putString("animal_status_list", animal_status_list);
        editor.commit();
    }

    public String getAnimalStatusList() {
        return pref.getString("animal_status_list", null);
    }

    public void setAnimalTypeList(String animal_type_list) {
        editor.putString("animal_type_list", animal_type_list);
        editor.commit();
    }

    public String getAnimalTypeList() {
        return pref.getString("animal_type_list", null);
    }


    public void setAllowedAnimalTypeList(String allowed_animal_type_list) {
        editor.putString("allowed_animal_type_list", allowed_animal_type_list);
        editor.commit();
    }

    public String getAllowedAnimalTypeList() {
        return pref.getString("allowed_animal_type_list", null);
    }

    public void setAnimalBreedList(String animal_breed_list) {
        editor.putString("animal_breed_list", animal_breed_list);
        editor.commit();
    }

    public String getAnimalBreedList() {
        return pref.getString("animal_breed_list", null);
    }

    public void setAnimalSourceList(String animal_source_list) {
        editor.putString("animal_source_list", animal_source_list);
        editor.commit();
    }

    public String getAnimalSourceList() {
        return pref.getString("animal_source_list", null);
    }

    public void setGenderList(String gender_list) {
        editor.putString("gender_list", gender_list);
        editor.commit();
    }

    public String getGenderList() {
        return pref.getString("gender_list", null);
    }

    public void setBirthTypeList(String birth_type_list) {
        editor.putString("birth_type_list", birth_type_list);
        editor.commit();
    }

    public String getBirthTypeList() {
        return pref.getString("birth_type_list", null);
    }

    public void setMatingStatusList(String mating_status_list) {
        editor.putString("mating_status_list", mating_status_list);
        editor.commit();
    }

    public String getMatingStatusList() {
        return pref.getString("mating_status_list", null);
    }

    public void setVaccineList(String vaccine_list) {
        editor.putString("vaccine_list", vaccine_list);
        editor.commit();
    }

    public String getVaccineList() {
        return pref.getString("vaccine_list", null);
    }

    public void setWeightUnitList(String weight_unit_list) {
        this.editor.putString("weight_unit_list", weight_unit_list);
        this.editor.commit();
    }

    public String getWeightUnitList() {
        return this.pref.getString("weight_unit_list", null);
    }

    public void setMilkUnitList(String milk_unit_list) {
        this.editor.putString("milk_unit_list", milk_unit_list);
        this.editor.commit();
    }

    public String getMilkUnitList() {
        return this.pref.getString("milk_unit_list", null);
    }

    public void setHeightUnitList(String height_unit_list) {
        this.editor.putString("height_unit_list", height_unit_list);
        this.editor.commit();
    }

    public String getHeightUnitList() {
        return this.pref.getString("height_unit_list", null);
    }

    public void setStateList(String state_list) {
        this.editor.putString("state_list", state_list);
        this.editor.commit();
    }

    public String getStateList() {
        return this.pref.getString("state_list", null);
    }

    public void setCityList(String city_list) {
        this.editor.putString("city_list", city_list);
        this.editor.commit();
    }

    public String getCityList() {
        return this.pref.getString("city_list", null);
    }

    /**
     * The value is saved under the literal key "getAppLanguage", which setAppLanguage and
     * getAppLanguage both use. Changing the key in one method without the other would make the
     * saved language unreadable.
     */
    public void setAppLanguage(String getAppLanguage) {
        this.editor.putString("getAppLanguage", getAppLanguage);
        this.editor.commit();
    }

    public String getAppLanguage() {
        return this.pref.getString("getAppLanguage", null);
    }

    /**
     * Like the other setters, this replaces any earlier value under "units" and commits before
     * returning.
     */
    public void setUnits(String units) {
        this.editor.putString("units", units);
        this.editor.commit();
    }

    /**
     * Returns null until setUnits has run at least once.
     */
    public String getUnits() {
        return this.pref.getString("units", null);
    }

}
