package com.pellelia.flikerteam;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.pellelia.flikerteam.Caption_Model.InstaApplication;
import com.pellelia.flikerteam.Caption_Model.Prefs;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Runs the app under Robolectric against the backend stand-in (stubs/backend), started once a run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected final Backend backend = startBackend();

    static Backend startBackend() {
        try {
            return Backend.start(new File("stubs/backend"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper frame by frame (Volley answers and AsyncTask results arrive there) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view; dialog buttons answer through the main looper. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).clearAllNetworks();
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Every later request fails as it does when the server can't be reached. */
    protected static void failRequests() throws Exception {
        RequestQueue failing = new RequestQueue(new NoCache(), request -> {
            throw new NoConnectionError();
        });
        failing.start();
        Field queue = InstaApplication.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        queue.set(InstaApplication.getInstance(), failing);
    }

    /** Prefs binds to the first application only; each test has its own. */
    @After
    public void unbindPrefs() throws Exception {
        for (String name : new String[]{"preferences", "editor"}) {
            Field field = Prefs.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
