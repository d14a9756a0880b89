/*
 * Builds the fixed lists that screens use to fill their menus, pickers and filters, such as
 * languages, dashboard tiles, the side menu, report and submenu entries, yes/no choices, female
 * conditions, an overall animal report, date range filters and owner types. Each static method
 * creates a new ArrayList on every call and fills it with newly constructed models, mostly
 * labelled from the given Context's resources. It then returns the list, so a caller can change
 * its copy without affecting later calls. Insertion order is display order, and where ids are set
 * they run from 1 upward in that order. None of the methods reads or writes state shared with
 * another method.
 */
package com.tech.dairycattle.utils;

import android.content.Context;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.DashboardModel;
import com.tech.dairycattle.model.DateRangeFilterModel;
import com.tech.dairycattle.model.LanguageModel;
import com.tech.dairycattle.model.MenuModel;
import com.tech.dairycattle.model.OverallReportModel;
import com.tech.dairycattle.model.SelectionModel;

import java.util.ArrayList;

/**
 * Every list builder here is static and needs only the Context passed to it, so no instance has to
 * be created to use them.
 */
public class DataSet {
    private Context context;

    /**
     * Returns three languages with String ids "1" to "3". Names are looked up through
     * context.getString, which uses the context's current locale, so the labels appear in
     * whichever language is active when this is called.
     */
    public static ArrayList<LanguageModel> getLanguageList(Context context) {
        ArrayList<LanguageModel> mlist = new ArrayList<>();
        LanguageModel languageModel =new LanguageModel();
        languageModel.setId("1");
        languageModel.setName(context.getString(R.string.lang_english));
        mlist.add(languageModel);
        // Each entry must be a new object before its setters run. If one object were reused, the
        // list would hold the same reference three times, and every row would show the last values
        // set.
        languageModel =new LanguageModel();
        languageModel.setId("2");
        languageModel.setName(context.getString(R.string.lang_hindi));
        mlist.add(languageModel);
        languageModel =new LanguageModel();
        languageModel.setId("3");
        languageModel.setName(context.getString(R.string.lang_marathi));
        mlist.add(languageModel);
        return mlist;
    }

    /**
     * Returns two settings entries as DashboardModel, with int ids 1 and 2 and mipmap icon
     * resource ids.
     */
    public static ArrayList<DashboardModel> getSettingModelList(Context context) {
        ArrayList<DashboardModel> menuList = new ArrayList<>();
        DashboardModel menuModel = new DashboardModel();
        menuModel.setId(1);
        menuModel.setName(context.getString(R.string.menu_profile_setting));
        menuModel.setIcon(R.mipmap.menu_user_setting);
        menuList.add(menuModel);


        menuModel = new DashboardModel();
        menuModel.setId(2);
        menuModel.setName(context.getString(R.string.menu_change_password));
        menuModel.setIcon(R.mipmap.menu_change_password);
        menuList.add(menuModel);

        return menuList;
    }

    /**
     * Unlike the DashboardModel lists, this uses MenuModel, whose id is a String and whose icon
     * goes through setImage. The two list types can't be swapped in an adapter without changing
     * the model.
     */
    public static ArrayList<MenuModel> getReportModelList(Context context) {
        ArrayList<MenuModel> menuList = new ArrayList<>();
        MenuModel menuModel = new MenuModel();
        menuModel.setId("1");
        menuModel.setName(context.getString(R.string.str_generate_report));
        menuModel.setImage(R.mipmap.menu_user_setting);
        menuList.add(menuModel);


         menuModel = new MenuModel();
        menuModel.setId("2");
        menuModel.setName(context.getString(R.string.str_print_tag_id));
        menuModel.setImage(R.mipmap.menu_change_password);
        menuList.add(menuModel);

        return menuList;
    }


