package com.pellelia.flikerteam.Caption_Model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.q;
import com.facebook.ads.s;
import com.facebook.ads.t;
import com.pellelia.flikerteam.AdPlacements;
import com.pellelia.flikerteam.R;

/**
 * Every new holder builds its own nativeAd for AdPlacements.placementId, read at construction.
 * Rebinding a recycled holder does not replace it.
 */
public class NativeAdCardViewHolder extends RecyclerView.ViewHolder {

    public NativeAdCardViewHolder(View view) {
        super(view);

        final LinearLayout container = (LinearLayout) view.findViewById(R.id.native_ad_container);
        final q nativeAd = new q(InstaApplication.getInstance().getApplicationContext(), AdPlacements.placementId);
        nativeAd.a(new s() {
            @Override
            public void a(com.facebook.ads.b ad) {
                // Ignores callbacks for any ad object other than this holder's own.
                if (ad != nativeAd) {
                    return;
                }

                // Only this callback shows the container; the other callbacks are empty, so it
                // keeps its layout visibility if no ad arrives.
                container.setVisibility(View.VISIBLE);
                View adView = t.a(InstaApplication.getInstance().getApplicationContext(), nativeAd, t.a_2.HEIGHT_300);
                // Clearing first keeps a repeated callback from stacking a second view.
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void a(com.facebook.ads.b ad, com.facebook.ads.d adError) {

            }

            @Override
            public void b(com.facebook.ads.b ad) {

            }

            @Override
            public void c(com.facebook.ads.b ad) {

            }

            @Override
            public void d(com.facebook.ads.b ad) {

            }
        });
        // The listener is already attached when this runs.
        nativeAd.j();
    }
}
