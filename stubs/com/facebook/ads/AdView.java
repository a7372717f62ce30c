// Stand-in for the Facebook Audience Network SDK: a banner view that never fills (see NoFill).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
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
