/*
 * Holds app-wide static settings for ad ids, app version and store links, and gives each instance
 * access to a private preferences file. The constructor opens the "USER PREFS" file with an editor
 * and keeps the context, which isNetworkConnected later needs to reach the connectivity service.
 */
package com.pellelia.flikerteam;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppConfig {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public static String appIdPrimary = "YOUR_ACCOUNT_ID";

    public static String appIdSecondary = "YOUR_APP_ID";

    public static String bannerPlacementId = "YOUR_PLACEMENT_ID";

    public static String interstitialPlacementId = "YOUR_PLACEMENT_ID";

    public static String nativeAdPlacementId = "YOUR_PLACEMENT_ID";

    public static String appVersion = "1.0";

    /**
     * Kept as the text "false", not as a boolean.
     */
    public static String adsEnabled = "false";

    public static String pendingUrl = "";

    public static String marketUrlPrefix = "market://details?id=";

    public static String countryCode;

    public String bitMode = "BIT128";
    Context context = null;

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. It returns
     * false when there is no connectivity service, no info array or no connected entry.
     */
    public boolean isNetworkConnected() {
        boolean s = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return s;
    }

    public AppConfig(Context context) {
        this.preferences = context.getSharedPreferences("USER PREFS", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
        this.context = context;
    }
}
