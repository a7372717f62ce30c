/*
 * Thin wrappers over the StartApp SDK: one-time init with the two app ids from AppConfig, a
 * full-screen ad, and a banner placed into a container. AdHelper calls the last two when its own
 * ads fail to load. initStartApp reads AppConfig, so it runs after the config has been fetched.
 */
package com.pellelia.flikerteam;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class StartAppHelper
{

    public static void initStartApp(Context context)
    {
        StartAppSDK.init(context, AppConfig.appIdPrimary, AppConfig.appIdSecondary);
    }

    public static void showStartAppAd(Context context)
    {
        StartAppAd.showAd(context);
    }

    public static void addStartAppBanner(Context context, View view, int bannerContainerId)
    {
        // The container id must name a RelativeLayout inside the given view.
        RelativeLayout bannerContainer = (RelativeLayout) view.findViewById(bannerContainerId);
        Banner startAppBanner = new Banner(context);
        RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The banner wraps its content and is centred horizontally in the container.
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerContainer.addView(startAppBanner, bannerParameters);
    }
}