    /**
     * Yes is added first with id "1" and No second with id "2", so position 0 means yes and
     * position 1 means no.
     */
    public static ArrayList<SelectionModel> getReadyToSelllList(Context context) {
        ArrayList<SelectionModel> menuList = new ArrayList<>();
            SelectionModel menuModel = new SelectionModel();
        menuModel.setId("1");
        menuModel.setName(context.getString(R.string.btn_yes));

        menuList.add(menuModel);

        menuModel = new SelectionModel();
        menuModel.setId("2");
        menuModel.setName(context.getString(R.string.btn_no));
        menuList.add(menuModel);

        return menuList;
    }


    /**
     * Returns sixteen tiles whose int id is always position plus one; for example, the reports
     * tile sits at index 8 with id 9. These ids don't match getMenuList, where a dashboard entry
     * comes first and shifts the shared items up by one. So code that switches on an id must use
     * the numbering of the list it came from.
     */
    public static ArrayList<DashboardModel> getDashboardList(Context context, String userType) {
        ArrayList<DashboardModel> menuList = new ArrayList<>();
        DashboardModel menuModel = new DashboardModel();
        menuModel.setId(1);
        menuModel.setName(context.getString(R.string.menu_breed));
        menuModel.setIcon(R.mipmap.menu_home_breed);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(2);
        menuModel.setName(context.getString(R.string.menu_animal));
        menuModel.setIcon(R.mipmap.menu_home_animal);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(3);
        menuModel.setName(context.getString(R.string.menu_employee));
        menuModel.setIcon(R.mipmap.menu_home_employee);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(4);
        menuModel.setName(context.getString(R.string.menu_location));
        menuModel.setIcon(R.mipmap.menu_home_location);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(5);
        menuModel.setName(context.getString(R.string.menu_vaccine));
        menuModel.setIcon(R.mipmap.menu_home_vaccines);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(6);
        menuModel.setName(context.getString(R.string.menu_weight));
        menuModel.setIcon(R.mipmap.menu_home_weight);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(7);
        menuModel.setName(context.getString(R.string.menu_matings));
        menuModel.setIcon(R.mipmap.menu_home_mating);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(8);
        menuModel.setName(context.getString(R.string.menu_breeding));
        menuModel.setIcon(R.mipmap.menu_home_breeding);
        menuList.add(menuModel);

        // Reports is id 9 here but id 10 in getMenuList. The same shift of one applies to every
        // item the two lists share.
        menuModel = new DashboardModel();
        menuModel.setId(9);
        menuModel.setName(context.getString(R.string.menu_reports));
        menuModel.setIcon(R.mipmap.menu_home_reports);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(10);
        menuModel.setName(context.getString(R.string.menu_language));
        menuModel.setIcon(R.mipmap.menu_home_language);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(11);
        menuModel.setName(context.getString(R.string.menu_setting));
        menuModel.setIcon(R.mipmap.menu_home_settings);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(12);
        menuModel.setName(context.getString(R.string.menu_financials));
        menuModel.setIcon(R.mipmap.menu_home_financials);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(13);
        menuModel.setName(context.getString(R.string.menu_replace_tag));
        menuModel.setIcon(R.mipmap.menu_home_replace_tag);
        menuList.add(menuModel);

        // Ids 14 to 16 (print tag, farm setting, milking record) have no counterpart in
        // getMenuList. That list instead ends with share, help and logout.
        menuModel = new DashboardModel();
        menuModel.setId(14);
        menuModel.setName(context.getString(R.string.menu_print_tag));
        menuModel.setIcon(R.mipmap.menu_print_tagid);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(15);
        menuModel.setName(context.getString(R.string.menu_farm_setting));
        menuModel.setIcon(R.mipmap.menu_general_setting);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(16);
        menuModel.setName(context.getString(R.string.menu_milking_record));
        menuModel.setIcon(R.mipmap.ic_milk_records);
        menuList.add(menuModel);


        return menuList;
    }

