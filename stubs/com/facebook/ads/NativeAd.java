// Stand-in for the Facebook Audience Network SDK: a native ad that never fills (see NoFill).
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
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
}
