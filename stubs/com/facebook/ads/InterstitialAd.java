// Stand-in for the Facebook Audience Network SDK: an interstitial that never fills (see NoFill).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final AdListener[] listener = new AdListener[1];

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener[0] = listener;
    }

    public void loadAd() {
        NoFill.report(this, listener);
    }

    public void show() {
    }
}
