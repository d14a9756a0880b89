/*
 * Runs the dashboard screen: a three-column grid of feature tiles, a side drawer with the user's
 * name, email and a menu, a guided tour over selected tiles, and an app version check. On creation
 * it fires a batch of server requests. The lookup lists they return (employee types, statuses,
 * breeds, units and more) are stored as JSON in AppPreferences, and logout clears those same keys.
 * Taps on tiles and drawer items are dispatched by the item's id, not its position, to open other
 * activities, the language picker, sharing or logout. The session's UserModel is shared across
 * these paths and blocks the breed and employee screens for the worker role.
 */
package com.tech.dairycattle.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.tech.dairycattle.BuildConfig;
import com.tech.dairycattle.R;
import com.tech.dairycattle.adapter.DashboardAdapter;
import com.tech.dairycattle.adapter.DrawerMenuAdapter;
import com.tech.dairycattle.dialog.LanguageDialog;
import com.tech.dairycattle.model.AnimalGeneralSettingModel;
import com.tech.dairycattle.model.AppVersionModel;
import com.tech.dairycattle.model.BreedModel;
import com.tech.dairycattle.model.DashboardModel;
import com.tech.dairycattle.model.EmployeeTypeModel;
import com.tech.dairycattle.model.GeneralSettingModel;
import com.tech.dairycattle.model.LanguageModel;
import com.tech.dairycattle.model.MatingModel;
import com.tech.dairycattle.model.SelectionModel;
import com.tech.dairycattle.model.ShowCaseViewModel;
import com.tech.dairycattle.model.UserModel;
import com.tech.dairycattle.model.VaccineModel;
import com.tech.dairycattle.utils.APIManager;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;
import com.tech.dairycattle.utils.DataSet;
import com.tech.dairycattle.utils.MyMaterialShowcaseSequence;
import com.tech.dairycattle.utils.MyMaterialShowcaseView;
import com.tech.dairycattle.utils.SessionManager;
import com.tech.dairycattle.utils.SetLocalLanguage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;
import uk.co.deanwild.materialshowcaseview.ShowcaseTooltip;

public class DashboardActivity extends BaseActivity {

    /**
     * Set to this in init and used as the Context for every view, dialog and request below.
     */
    private Context context;
    private RecyclerView recyclerView;
    private DrawerLayout drawerLayout;
    private ImageView imgMenu;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Tiles supplied by DataSet for the user's employee type. performVariousClick reads ids from
     * it by adapter position, so it must stay the same list that was handed to mAdapter.
     */
    ArrayList<DashboardModel> mDashList;
    private DashboardAdapter mAdapter;
    private SessionManager sessionManager;
    //variable
    private String languageId = " ", selectedLanguage = "";
    private LanguageDialog langDialog;
    private UserModel userModel;
    /**
     * True for 3 seconds after a back press; a second press inside that window finishes the
     * activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Looked up from the same view id as drawerLayout. Drawer-menu handlers close the drawer
     * through this reference, while the menu icon opens it through the other.
     */
    DrawerLayout drawer;
    /**
     * Starts empty so it is never null, and is replaced by the server result in getAnimalTypesAPI.
     */
    ArrayList<AnimalGeneralSettingModel> mListAnimalType;
    /**
     * Starts empty and is replaced in getAnimalSettingDetailAPI, which persists it as the allowed
     * animal type list.
     */
    ArrayList<AnimalGeneralSettingModel> animalSettingList;
    AppPreferences appPreferences;
    private NavigationView navigationView;
    private View navHeader;
    private TextView txtFullName, txtEmail;
    CircleImageView cirImguser;
    RecyclerView recyclerViewNav;
    DrawerMenuAdapter mNavAdapter;
    /**
     * Main-thread handler created along with the activity; presentShowcaseView is its only user.
     */
    final Handler handler = new Handler();

