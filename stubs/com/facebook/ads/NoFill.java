// Stand-in for the Facebook Audience Network SDK: there is no ad network here, so every load fails.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    interface ListenerSource {
        AdListener listener();
    }

    /** Reports the error on the main thread after the load call returns, as the SDK's own loads do. */
    static void report(final Ad ad, final ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = source.listener();
                if (listener != null) {
                    listener.onError(ad, new AdError());
                }
            }
        });
    }
}