    /**
     * Returns seventeen side menu entries, ids 1 to 17 in list order. Id 1 is the dashboard
     * itself, which getDashboardList does not contain.
     */
    public static ArrayList<DashboardModel> getMenuList(Context context) {
        ArrayList<DashboardModel> menuList = new ArrayList<>();
        DashboardModel menuModel = new DashboardModel();
        menuModel.setId(1);
        menuModel.setName(context.getString(R.string.menu_dashboard));
        menuModel.setIcon(R.mipmap.menu_dashboard);
        menuList.add(menuModel);



        menuModel = new DashboardModel();
        menuModel.setId(2);
        menuModel.setName(context.getString(R.string.menu_breed));
        menuModel.setIcon(R.mipmap.menu_breed);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(3);
        menuModel.setName(context.getString(R.string.menu_animal));
        menuModel.setIcon(R.mipmap.menu_animals);
        menuList.add(menuModel);


        menuModel = new DashboardModel();
        menuModel.setId(4);
        menuModel.setName(context.getString(R.string.menu_employee));
        menuModel.setIcon(R.mipmap.menu_employee);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(5);
        menuModel.setName(context.getString(R.string.menu_location));
        menuModel.setIcon(R.mipmap.menu_location);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(6);
        menuModel.setName(context.getString(R.string.menu_vaccine));
        menuModel.setIcon(R.mipmap.menu_vaccines);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(7);
        menuModel.setName(context.getString(R.string.menu_weight));
        menuModel.setIcon(R.mipmap.menu_weight);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(8);
        menuModel.setName(context.getString(R.string.menu_matings));
        menuModel.setIcon(R.mipmap.menu_mating);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(9);
        menuModel.setName(context.getString(R.string.menu_breeding));
        menuModel.setIcon(R.mipmap.menu_breeding);
        menuList.add(menuModel);




        menuModel = new DashboardModel();
        menuModel.setId(10);
        menuModel.setName(context.getString(R.string.menu_reports));
        menuModel.setIcon(R.mipmap.menu_reports);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(11);
        menuModel.setName(context.getString(R.string.menu_language));
        menuModel.setIcon(R.mipmap.menu_language);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(12);
        menuModel.setName(context.getString(R.string.menu_setting));
        menuModel.setIcon(R.mipmap.menu_settings);
        menuList.add(menuModel);
        
        menuModel = new DashboardModel();
        menuModel.setId(13);
        menuModel.setName(context.getString(R.string.menu_financials));
        menuModel.setIcon(R.mipmap.menu_financials);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(14);
        menuModel.setName(context.getString(R.string.menu_replace_tag));
        menuModel.setIcon(R.mipmap.menu_replacetag);
        menuList.add(menuModel);



        // Ids 15 to 17 (share via WhatsApp, help, logout) exist only in this list, so any handler
        // keyed on getDashboardList ids would read 15 as farm setting instead.
        menuModel = new DashboardModel();
        menuModel.setId(15);
        menuModel.setName(context.getString(R.string.menu_share_whatsapp));
        menuModel.setIcon(R.mipmap.menu_shareviawhatsapp);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(16);
        menuModel.setName(context.getString(R.string.menu_help));
        menuModel.setIcon(R.mipmap.menu_help);
        menuList.add(menuModel);



        // Logout is added last, so it has the highest id, 17, and is always the bottom row.
        menuModel = new DashboardModel();
        menuModel.setId(17);
        menuModel.setName(context.getString(R.string.menu_logout));
        menuModel.setIcon(R.mipmap.menu_logout);
        menuList.add(menuModel);

        return menuList;
    }

    /**
     * Returns four report entries, ids 1 to 4. The fourth reuses the str_generate_report label
     * that getReportModelList also uses, under id "1" there.
     */
    public static ArrayList<DashboardModel> getReportsMenuList(Context context) {
        ArrayList<DashboardModel> menuList = new ArrayList<>();
        DashboardModel menuModel = new DashboardModel();
        menuModel.setId(1);
        menuModel.setName(context.getString(R.string.menu_animal_overall_report));
        menuModel.setIcon(R.mipmap.menu_animal_overall);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(2);
        menuModel.setName(context.getString(R.string.menu_female_condition_report));
        menuModel.setIcon(R.mipmap.menu_female_condition);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(3);
        menuModel.setName(context.getString(R.string.menu_vaccination_report));
        menuModel.setIcon(R.mipmap.menu_vaccination_report);
        menuList.add(menuModel);




        menuModel = new DashboardModel();
        menuModel.setId(4);
        menuModel.setName(context.getString(R.string.str_generate_report));
        menuModel.setIcon(R.mipmap.menu_generate_report);
        menuList.add(menuModel);



        return menuList;
    }

