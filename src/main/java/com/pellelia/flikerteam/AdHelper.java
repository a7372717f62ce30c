package com.pellelia.flikerteam;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.l;
import com.facebook.ads.m;

/**
 * Loads Facebook Audience Network banners and interstitials with ids from AppConfig, and falls
 * back to StartApp ads when loading fails.
 */
public class AdHelper
{
    public static l interstitialAd;
    public static RelativeLayout bannerContainer;
    public static AdView bannerAd;
    public static Context appContext;

    public static void loadBanner(Context context, final View view)
    {
        // view must contain a RelativeLayout with id fbadViewContainer; the StartApp fallback adds
        // to the same container.
        bannerContainer = (RelativeLayout) view.findViewById(R.id.fbadViewContainer);
        // nativeAdPlacementId is the value the splash reads from the "fb_banner_id" key.
        bannerAd = new AdView(context, AppConfig.nativeAdPlacementId, AdSize.a);
        bannerContainer.addView(bannerAd);
        bannerAd.a();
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
        public void a(Ad ad) {}

        /**
         * On an AdError, a StartApp banner goes into the same container instead.
         */
        @Override
        public void a(Ad ad, AdError adError) {
            StartAppHelper.addStartAppBanner(context, adView, R.id.fbadViewContainer);

        }
        @Override
        public void b(Ad ad) {}

        @Override
        public void c(Ad ad) {}
    }

    /**
     * Each call replaces the static interstitialAd with a new instance.
     */
    public static void loadInterstitial(final Context context)
    {
        interstitialAd = new l(context, AppConfig.interstitialPlacementId);
        interstitialAd.a(new m()
        {
            @Override
            public void a(Ad ad, AdError error) {
                // On an AdError, a StartApp ad is shown instead.
                StartAppHelper.showStartAppAd(context);

            }
            @Override
            public void a(Ad ad) {
                interstitialAd.b();
            }

            @Override
            public void b(Ad ad) {
            }
            @Override
            public void c(Ad ad) {
            }
            @Override
            public void d(Ad ad) {
            }
            @Override
            public void e(Ad ad) {
            }
        });
        interstitialAd.a();
        appContext = context;
    }

}
