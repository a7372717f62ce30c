package com.pellelia.flikerteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.pellelia.flikerteam.Caption_Model.ListRow;
import com.pellelia.flikerteam.Caption_Model.Prefs;
import com.pellelia.flikerteam.adapter.CategoryAdapter;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

public class HomeTest extends AppTestCase {

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static List<ListRow> rows(MainActivity home, int atLeast) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        return ((CategoryAdapter) list.getAdapter()).items;
    }

    @Test
    public void homeListsCategoriesWithAdRowsAndLoadsTheNextPageAtTheEnd() {
        MainActivity home = home();
        List<ListRow> rows = rows(home, 24);
        assertEquals(24, rows.size());
        assertEquals("Love", rows.get(0).label);
        assertEquals(2, rows.get(5).viewType);
        assertEquals("Friendship", rows.get(1).label);
        assertEquals(3, rows.get(11).viewType);
        assertEquals(3, rows.get(23).viewType);

        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        ImageView icon = (ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView);
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        assertEquals(0xFFD32F2F, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(24, 24));
        list.smoothScrollToPosition(23);
        rows = rows(home, 26);
        assertEquals("Art", rows.get(25).label);
    }

    @Test
    public void tappingACategoryOpensItsCaptions() {
        MainActivity home = home();
        rows(home, 24);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TagsItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("catId"));
        assertEquals("Travel", next.getStringExtra("name"));
        assertEquals("https://captions-api.example/images/categories/triangle.png", next.getStringExtra("icon"));
        assertTrue(next.getBooleanExtra("isCategory", false));
    }

    @Test
    public void drawerRowsDoTheirActionsAndCloseTheDrawer() {
        MainActivity home = home();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.list_Slidemenu);
        String[] expected = {AddCaptionActivity.class.getName(), FavouriteListActivity.class.getName(), Intent.ACTION_CHOOSER, Intent.ACTION_VIEW};
        for (int row = 0; row < expected.length; row++) {
            drawer.openDrawer(GravityCompat.START, false);
            waitFor(() -> menu.findViewHolderForAdapterPosition(3) != null);
            menu.findViewHolderForAdapterPosition(row).itemView.performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(expected[row], next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
            waitFor(() -> {
                drawer.computeScroll();
                return !drawer.isDrawerOpen(GravityCompat.START);
            });
        }
    }

    @Test
    public void rateOpensTheWebPageWithoutAMarketApp() {
        MainActivity home = home();
        shadowOf(home.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.pellelia.flikerteam")), browser);
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.list_Slidemenu);
        menu.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.pellelia.flikerteam",
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void startRecordsTheInstallWithTheDeviceId() {
        int before = backend.installs.size();
        home();
        waitFor(() -> backend.installs.size() > before);
        String[] install = backend.installs.get(before);
        assertEquals(36, install[0].length());
        assertEquals("1.0", install[1]);
    }

    @Test
    public void firstStartSetsTheReminderThreeDaysAheadAndItSetsDay() {
        long before = System.currentTimeMillis();
        home();
        long after = System.currentTimeMillis();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 259200000L && alarm.getTriggerAtMs() <= after + 259200000L);
        assertFalse(Prefs.getBoolean("day", false));
        alarms.fireAlarm(alarm);
        waitFor(() -> Prefs.getBoolean("day", false));

        home();
        assertEquals(null, alarms.peekNextScheduledAlarm());
    }
}