    /**
     * No ids are set on these entries, so each keeps whatever id SelectionModel starts with.
     * Callers can tell the entries apart only by position (mated at 0, pregnant at 1) or by the
     * localized name.
     */
    public static ArrayList<SelectionModel> getFemaleConditionList(Context context) {
        ArrayList<SelectionModel> menuList = new ArrayList<>();
        SelectionModel menuModel = new SelectionModel();
        menuModel.setName(context.getString(R.string.tab_mated));
        menuList.add(menuModel);

        menuModel = new SelectionModel();
        menuModel.setName(context.getString(R.string.tab_pregnant));
        menuList.add(menuModel);



        return menuList;
    }


    /**
     * Two location shed options: the individual option with id 1 and the mass option with id 2.
     */
    public static ArrayList<DashboardModel> getLocationShed(Context context) {
        ArrayList<DashboardModel> menuList = new ArrayList<>();
        DashboardModel menuModel = new DashboardModel();
        menuModel.setId(1);
        menuModel.setName(context.getString(R.string.menu_individual_location_shed));
        menuModel.setIcon(R.mipmap.menu_individual_location_shed);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(2);
        menuModel.setName(context.getString(R.string.menu_mass_location_shed));
        menuModel.setIcon(R.mipmap.menu_mass_location_shed);
        menuList.add(menuModel);

        return menuList;
    }

    /**
     * Three vaccine options with ids 1 to 3, in the order add, single vaccination, mass
     * vaccination.
     */
    public static ArrayList<DashboardModel> getMenuVaccine(Context context) {
        ArrayList<DashboardModel> menuList = new ArrayList<>();
        DashboardModel menuModel = new DashboardModel();
        menuModel.setId(1);
        menuModel.setName(context.getString(R.string.menu_add_vaccine));
        menuModel.setIcon(R.mipmap.menu_add_vaccine);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(2);
        menuModel.setName(context.getString(R.string.menu_single_vaccination));
        menuModel.setIcon(R.mipmap.menu_single_vaccination);
        menuList.add(menuModel);

        menuModel = new DashboardModel();
        menuModel.setId(3);
        menuModel.setName(context.getString(R.string.menu_mass_vaccination));
        menuModel.setIcon(R.mipmap.menu_mass_vaccination);
        menuList.add(menuModel);



        return menuList;
    }

    /**
     * Labels and values here are Java string literals, not resources, so they aren't translated
     * when the language changes. Values are kept as text, so leading zeros such as "04" and "08"
     * display as written. The figures are not computed from each other. Male 25 plus Female 25
     * equals the Total Animal value of 50, but editing one figure won't update the rest.
     */
    public static ArrayList<OverallReportModel> getOverallAnimalReportList(Context context) {
        ArrayList<OverallReportModel> menuList = new ArrayList<>();
        OverallReportModel menuModel = new OverallReportModel();
        menuModel.setId("1");
        menuModel.setLabel("Total Animal");
        menuModel.setValue("50");
        // Colours are resolved to ARGB ints through the context's Resources. The model therefore
        // stores a ready colour value, not a resource id, and colorBluish is used again for id 6.
        menuModel.setBgColor(context.getResources().getColor(R.color.colorBluish));
        menuList.add(menuModel);

        menuModel = new OverallReportModel();
        menuModel.setId("2");
        menuModel.setLabel("Male");
        menuModel.setValue("25");
        menuModel.setBgColor(context.getResources().getColor(R.color.colorOrange));
        menuList.add(menuModel);

        menuModel = new OverallReportModel();
        menuModel.setId("3");
        menuModel.setLabel("Female");
        menuModel.setValue("25");
        menuModel.setBgColor(context.getResources().getColor(R.color.colorGreen));
        menuList.add(menuModel);

        menuModel = new OverallReportModel();
        menuModel.setId("4");
        menuModel.setLabel("Breeder");
        menuModel.setValue("04");
        menuModel.setBgColor(context.getResources().getColor(R.color.colorCyan));
        menuList.add(menuModel);

        menuModel = new OverallReportModel();
        menuModel.setId("5");
        menuModel.setLabel("Pregnant");
        menuModel.setValue("08");
        menuModel.setBgColor(context.getResources().getColor(R.color.colorDarkOrange));
        menuList.add(menuModel);

        menuModel = new OverallReportModel();
        menuModel.setId("6");
        menuModel.setLabel("Kids(0 - 3 months)");
        menuModel.setValue("08");
        menuModel.setBgColor(context.getResources().getColor(R.color.colorBluish));
        menuList.add(menuModel);

        menuModel = new OverallReportModel();
        menuModel.setId("7");
        menuModel.setLabel("Kids(3 - 6 months)");
        menuModel.setValue("10");
        menuModel.setBgColor(context.getResources().getColor(R.color.colorPurpul));
        menuList.add(menuModel);

        menuModel = new OverallReportModel();
        menuModel.setId("8");
        menuModel.setLabel("Kids(6 - 9 months)");
        menuModel.setValue("08");
        menuModel.setBgColor(context.getResources().getColor(R.color.colorYellow));
        menuList.add(menuModel);

        return menuList;
    }

