/*
 * Shows the splash layout for three seconds and then acts on the saved app language. If a language
 * is stored, it applies that locale, opens the dashboard or the login screen depending on the
 * session, and finishes itself. If no language is stored, it shows a language dialog the user
 * cannot cancel. The chosen language is applied and saved, and the splash is relaunched in a fresh
 * task, so on the second pass a language is found and the user is routed on.
 */
package com.tech.dairycattle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tech.dairycattle.R;
import com.tech.dairycattle.dialog.LanguageDialog;
import com.tech.dairycattle.model.LanguageModel;
import com.tech.dairycattle.utils.AppPreferences;
import com.tech.dairycattle.utils.SessionManager;
import com.tech.dairycattle.utils.SetLocalLanguage;

public class SplashActivity extends BaseActivity {
    Context context;
    SessionManager sessionManager;
    LanguageDialog languageDialog;
    AppPreferences appPreferences;
    /**
     * selectedLanguage holds the locale code that is applied and saved; languageId keeps the
     * chosen model's id as text.
     */
    String languageId = "", selectedLanguage = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        init();
    }

    private void init() {

        context = this;
        sessionManager = new SessionManager(this);
        appPreferences = new AppPreferences(context);

        setTimer();
    }

    private void setTimer() {
        // The no-argument Handler posts to the current thread's looper, here the main thread, so
        // setAppLanguage runs on the UI thread after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setAppLanguage();
            }
        }, 3000);
    }

    private void openLanguageDialog(int from) {

        languageDialog = new LanguageDialog(context, from, new LanguageDialog.LanguageDialogInterface() {
            @Override
            public void itemOnClick(LanguageModel model) {
                languageDialog.dismiss();
                languageId = "" + model.getId();
                // Matches the chosen name against localized string resources, ignoring case; any
                // name that matches none of them falls back to "en-gb".
                if (model.getName().equalsIgnoreCase(getResources().getString(R.string.lang_hindi)))
                    selectedLanguage = "hi";
                else if (model.getName().equalsIgnoreCase(getResources().getString(R.string.lang_marathi)))
                    selectedLanguage = "mr";
                else if (model.getName().equalsIgnoreCase(getResources().getString(R.string.lang_gujarati)))
                    selectedLanguage = "mr";
                else if (model.getName().equalsIgnoreCase(getResources().getString(R.string.lang_punjabi)))
                    selectedLanguage = "mr";
                else
                    selectedLanguage = "en-gb";

                // The locale is applied and saved before the restart, so the relaunched splash
                // reads a non-null language and skips the dialog.
                SetLocalLanguage.setLocaleLanguage(context, selectedLanguage);
                appPreferences.setAppLanguage(selectedLanguage);
                restartApp();
            }
        });
        // Without a choice there is no saved language, so the dialog cannot be dismissed by back
        // or an outside tap.
        languageDialog.setCancelable(false);
        languageDialog.show();
    }

    private void setAppLanguage() {
        String currentLang = appPreferences.getAppLanguage();
        // A null value means no language has been chosen yet, which is the case on first launch.
        if (currentLang != null) {
            SetLocalLanguage.setLocaleLanguage(context, currentLang);
            if (sessionManager.isLoggedIn()) {
                Intent intent = new Intent(context, DashboardActivity.class);
                startActivity(intent);
            } else {
                startActivity(new Intent(context, LoginActivity.class));
            }
            // Finishing removes the splash from the back stack, so pressing back from the next
            // screen does not show it again.
            finish();
        } else
            openLanguageDialog(1);
    }

    private void restartApp() {
        Intent i = new Intent(context, SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK clears the existing task, so the new splash starts as
        // the only activity and rereads the saved language.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

}
