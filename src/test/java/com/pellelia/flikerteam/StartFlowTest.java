package com.pellelia.flikerteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class StartFlowTest extends AppTestCase {

    private Intent splashTo(String country) {
        shadowOf((TelephonyManager) context().getSystemService(TelephonyManager.class)).setNetworkCountryIso(country);
        Activity splash = Robolectric.buildActivity(Soc_FirstActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadow.getNextStartedActivity();
    }

    @Test
    public void splashRoutesByFetchedConfigAndCountry() {
        assertEquals(MainActivity.class.getName(), splashTo("us").getComponent().getClassName());
        assertEquals(MainFirstActivity.class.getName(), splashTo("de").getComponent().getClassName());
    }
}
