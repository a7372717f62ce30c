// Stand-in for the Facebook Audience Network SDK: an interstitial that never fills (see NoFill).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.report(this, new NoFill.ListenerSource() {
            @Override
            public AdListener listener() {
                return listener;
            }
        });
    }

    public void show() {
    }
}
