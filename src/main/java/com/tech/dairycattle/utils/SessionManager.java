/*
 * Saves the logged-in user as one JSON string next to a login flag and reads them back. On logout
 * it wipes both and restarts at the login screen. One editor, made in the constructor, serves
 * every write.
 */
package com.tech.dairycattle.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tech.dairycattle.activity.LoginActivity;
import com.tech.dairycattle.model.UserModel;

/**
 * Keeps the logged-in user, stored as Gson JSON, in its own SharedPreferences file.
 */
public class SessionManager {

    private static final String PREF_NAME = "DairyCattleSession";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String KEY_USER = "user_model";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void createLoginSession(UserModel userModel) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_USER, new Gson().toJson(userModel));
        // commit writes synchronously, so a new SessionManager sees the user as soon as this
        // returns.
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Null when no user is stored.
     */
    public UserModel getUserModel() {
        // The UserModel is rebuilt from JSON on each call, so changes to a returned object are not
        // saved.
        return new Gson().fromJson(pref.getString(KEY_USER, null), UserModel.class);
    }

    /**
     * Clears the session and opens LoginActivity as the only screen of a new task.
     */
    public void logoutUser() {
        // Clearing removes both keys, so isLoggedIn becomes false and getUserModel null.
        editor.clear();
        editor.commit();
        Intent intent = new Intent(_context, LoginActivity.class);
        // NEW_TASK lets a non-Activity context start the screen; CLEAR_TASK drops the screens
        // behind it, so Back can't return into the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        _context.startActivity(intent);
    }
}
