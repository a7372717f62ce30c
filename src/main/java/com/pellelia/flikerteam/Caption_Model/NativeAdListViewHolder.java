/*
 * View holder that starts loading one native ad as soon as it is constructed and places the
 * rendered ad inside native_ad_container. It uses the application context and
 * AdPlacements.placementId. The listener reacts only to onAdLoaded, so errors, clicks and
 * impressions change nothing in the view.
 */
package com.pellelia.flikerteam.Caption_Model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.pellelia.flikerteam.AdPlacements;
import com.pellelia.flikerteam.R;

public class NativeAdListViewHolder extends RecyclerView.ViewHolder {

    public NativeAdListViewHolder(View view) {
        super(view);

        final LinearLayout container = (LinearLayout) view.findViewById(R.id.native_ad_container);
        final NativeAd nativeAd = new NativeAd(InstaApplication.getInstance().getApplicationContext(), AdPlacements.placementId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Reacts only to the ad this holder created.
                if (ad != nativeAd) {
                    return;
                }

                container.setVisibility(View.VISIBLE);
                View adView = NativeAdView.render(InstaApplication.getInstance().getApplicationContext(), nativeAd, NativeAdView.Type.HEIGHT_300);
                // Removing existing children keeps only the latest rendered ad in the container.
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {

            }
        });
        // Creating a holder always triggers one new ad request.
        nativeAd.loadAd();
    }
}