    /**
     * Identifier passed to MyMaterialShowcaseSequence for this tour.
     */
    private static final String SHOWCASE_ID = "screen 1";
    /**
     * Tour entries collected as tiles are bound. generateList appends to it, and
     * presentShowcaseView reorders it and then builds the tour from it.
     */
    ArrayList<ShowCaseViewModel> viewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        init();
    }

    /**
     * The session user must already be loaded, because callMasters and setRecyclerView both read
     * userModel without a null check. Requests are only started here and their answers arrive
     * later, so the grid is built from cached session data, not from these responses.
     */
    private void init() {
        context = this;
        recyclerView = findViewById(R.id.recycler_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        imgMenu = findViewById(R.id.img_menu);
        refreshLayout = findViewById(R.id.refresh_layout);

        sessionManager = new SessionManager(context);
        userModel = sessionManager.getUserModel();
        appPreferences = new AppPreferences(context);

        mListAnimalType = new ArrayList<>();
        animalSettingList = new ArrayList<>();

        viewList = new ArrayList<>();

        getAppVersionAPI();
        callMasters();
        setRecyclerView();
        setListeners();
        setDashboardToolbar(getString(R.string.app_name));
        navigationAct();
    }

    private void setListeners() {
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens from the start edge, which is the left side in left-to-right layouts.
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    private void setRecyclerView() {
        // DataSet chooses the tile set from the employee type stored in the session when the
        // activity is created. The grid is not rebuilt when getUserDetailAPI later refreshes that
        // type.
        mDashList = DataSet.getDashboardList(context, userModel.getEmpType());
        // The adapter reports taps by position, and performVariousClick maps those positions to
        // ids. It also calls onSet with each bound tile view so the tour can target it. The
        // trailing 0 is passed to DashboardAdapter unchanged.
        mAdapter = new DashboardAdapter(context, mDashList, new DashboardAdapter.DashboardAdapterInterface() {
            @Override
            public void itemOnClick(int pos) {
                performVariousClick(pos);
            }

            @Override
            public void onSet(View itemview, int position) {
                generateList(itemview, position);
            }
        }, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(mAdapter);

        // Pull-to-refresh only stops the spinner at once; no data is reloaded.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds one tour entry per bound tile. Positions 0, 1, 14, 2 and 4 get a tip and steps 1 to 5
     * in that order. Any other position is still appended, with a null tip and step 0. The tour
     * starts only when position 14 is bound, so a grid with fewer than 15 tiles never shows it.
     */
    private void generateList(View itemview, int position) {
        ShowCaseViewModel model = new ShowCaseViewModel();
        model.setItemview(itemview);
        int step = 0;
        String tip = null;

        if (position == 0) {
            tip = getString(R.string.tip_breed);
            step = 1;
        } else if (position == 1) {
            tip = getString(R.string.tip_animal);
            step = 2;
        } else if (position == 14) {
            tip = getString(R.string.tip_farm_setting);
            step = 3;
        } else if (position == 2) {
            tip = getString(R.string.tip_employee);
            step = 4;
        } else if (position == 4) {
            tip = getString(R.string.tip_vaccination);
            step = 5;
        }

        model.setTip(tip);
        model.setStep(step);

        viewList.add(model);

        // presentShowcaseView treats the entry just added as the last one in viewList and moves it
        // to third place.
        if (position == 14) {
            presentShowcaseView();
        }
    }

    /**
     * Menu items come from DataSet.getMenuList. Clicks hand over the whole DashboardModel so
     * performNavClicks can switch on its id.
     */
    private void setNavRecyclerview() {
        mNavAdapter = new DrawerMenuAdapter(context, DataSet.getMenuList(context), new DrawerMenuAdapter.DrawerMenuAdapterInterface() {
            @Override
            public void onItemClick(DashboardModel dashboardModel) {
                performNavClicks(dashboardModel);

            }
        });
        recyclerViewNav.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewNav.setAdapter(mNavAdapter);
    }

    /**
     * Fires fifteen independent requests, and nothing orders their responses. Fourteen of them
     * store a lookup list or the units in AppPreferences, and getUserDetailAPI refreshes the
     * session user. Only the user detail call reacts to errors, so a failed list request leaves
     * whatever was stored before.
     */
    private void callMasters() {
        getEmployeeTypes();
        getStatusListAPI();
        getAnimalSourceAPI();
        getAnimalTypesAPI();
        getBreedListAPI();
        getGenderListAPI();
        getBirthTypeListAPI();
        getMatingStatusListAPI();
        getVaccineListAPI();
        getWeightMeasurementListAPI();
        getHeightMeasurementListAPI();
        getMilkMeasurementListAPI();
        getAnimalSettingDetailAPI();
        getUnitDetailAPI();
        getUserDetailAPI();
    }

    /**
     * Dispatches on the tile's id, not its grid position. Ids 1 and 3 are refused for the worker
     * employee type with a permission alert. Ids 4, 5 and 9 all open DashboardNextActivity,
     * passing the tile name as its title, and 10 opens the language picker. Any unlisted id does
     * nothing. Example: a worker tapping the tile with id 1 sees the alert, and HomeActivity is
     * not opened.
     */
    private void performVariousClick(int pos) {
        switch (mDashList.get(pos).getId()) {
            case 1:
                // The role check compares the stored employee type against a localized string
                // resource, ignoring case.
                if (!userModel.getEmpType().equalsIgnoreCase(getString(R.string.str_emp_worker))) {
                    startActivity(new Intent(context, HomeActivity.class).putExtra("is_from", getString(R.string.tab_breed)));
                } else {
                    AppUtils.showAlertMessage(context, getString(R.string.str_nohave_permission));
                }
                break;
            case 2:
                startActivity(new Intent(context, HomeActivity.class).putExtra("is_from", getString(R.string.menu_animal)));
                break;
            case 3:
                if (!userModel.getEmpType().equalsIgnoreCase(getString(R.string.str_emp_worker))) {
                    startActivity(new Intent(context, HomeActivity.class).putExtra("is_from", getString(R.string.menu_employee)));
                } else {
                    AppUtils.showAlertMessage(context, getString(R.string.str_nohave_permission));
                }
                break;
            case 4:
            case 5:
            case 9:
                startActivity(new Intent(context, DashboardNextActivity.class).putExtra("title", mDashList.get(pos).getName()));
                break;
            case 6:
                startActivity(new Intent(context, AddWeightActivity.class));
                break;
            case 7:
                startActivity(new Intent(context, AddMatingActivity.class));
                break;
            case 8:
                startActivity(new Intent(context, AddBreedingActivity.class));
                break;
            case 10:
                openLanguageDialog(1);
                break;
            case 11:
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case 12:
                startActivity(new Intent(context, IncomeExpenseActivity.class));
                break;
            case 13:
                startActivity(new Intent(context, ReplaceTagActivity.class));
                break;
            case 14:
                startActivity(new Intent(context, PrintTagIdActivity.class));
                break;
            case 15:
                startActivity(new Intent(context, NewGeneralSettingActivity.class));
                break;
            case 16:
                startActivity(new Intent(context, MilkingRecordActivity.class));
                break;
        }
    }

    /**
     * Logout asks for confirmation, and the dialog cannot be dismissed by tapping outside it. Yes
     * sets to null every preference key that callMasters fills, then lets SessionManager end the
     * session. No only closes the dialog.
     */
    private void showLogoutAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.msg_logout));
        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                appPreferences.setEmployeetypeList(null);
                appPreferences.setAnimalStatusList(null);
                appPreferences.setAnimalSourceList(null);
                appPreferences.setAnimalTypeList(null);
                appPreferences.setAnimalBreedList(null);
                appPreferences.setGenderList(null);
                appPreferences.setBirthTypeList(null);
                appPreferences.setMatingStatusList(null);
                appPreferences.setVaccineList(null);
                appPreferences.setWeightUnitList(null);
                appPreferences.setHeightUnitList(null);
                appPreferences.setMilkUnitList(null);
                appPreferences.setAllowedAnimalTypeList(null);
                appPreferences.setUnits(null);
                sessionManager.logoutUser();
            }
        });
        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * type is passed to LanguageDialog unchanged; both callers in this class pass 1.
     */
    private void openLanguageDialog(int type) {
        langDialog = new LanguageDialog(context, type, new LanguageDialog.LanguageDialogInterface() {
            @Override
            public void itemOnClick(LanguageModel model) {
                langDialog.dismiss();
                languageId = "" + model.getId();

                // The chosen item is matched by its display name against the language string
                // resources, ignoring case. A name that matches none of them falls back to en-gb.
                if (model.getName().equalsIgnoreCase(getResources().getString(R.string.lang_hindi))) {
                    selectedLanguage = "hi";
                } else if (model.getName().equalsIgnoreCase(getResources().getString(R.string.lang_marathi))) {
                    selectedLanguage = "mr";
                } else if (model.getName().equalsIgnoreCase(getResources().getString(R.string.lang_gujarati))) {
                    selectedLanguage = "mr";
                } else if (model.getName().equalsIgnoreCase(getResources().getString(R.string.lang_punjabi))) {
                    selectedLanguage = "mr";
                } else {
                    selectedLanguage = "en-gb";
                }
                // The locale is applied at once and also saved, then the app restarts so screens
                // are recreated in the new language. API URLs built afterwards carry the saved
                // code in their lang parameter.
                SetLocalLanguage.setLocaleLanguage(context, selectedLanguage);
                AppPreferences appPreferences = new AppPreferences(context);
                appPreferences.setAppLanguage(selectedLanguage);
                restartApp();
            }
        });
        langDialog.setCancelable(true);
        langDialog.show();
    }

    private void restartApp() {
        // Together these flags clear the existing task and start SplashActivity as the root of a
        // fresh one, so nothing on the old back stack stays open.
        startActivity(new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Called last in init, after setContentView has put the drawer layout in place.
     */
    private void navigationAct() {
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        updateDrawer();
    }

    private void updateDrawer() {
        // The name, email, avatar and menu list all sit inside the first header view of the
        // NavigationView, so they are looked up from that header.
        navHeader = navigationView.getHeaderView(0);
        txtFullName = navHeader.findViewById(R.id.txt_full_name);
        txtEmail = navHeader.findViewById(R.id.txt_email);
        cirImguser = navHeader.findViewById(R.id.cir_img_user);
        recyclerViewNav = navHeader.findViewById(R.id.recycler_view_nav);
        setData();
    }

    private void setData() {
        // Header text is skipped when there is no session user, but the menu list is still
        // attached.
        if (userModel != null) {
            txtFullName.setText(AppUtils.getFullName(userModel.getFirstName(), userModel.getLastName()));
            txtEmail.setText(userModel.getEmailId());
        }
        setNavRecyclerview();
    }

    /**
     * Drawer ids are numbered apart from the tile ids: here 2 is breeds and 3 is animals, one
     * higher than the grid's 1 and 2. Id 1 only closes the drawer; 15 shares the app, 16 opens
     * WebViewActivity and 17 asks to log out. Most branches close the drawer before starting the
     * next screen, but 5 and 6 start it first.
     */
    private void performNavClicks(DashboardModel dashboardModel) {
        switch (dashboardModel.getId()) {
            case 1:
                drawer.closeDrawers();
                break;
            case 2:
                drawer.closeDrawers();
                if (!userModel.getEmpType().equalsIgnoreCase(getString(R.string.str_emp_worker))) {
                    startActivity(new Intent(context, HomeActivity.class).putExtra("is_from", getString(R.string.tab_breed)));
                } else {
                    AppUtils.showAlertMessage(context, "You do not have permission to access this");
                }
                break;
            case 3:
                drawer.closeDrawers();
                startActivity(new Intent(context, HomeActivity.class).putExtra("is_from", getString(R.string.menu_animal)));
                break;
            case 4:
                drawer.closeDrawers();
                if (!userModel.getEmpType().equalsIgnoreCase(getString(R.string.str_emp_worker))) {
                    startActivity(new Intent(context, HomeActivity.class).putExtra("is_from", getString(R.string.menu_employee)));
                } else {
                    AppUtils.showAlertMessage(context, "You do not have permission to access this");
                }
                break;
            case 5:
            case 6:
                startActivity(new Intent(context, DashboardNextActivity.class).putExtra("title", dashboardModel.getName()));
                drawer.closeDrawers();
                break;
            case 7:
                drawer.closeDrawers();
                startActivity(new Intent(context, AddWeightActivity.class));
                break;
            case 8:
                drawer.closeDrawers();
                startActivity(new Intent(context, AddMatingActivity.class));
                break;
            case 9:
                drawer.closeDrawers();
                startActivity(new Intent(context, AddBreedingActivity.class));
                break;
            case 10:
                drawer.closeDrawers();
                startActivity(new Intent(context, DashboardNextActivity.class).putExtra("title", dashboardModel.getName()));
                break;
            case 11:
                drawer.closeDrawers();
                openLanguageDialog(1);
                break;
            case 12:
                drawer.closeDrawers();
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case 13:
                drawer.closeDrawers();
                startActivity(new Intent(context, IncomeExpenseActivity.class));
                break;
            case 14:
                drawer.closeDrawers();
                startActivity(new Intent(context, ReplaceTagActivity.class));
                break;
            case 15:
                drawer.closeDrawers();
                shareAppLink();
                break;
            case 16:
                drawer.closeDrawers();
                startActivity(new Intent(context, WebViewActivity.class));
                break;
            case 17:
                drawer.closeDrawers();
                showLogoutAlert();
                 break;
        }
    }

    /**
     * Sends a plain-text recommendation through the system chooser, with a store listing link
     * built from this app's package name. Any exception is swallowed, so a failure shows nothing.
     */
    private void shareAppLink() {
        try {
            //Share link
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "\n\n");
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception e) {
        }
    }


    //region API Calling
    private void getEmployeeTypes() {
        // Each lookup request follows this pattern. The saved app language is appended as lang,
        // and the JSON array response is parsed into a list of the given model class. On success
        // the list is serialized with Gson into its own preference key; errors are ignored.
        String url = AppConstant.GET_EMPLOYEE_TYPES_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null,
                EmployeeTypeModel.class,
                context, new APIManager.APIManagerInterface() {

                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        ArrayList<EmployeeTypeModel> mList = (ArrayList<EmployeeTypeModel>) resultObj;
                        appPreferences.setEmployeetypeList(new Gson().toJson(mList));
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    private void getStatusListAPI() {
        String url = AppConstant.GET_STATUS_LIST_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null,
                SelectionModel.class,
                context, new APIManager.APIManagerInterface() {

                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        ArrayList<SelectionModel> mList = (ArrayList<SelectionModel>) resultObj;
                        appPreferences.setAnimalStatusList(new Gson().toJson(mList));
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    private void getAnimalSourceAPI() {
        String url = AppConstant.GET_ANIMAL_SOURCE_LIST_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null,
                SelectionModel.class,
                context, new APIManager.APIManagerInterface() {

                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        ArrayList<SelectionModel> mList = (ArrayList<SelectionModel>) resultObj;
                        appPreferences.setAnimalSourceList(new Gson().toJson(mList));
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    private void getAnimalTypesAPI() {
        // Same pattern, reading the language from the shared appPreferences field rather than a
        // new instance. The parsed list is also kept in mListAnimalType.
        String url = AppConstant.GET_ANIMAL_TYPES_API + "?lang=" + appPreferences.getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null,
                AnimalGeneralSettingModel.class,
                context, new APIManager.APIManagerInterface() {

                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        mListAnimalType = (ArrayList<AnimalGeneralSettingModel>) resultObj;
                        appPreferences.setAnimalTypeList(new Gson().toJson(mListAnimalType));

                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    private void getAnimalSettingDetailAPI() {
        // Keyed by UserId rather than language, and stored as the allowed animal types. onResume
        // runs it again when the shared IS_LOADING flag is set.
        String url = AppConstant.GET_USER_ANIMAL_SETTING_OF_GENERAL_SETTING + "?UserId=" + userModel.getUserId();
        APIManager.getInstance(context).getJSONArrayAPI(url, null,
                AnimalGeneralSettingModel.class,
                context, new APIManager.APIManagerInterface() {

                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        animalSettingList = (ArrayList<AnimalGeneralSettingModel>) resultObj;
                        appPreferences.setAllowedAnimalTypeList(new Gson().toJson(animalSettingList));
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    private void getWeightMeasurementListAPI() {
        String url = AppConstant.GET_WEIGHT_MEASUREMENT_LIST_API + "?lang=" + appPreferences.getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null,
                SelectionModel.class,
                context, new APIManager.APIManagerInterface() {

                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        ArrayList<SelectionModel> mList = (ArrayList<SelectionModel>) resultObj;
                        appPreferences.setWeightUnitList(new Gson().toJson(mList));
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    private void getHeightMeasurementListAPI() {
        String url = AppConstant.GET_HEIGHT_MEASUREMENT_LIST_API + "?lang=" + appPreferences.getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null,
                SelectionModel.class,
                context, new APIManager.APIManagerInterface() {

                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        ArrayList<SelectionModel> mList = (ArrayList<SelectionModel>) resultObj;
                        appPreferences.setHeightUnitList(new Gson().toJson(mList));
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    private void getMilkMeasurementListAPI() {
        String url = AppConstant.GET_MILK_MEASUREMENT_LIST_API + "?lang=" + appPreferences.getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null,
                SelectionModel.class,
                context, new APIManager.APIManagerInterface() {

                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        ArrayList<SelectionModel> mList = (ArrayList<SelectionModel>) resultObj;
                        appPreferences.setMilkUnitList(new Gson().toJson(mList));
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    /**
     * Public, and called from both callMasters and onResume; it sends no language parameter.
     * Besides storing the list, it sets the shared AppConstant.IS_BREED_ADDED flag: true when at
     * least one breed came back, false for an empty list.
     */
    public void getBreedListAPI() {
        String url = AppConstant.GET_BREED_LIST_API;
        APIManager.getInstance(context).getJSONArrayAPI(url, null,
                BreedModel.class,
                context, new APIManager.APIManagerInterface() {

                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        ArrayList<BreedModel> list = (ArrayList<BreedModel>) resultObj;
                        if (list.size() > 0) {
                            AppConstant.IS_BREED_ADDED = true;
                        } else {
                            AppConstant.IS_BREED_ADDED = false;
                        }
                        appPreferences.setAnimalBreedList(new Gson().toJson(list));
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    private void getGenderListAPI() {
        String url = AppConstant.GET_GENDER_LIST_API + "?lang=" + appPreferences.getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null,
                SelectionModel.class,
                context, new APIManager.APIManagerInterface() {

                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        ArrayList<SelectionModel> mList = (ArrayList<SelectionModel>) resultObj;
                        appPreferences.setGenderList(new Gson().toJson(mList));
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    private void getBirthTypeListAPI() {
        String url = AppConstant.GET_BIRTH_TYPE_LIST_API + "?lang=" + appPreferences.getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null,
                SelectionModel.class,
                context, new APIManager.APIManagerInterface() {

                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        ArrayList<SelectionModel> mList = (ArrayList<SelectionModel>) resultObj;
                        appPreferences.setBirthTypeList(new Gson().toJson(mList));
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    private void getMatingStatusListAPI() {
        String url = AppConstant.GET_MATING_STATUS_LIST_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null,
                MatingModel.class,
                context, new APIManager.APIManagerInterface() {

                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        ArrayList<MatingModel> mList = (ArrayList<MatingModel>) resultObj;
                        appPreferences.setMatingStatusList(new Gson().toJson(mList));
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    private void getVaccineListAPI() {
        String url = AppConstant.GET_ALL_VACCINE_LIST_API + "?lang=" + appPreferences.getAppLanguage();
        APIManager.getInstance(context).getJSONArrayAPI(url, null,
                VaccineModel.class,
                context, new APIManager.APIManagerInterface() {

                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        ArrayList<VaccineModel> mList = (ArrayList<VaccineModel>) resultObj;
                        appPreferences.setVaccineList(new Gson().toJson(mList));
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    private void getUnitDetailAPI() {
        // Uses getAPI for a single object rather than a list. Units are stored only when the
        // parsed object is non-null, so a null result leaves the earlier units in place.
        String url = AppConstant.GET_UNIT_MEASUREMENT_OF_GENERAL_SETTING + "?UserId=" + userModel.getUserId();
        APIManager.getInstance(context).getAPI(url, null,
                GeneralSettingModel.class,
                context, new APIManager.APIManagerInterface() {

                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        GeneralSettingModel unitModel = (GeneralSettingModel) resultObj;
                        if (unitModel != null) {
                            appPreferences.setUnits(new Gson().toJson(unitModel));
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    private void getUserDetailAPI() {
        // The only request here that reports errors, as a short toast when the message is
        // non-empty. On success only the employee type and its id are copied from the response
        // into the cached user. The merged model is then saved back as the login session.
        String url = AppConstant.GET_USER_DETAIL_API + "?lang=" + new AppPreferences(context).getAppLanguage();
        APIManager.getInstance(context).getAPI(url, null,
                UserModel.class,
                context, new APIManager.APIManagerInterface() {

                    @Override
                    public void onSuccess(Object resultObj, String msg) {
                        UserModel empModel = (UserModel) resultObj;
                        userModel.setEmpType(empModel.getEmpType());
                        userModel.setEmpTypeId(empModel.getEmpTypeId());
                        sessionManager.createLoginSession(AppUtils.combineModel(context, userModel));
                    }

                    @Override
                    public void onError(String error) {
                        if (error != null && !error.equalsIgnoreCase("")) {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    private void getAppVersionAPI() {
        // Uses its own APIManager instance instead of the shared getInstance one.
        APIManager mAPIManager = new APIManager();
        String url = AppConstant.API_GET_APP_VERSION;
        mAPIManager.getAPI(url, null, AppVersionModel.class, context, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj, String msg) {
                AppVersionModel model = (AppVersionModel) resultObj;
                // Versions are compared by removing the dots and reading what remains as a number.
                // Installed 1.2.3 becomes 123 and server 1.2.4 becomes 124; since 123 < 124, an
                // update is offered. An equal or lower server version shows nothing.
                Double currentVersion = Double.valueOf(BuildConfig.VERSION_NAME.replace(".", ""));
                Double newVersion = Double.valueOf(model.getVersion().replace(".", ""));
                if (currentVersion < newVersion) {
                    // an optional update the user already postponed is not offered again
                    if (model.getIs_optional() != null && model.getIs_optional().equalsIgnoreCase("true") && AppConstant.LATER_UPDATE_CLICK) {

                    } else {
                        showUpdateDialog(model);
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Update opens the download link. Later is added only when is_optional equals true, ignoring
     * case. Without Later the dialog is non-cancelable, so only Update closes it.
     */
    public void showUpdateDialog(final AppVersionModel model) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openSettings(model);
                dialog.dismiss();
            }
        });

        if (model.getIs_optional() != null && model.getIs_optional().equalsIgnoreCase("true")) {
            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // LATER_UPDATE_CLICK is a static flag, so the postponement lasts only while
                    // the app process lives. getAppVersionAPI checks it before offering an
                    // optional update again.
                    AppConstant.LATER_UPDATE_CLICK = true;
                    dialog.dismiss();
                }
            });
        }

        builder.setTitle("Update App!");
        builder.setMessage(model.getMessage());
        builder.setCancelable(false);
        builder.show();
    }

    private void openSettings(AppVersionModel model) {
        try {
            // Opens the server-supplied link with ACTION_VIEW. If no installed app can handle it,
            // ActivityNotFoundException is ignored and nothing happens.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getDownload_link())));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Two back presses within 3 seconds are needed to leave. Each press posts its own reset 3000
     * ms later. Example: presses at 0 s and 2.5 s finish the activity. With presses at 0 s and 3.5
     * s, the reset at 3 s has already cleared the flag, so the second press only shows the toast
     * again.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            finish();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(context, getString(R.string.backagain_message), Toast.LENGTH_SHORT).show();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 3000);
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return to this screen, refreshing the breed list, the
        // units and the version check. Animal settings reload only when the shared
        // AppConstant.IS_LOADING flag is set. The flag is cleared right after the request starts,
        // so it triggers one reload each time it is set.
        super.onResume();
        getBreedListAPI();
        getUnitDetailAPI();
        getAppVersionAPI();
        if (AppConstant.IS_LOADING) {
            getAnimalSettingDetailAPI();
            AppConstant.IS_LOADING = false;
        }
    }

    /**
     * Builds and starts the guided tour from viewList. Each entry highlights its tile with a
     * rectangle and shows its step number and tip, with the config's 500 ms delay. Touching
     * outside the highlight does not dismiss an item; touching the target does.
     */
    void presentShowcaseView() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500);
        MyMaterialShowcaseSequence sequence = new MyMaterialShowcaseSequence(this, SHOWCASE_ID);
        sequence.setOnItemShownListener(new MyMaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MyMaterialShowcaseView itemView, int position) {
            }
        });
        sequence.setConfig(config);

        // move the last added item (farm setting) to the third place
        ShowCaseViewModel model = viewList.get((viewList.size() - 1));
        // Needs at least three entries, or add at index 2 fails. With entries for positions 0 to
        // 14, the order becomes positions 0, 1, 14, 2, 3 and so on.
        viewList.remove((viewList.size() - 1));
        viewList.add(2, model);

        for (int i = 0; i < viewList.size(); i++) {
            ShowcaseTooltip.build(this)
                    .corner(0)
                    .textSize(TypedValue.COMPLEX_UNIT_DIP, 14)
                    .color(Color.parseColor("#ffffff"));
            if (viewList != null) {
                // The title is the lbl_step label, a space and the entry's step number. The
                // content is the entry's tip.
                sequence.addSequenceItem(
                        new MyMaterialShowcaseView.Builder(this)
                                .setTarget(viewList.get(i).getItemview())
                                .withRectangleShape()
                                .setTitleText(getString(R.string.lbl_step) + " " + viewList.get(i).getStep())
                                .setContentText(viewList.get(i).getTip())
                                .setContentTextColor(Color.parseColor("#000000"))
                                .setDismissOnTouch(false)
                                .setMaskColour(getResources().getColor(R.color.tooltip_mask))
                                .setDismissOnTargetTouch(true)
                                .build()
                );
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 3000);
            sequence.setOnItemDismissedListener(new MyMaterialShowcaseSequence.OnSequenceItemDismissedListener() {
                @Override
                public void onDismiss(MyMaterialShowcaseView itemView, int position) {
                }
            });
        }
        // Items were added in viewList order, so that is the order in which the tour shows them.
        sequence.start();
    }

    //endregion
}
