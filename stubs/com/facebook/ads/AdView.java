// Stand-in for the Facebook Audience Network SDK: a banner view that never fills (see NoFill).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private final AdListener[] listener = new AdListener[1];

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener[0] = listener;
    }

    public void loadAd() {
        NoFill.report(this, listener);
    }
}
