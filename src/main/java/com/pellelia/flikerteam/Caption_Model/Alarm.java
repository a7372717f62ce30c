/*
 * Broadcast receiver that, on any broadcast, stores true under "day" in Prefs and commits it;
 * Prefs.init must have run first.
 */
package com.pellelia.flikerteam.Caption_Model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Alarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Prefs.putBoolean("day", true);
        Prefs.commit();
    }
}