    /**
     * Returns three date filters that differ by type. "D" entries use a day count and need no
     * dates, while the "R" entry needs dates and has a day count of 0. All three start with null
     * start and end dates.
     */
    public static ArrayList<DateRangeFilterModel> getDateRangeFilterList(Context context) {
        ArrayList<DateRangeFilterModel> menuList= new ArrayList<>();
        DateRangeFilterModel dateRangeFilterModel =new DateRangeFilterModel();
        // Only this first entry starts checked, so the last-30-days option is the initial choice.
        // The other two are added with checked set to false.
        dateRangeFilterModel.setChecked(true);
        dateRangeFilterModel.setDateType("D");
        dateRangeFilterModel.setDateRequired(false);
        dateRangeFilterModel.setTitle(context.getResources().getString(R.string.str_last_30_days));
        // For "D" entries the day count carries the span: 30 here and 90 in the next entry.
        dateRangeFilterModel.setDays(30);
        dateRangeFilterModel.setStartDate(null);
        dateRangeFilterModel.setEndDate(null);
        menuList.add(dateRangeFilterModel);


         dateRangeFilterModel =new DateRangeFilterModel();
        dateRangeFilterModel.setChecked(false);
        dateRangeFilterModel.setDateType("D");
        dateRangeFilterModel.setDateRequired(false);
        dateRangeFilterModel.setTitle(context.getResources().getString(R.string.str_last_90_days));
        dateRangeFilterModel.setDays(90);
        dateRangeFilterModel.setStartDate(null);
        dateRangeFilterModel.setEndDate(null);
        menuList.add(dateRangeFilterModel);

        dateRangeFilterModel =new DateRangeFilterModel();
        dateRangeFilterModel.setChecked(false);
        // The "R" entry flags dates as required and sets days to 0. Its span must come from start
        // and end dates, and both are null when the list is built.
        dateRangeFilterModel.setDateType("R");
        dateRangeFilterModel.setDateRequired(true);
        dateRangeFilterModel.setTitle(context.getResources().getString(R.string.str_date_range));
        dateRangeFilterModel.setDays(0);
        dateRangeFilterModel.setStartDate(null);
        dateRangeFilterModel.setEndDate(null);
        menuList.add(dateRangeFilterModel);
        return menuList;

    }

    /**
     * Returns bare localized strings with no ids, in the order of the three resources below. A
     * chosen value can only be identified by its index or by its text in the current language.
     */
    public static ArrayList<String> getOwnerList(Context context) {
        ArrayList<String> mlist=new ArrayList<>();
        mlist.add(context.getString(R.string.emptype_owner));
        mlist.add(context.getString(R.string.emptype_animaltrader));
        mlist.add(context.getString(R.string.emptype_boocher));
        return mlist;
    }
}
