package com.pellelia.flikerteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

public class StartFlowTest extends AppTestCase {

    private String splashTo(String country) {
        shadowOf((TelephonyManager) context().getSystemService(TelephonyManager.class)).setNetworkCountryIso(country);
        Activity splash = Robolectric.buildActivity(Soc_FirstActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashRoutesByFetchedConfigAndCountry() throws Exception {
        assertEquals(MainActivity.class.getName(), splashTo("us"));
        assertEquals(MainFirstActivity.class.getName(), splashTo("de"));
        assertEquals("true", AppConfig.adsEnabled);
        assertEquals("interstitial-placement", AppConfig.interstitialPlacementId);

        File config = Backend.config;
        File adsOff = File.createTempFile("app", ".json");
        Files.write(adsOff.toPath(), new String(Files.readAllBytes(config.toPath()), "UTF-8").replace("\"bbb\":\"true\"", "\"bbb\":\"false\"").getBytes("UTF-8"));
        Backend.config = adsOff;
        try {
            assertEquals(MainActivity.class.getName(), splashTo("de"));
        } finally {
            Backend.config = config;
        }
    }

    @Test
    public void offlineSplashAsksToCheckTheConnectionAndOkFinishes() {
        goOffline();
        Activity splash = Robolectric.buildActivity(Soc_FirstActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Network Not Available"));
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    private MainFirstActivity mainFirst(String adsEnabled, String country) {
        AppConfig.adsEnabled = adsEnabled;
        AppConfig.countryCode = country;
        return Robolectric.buildActivity(MainFirstActivity.class).setup().get();
    }

    private static String label(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvsubmit)).getText().toString();
    }

    @Test
    public void mainFirstLabelsAndFootersFollowTheConfig() {
        assertEquals("Rate US", label(mainFirst("true", "PH")));
        MainFirstActivity first = mainFirst("true", "de");
        assertEquals("Like/Followers", label(first));
        first.findViewById(R.id.footer).performClick();
        assertEquals(MainActivityFollow.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        first.findViewById(R.id.footer1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        first = mainFirst("false", "de");
        first.findViewById(R.id.footer).performClick();
        assertEquals("market://details?id=com.pellelia.flikerteam", shadowOf(first).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOnTheFirstRunAsksForARating() {
        MainFirstActivity first = mainFirst("true", "us");
        first.onBackPressed();
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(first.isFinishing());
        assertEquals(null, shadowOf(first).getNextStartedActivity());

        first = mainFirst("true", "us");
        first.onBackPressed();
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.pellelia.flikerteam", shadowOf(first).getNextStartedActivity().getDataString());
        assertFalse(first.getSharedPreferences("PREFERENCE", 0).getBoolean("isFirstRun", true));

        first = mainFirst("true", "us");
        first.onBackPressed();
        assertTrue(first.isFinishing());
    }

    @Test
    public void rateOkWithoutAStoreStillFinishes() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainFirstActivity first = mainFirst("true", "us");
        first.onBackPressed();
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(first.isFinishing());
    }

    @Test
    public void followMenuLoadsPagesSharesAndShowsAbout() {
        MainActivityFollow follow = Robolectric.buildActivity(MainActivityFollow.class).setup().get();
        WebView web = (WebView) follow.findViewById(R.id.myWebView);
        assertEquals("https://mobile.site-one.example/", shadowOf(web).getLastLoadedUrl());
        NavigationView navigation = (NavigationView) follow.findViewById(R.id.nav_view);
        int[] pages = {R.id.nav_igliker, R.id.nav_iglikerv2, R.id.nav_igBestv3, R.id.nav_fbliker, R.id.nav_fbreact,
                R.id.nav_about, R.id.nav_privacy, R.id.nav_trems, R.id.nav_tutorial};
        String[] urls = {"https://mobile.site-three.example/index.php", "https://mobile.site-four.example/index.php",
                "https://mobile.site-five.example/index.php", "https://mobile.site-one.example/index.php",
                "https://mobile.site-two.example/index.php", "https://mobile.site-one.example/about/us.html",
                "https://mobile.site-one.example/about/privacy-policy.html", "https://mobile.site-one.example/about/terms-of-use.html",
                "https://mobile.site-one.example/tutorial.html"};
        for (int i = 0; i < pages.length; i++) {
            follow.onNavigationItemSelected(navigation.getMenu().findItem(pages[i]));
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
        }

        follow.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_share));
        Intent share = shadowOf(follow).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://site-one.example/android/"));
        follow.onNavigationItemSelected(navigation.getMenu().findItem(R.id.shareapk));
        Intent apk = shadowOf(follow).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.android.package-archive", apk.getType());
        assertEquals("file", ((android.net.Uri) apk.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        follow.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_aboutApp));
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("Developed and Coded by Acme Studio..!", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void followShowsTheErrorPageAndAsksForAnInterstitialOnTheTimer() {
        MainActivityFollow follow = Robolectric.buildActivity(MainActivityFollow.class).setup().get();
        WebView web = (WebView) follow.findViewById(R.id.myWebView);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", "https://mobile.site-one.example/");
        assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());

        InterstitialAd before = AdHelper.interstitialAd;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNotSame(before, AdHelper.interstitialAd);

        follow.onBackPressed();
        tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(follow.isFinishing());
    }
}
