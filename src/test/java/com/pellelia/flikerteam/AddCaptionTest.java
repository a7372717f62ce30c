/*
 * Robolectric tests of the add-caption screen, run against the backend set up by AppTestCase. They
 * check that the category spinner is filled from the categories answer the home screen stores in
 * Prefs, and the language spinner from its own request. They also check that blank or offline
 * input sends nothing, and that a submission is thanked, cleared, recorded with its language and
 * then found by the search screen. A failed submission must end in a toast with the progress
 * dialog closed. Asynchronous results are awaited with waitFor before any assertion.
 */
package com.pellelia.flikerteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellelia.flikerteam.Caption_Model.KeyValue;
import com.pellelia.flikerteam.Caption_Model.Prefs;
import com.pellelia.flikerteam.Caption_Model.TextHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddCaptionTest extends AppTestCase {

    private static Activity addCaption() {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(AddCaptionActivity.class).setup().get();
    }

    private static void submit(Activity screen, String caption) {
        ((EditText) screen.findViewById(R.id.etcaption)).setText(caption);
        tap(screen.findViewById(R.id.tvsubmit));
    }

    @Test
    public void spinnersFillFromTheHomesCategoriesAndTheLanguages() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The spinner is built from the Prefs entry, so the test waits until the home screen has
        // stored its first categories answer there.
        waitFor(() -> !Prefs.getString("response", "").isEmpty());
        RecyclerView drawer = (RecyclerView) home.findViewById(R.id.list_Slidemenu);
        waitFor(() -> drawer.findViewHolderForAdapterPosition(0) != null);
        tap(drawer.findViewHolderForAdapterPosition(0).itemView);
        // The intent started from the first drawer row is reused to build the screen, so whatever
        // extras it carries come along.
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(AddCaptionActivity.class, next).setup().get();

        Spinner categories = (Spinner) screen.findViewById(R.id.spn1);
        // 21 is one placeholder entry plus the 20 categories of one page.
        assertEquals(21, categories.getAdapter().getCount());
        assertEquals("Select Categories", ((TextHolder) categories.getAdapter().getItem(0)).getValue());
        assertEquals("Love", ((TextHolder) categories.getAdapter().getItem(1)).getValue());
        Spinner languages = (Spinner) screen.findViewById(R.id.spn2);
        // 5 is one placeholder plus four languages; the count is awaited because the languages
        // come from a separate request.
        waitFor(() -> languages.getAdapter().getCount() == 5);
        assertEquals("Select Languages", ((KeyValue) languages.getAdapter().getItem(0)).getValue());
        assertEquals("English", ((KeyValue) languages.getAdapter().getItem(1)).getValue());
    }

    @Test
    public void aBlankCaptionSetsTheFieldErrorAndSendsNothing() {
        Activity screen = addCaption();
        // Text of spaces only counts as blank, and no dialog at all means no progress was ever
        // shown.
        submit(screen, "   ");
        assertEquals("please enter caption", ((EditText) screen.findViewById(R.id.etcaption)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSubmittedCaptionIsThankedClearedAndFoundBySearch() {
        Activity screen = addCaption();
        Spinner languages = (Spinner) screen.findViewById(R.id.spn2);
        waitFor(() -> languages.getAdapter().getCount() == 5);
        // Index 0 is the placeholder; choosing position 2 is expected to send "2" as the language
        // value.
        languages.setSelection(2);
        submit(screen, "Zebra crossings at golden hour");
        // Waits until a dialog is showing and its message view reads "Thank you".
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "Thank you".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        assertEquals("", ((EditText) screen.findViewById(R.id.etcaption)).getText().toString());
        waitFor(() -> AddCaptionActivity.interstitialAd != null);
        // The latest recorded submission holds the caption at index 0 and the language at index 1.
        String[] sent = backend.submissions.get(backend.submissions.size() - 1);
        assertEquals("Zebra crossings at golden hour", sent[0]);
        assertEquals("2", sent[1]);

        // The search uses a lowercase part of the caption, so it expects exactly one caption match
        // that ignores case.
        Intent intent = new Intent(context(), SearchItemActivity.class).putExtra("extra_search_string", "zebra crossings");
        Activity results = Robolectric.buildActivity(SearchItemActivity.class, intent).setup().get();
        assertEquals(1, CaptionListTest.rows(results, 1).size());
        assertEquals("Zebra crossings at golden hour", CaptionListTest.caption(results, 0));
    }

    @Test
    public void aFailedSubmissionClosesTheProgressAndSaysSo() throws Exception {
        Activity screen = addCaption();
        // Requests are made to fail only after the screen is built, so its own startup requests
        // still succeed.
        failRequests();
        submit(screen, "Lost words");
        waitFor(() -> "Error submitting".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog that was shown for the request must have been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineShowsTheNoticeAndSendsNothing() {
        // The app goes offline before the screen is built, so the screen starts offline.
        goOffline();
        Activity screen = addCaption();
        submit(screen, "Offline words");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvdialog).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
