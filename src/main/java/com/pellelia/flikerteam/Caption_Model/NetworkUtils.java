/*
 * Static helpers for an alert with a single OK button and for a connectivity check based on the
 * active network.
 */
package com.pellelia.flikerteam.Caption_Model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static void showErrorDialog(Context mContext, String message) {
        // A null message falls back to a timeout text.
        if (message == null) {
            message = "Connection Timeout try again";
        }

        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(mContext);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(android.R.string.ok, null);
        alertDialog.show();
    }

    public static boolean isOnline() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) InstaApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting also counts as online.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
