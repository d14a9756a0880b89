/*
 * Shows the signed-in user's name and login id from the session and carries out menu actions:
 * language change, settings, reports, web view and logout. performVariousClick maps a position
 * index to one of these actions. Choosing a language stores a locale code in preferences, applies
 * it and restarts from SplashActivity with the task cleared, so screens are rebuilt in the new
 * language. Logout asks for confirmation in a dialog that cannot be dismissed without choosing,
 * then calls SessionManager.logoutUser.
 */
package com.tech.dairycattle.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.dairycattle.R;
import com.tech.dairycattle.activity.ReportActivity;
import com.tech.dairycattle.activity.SettingActivity;
import com.tech.dairycattle.activity.SplashActivity;
import com.tech.dairycattle.activity.WebViewActivity;
import com.tech.dairycattle.adapter.MenuAdapter;
import com.tech.dairycattle.dialog.LanguageDialog;
import com.tech.dairycattle.model.LanguageModel;
import com.tech.dairycattle.model.MenuModel;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.AppUtils;
import com.tech.dairycattle.utils.SessionManager;
import com.tech.dairycattle.utils.SetLocalLanguage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MenuFragment extends Fragment {

    private View view;
    private RecyclerView recyclerView;
    private Context context;
    private TextView txtFullName, txtMobile;
    private CircleImageView cirImgUser;
    private ArrayList<MenuModel> list;
    private MenuAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LanguageDialog langDialog;
    /**
     * Set from the language picked in the dialog; selectedLanguage holds the locale code passed to
     * SetLocalLanguage and saved in preferences.
     */
    private String languageId = " ", selectedLanguage = "";
    SessionManager sessionManager;

    public MenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds the header only on the first call; later calls return the cached
        // view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_menu, container, false);
            init();
        }
        return view;
    }

    private void init() {
        context = getActivity();
        list = new ArrayList<>();

        recyclerView = view.findViewById(R.id.recycle);
        txtFullName = view.findViewById(R.id.txt_full_name);
        txtMobile = view.findViewById(R.id.txt_mobile);
        cirImgUser = view.findViewById(R.id.cir_img_user);
        sessionManager = new SessionManager(context);

        setData();
    }

    private void setData() {
        // Reads the stored user model from the session and joins first and last name through
        // AppUtils.getFullName.
        txtFullName.setText(AppUtils.getFullName(sessionManager.getUserModel().getFirstName(), sessionManager.getUserModel().getLastName()));
        txtMobile.setText(sessionManager.getUserModel().getLoginId());
    }

    /**
     * Maps a menu position to its action: 0 language, 1 settings, 2 reports, 3 web view, 4 logout;
     * any other position does nothing.
     */
    private void performVariousClick(int lastPosition) {
        switch (lastPosition) {
            case 0:
                openLanguageDialog(1);
                break;

            case 1:
                startActivity(new Intent(context, SettingActivity.class));
                break;

            case 2:
                startActivity(new Intent(context, ReportActivity.class));
                break;

            case 3:
                startActivity(new Intent(context, WebViewActivity.class));
                break;

            case 4:
                showLogoutAlert();
                break;
        }
    }

    private void showLogoutAlert() {
        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.msg_logout));

        // add the buttons
        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sessionManager.logoutUser();
            }
        });

        builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // create and show the alert dialog
        builder.setCancelable(false);
        builder.show();
    }

    private void openLanguageDialog(final int type) {
        langDialog = new LanguageDialog(context, type, new LanguageDialog.LanguageDialogInterface() {
            @Override
            public void itemOnClick(LanguageModel languageModel) {
                langDialog.dismiss();
                // The id is turned into a string by concatenation.
                languageId = languageModel.getId() + "";
                // Matches the picked display name against localized string resources, ignoring
                // case; a name matching none of them falls back to "en-gb".
                if (languageModel.getName().equalsIgnoreCase(getResources().getString(R.string.lang_hindi))) {
                    selectedLanguage = "hi";
                } else if (languageModel.getName().equalsIgnoreCase(getResources().getString(R.string.lang_marathi))) {
                    selectedLanguage = "mr";
                } else if (languageModel.getName().equalsIgnoreCase(getResources().getString(R.string.lang_gujarati))) {
                    selectedLanguage = "mr";
                } else if (languageModel.getName().equalsIgnoreCase(getResources().getString(R.string.lang_punjabi))) {
                    selectedLanguage = "mr";
                } else {
                    selectedLanguage = "en-gb";
                }
                // The locale is applied and saved before the restart so the screens created
                // afterwards use it.
                SetLocalLanguage.setLocaleLanguage(context, selectedLanguage);
                new AppPreferences(context).setAppLanguage(selectedLanguage);
                restartApp();
            }
        });
        langDialog.setCancelable(true);
        langDialog.show();
    }

    private void restartApp() {
        Intent mStartActivity = new Intent(context, SplashActivity.class);
        // Clearing the task and starting a new one removes every open screen, so the app restarts
        // from the splash screen with the new locale.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mStartActivity);
    }
}
