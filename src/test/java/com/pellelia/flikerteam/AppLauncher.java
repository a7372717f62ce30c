/*
 * Runs the app's launch path once under Robolectric and prints what each screen shows. run sets
 * the network country and starts the launcher activity. If that activity starts another one before
 * it finishes, that second activity is started and printed too; only this one hop is followed.
 * start waits three seconds after setup, then prints the activity's title and the text of every
 * visible, non-empty TextView in its view tree.
 */
package com.pellelia.flikerteam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: Robolectric is the host. Starts the launcher activity that the
 * manifest names against the backend stand-in and prints each screen it reaches. Not one of the
 * tests (surefire runs *Test classes); -Dcountry sets the network country (default us).
 */
public class AppLauncher extends AppTestCase {

    @Test
    public void run() throws Exception {
        // The country comes from the "country" system property, or "us" if it isn't set.
        shadowOf((TelephonyManager) context().getSystemService(TelephonyManager.class))
                .setNetworkCountryIso(System.getProperty("country", "us"));
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity screen = start(intent);
        // Waits until the launcher has either asked for another activity or is finishing.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || screen.isFinishing());
        if (shadowOf(screen).peekNextStartedActivity() != null) {
            start(shadowOf(screen).getNextStartedActivity());
        }
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // A fixed 3000 ms pause after setup gives asynchronous loads time to land before anything
        // is printed.
        long settled = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > settled);
        System.out.println("== " + screen.getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        // A view that isn't VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // Depth-first, so children print in their layout order under their parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
