/*
 * Answers whether the device has a connected active network by asking ConnectivityManager; it
 * reports only that a link exists, not that any server answers.
 */
package com.tech.dairycattle.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionManager {

    /**
     * True when the active network is connected.
     */
    public static boolean Connection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as offline rather than throwing.
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
