// Stand-in for the Facebook Audience Network SDK: there is no ad network here, so every load fails.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    /**
     * Reports the error to the listener set by then (listener[0]), on the main thread after the
     * load call returns, as the SDK's own loads do.
     */
    static void report(final Ad ad, final AdListener[] listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener[0] != null) {
                    listener[0].onError(ad, new AdError());
                }
            }
        });
    }
}
