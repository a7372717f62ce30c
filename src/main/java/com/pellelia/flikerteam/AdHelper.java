/*
 * Loads a banner into a RelativeLayout inside a given view, and loads an interstitial that shows
 * itself as soon as it arrives. If either load reports an error, the matching StartAppHelper
 * fallback runs instead. The ads and the last context are kept in static fields, so each new load
 * replaces the earlier references. Both loads read their placement ids from AppConfig, so those
 * ids need to be filled in before either call.
 */
package com.pellelia.flikerteam;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AdHelper
{
    /**
     * The load callback below shows the ad held in this static field, not the Ad object it is
     * passed.
     */
    public static InterstitialAd interstitialAd;
    public static RelativeLayout bannerContainer;
    public static AdView bannerAd;
    public static Context appContext;

    public static void loadBanner(Context context, final View view)
    {
        // The view must contain a RelativeLayout with id fbadViewContainer. The banner is added to
        // it before loading so it fills that slot once an ad arrives.
        bannerContainer = (RelativeLayout) view.findViewById(R.id.fbadViewContainer);
        bannerAd = new AdView(context, AppConfig.bannerPlacementId, AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(bannerAd);
        bannerAd.loadAd();
        appContext = context;
        bannerAd.setAdListener(new BannerAdListener(context, view));
    }

    static class BannerAdListener implements AdListener {
        final Context context;
        final View adView;
        BannerAdListener(Context context, View adView) {
            this.context = context;
            this.adView = adView;
        }

        @Override
        public void onAdLoaded(Ad ad) {}

        @Override
        public void onError(Ad ad, AdError adError) {
            // A failed banner puts a StartApp banner into the same container id, using the context
            // and view given to loadBanner.
            StartAppHelper.addStartAppBanner(context, adView, R.id.fbadViewContainer);

        }
        @Override
        public void onAdClicked(Ad ad) {}

        @Override
        public void onLoggingImpression(Ad ad) {}
    }

    public static void loadInterstitial(final Context context)
    {
        interstitialAd = new InterstitialAd(context, AppConfig.interstitialPlacementId);
        interstitialAd.setAdListener(new InterstitialAdListener()
        {
            @Override
            public void onError(Ad ad, AdError error) {
                // A failed interstitial falls back to a StartApp full-screen ad, shown with the
                // context given to loadInterstitial.
                StartAppHelper.showStartAppAd(context);

            }
            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads, so a successful load always ends in a
                // full-screen ad.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });
        // The listener is attached before loading starts, so the load callbacks reach it.
        interstitialAd.loadAd();
        appContext = context;
    }

}
