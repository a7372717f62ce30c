// Stand-in for the Facebook Audience Network SDK: a native ad that never fills (see NoFill).
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private final AdListener[] listener = new AdListener[1];

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener[0] = listener;
    }

    public void loadAd() {
        NoFill.report(this, listener);
    }
}
