package com.pellelia.flikerteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.pellelia.flikerteam.Caption_Model.DatabaseHelper;
import com.pellelia.flikerteam.Caption_Model.LatestItem;
import com.pellelia.flikerteam.Caption_Model.Prefs;
import com.pellelia.flikerteam.Caption_Model.Tag;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CaptionListTest extends AppTestCase {

    static Activity open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(context(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.recyclerView);
    }

    /** The view type of each row, waiting until at least that many captions (type 1) are listed. */
    static List<Integer> rows(Activity screen, int captions) {
        RecyclerView list = list(screen);
        waitFor(() -> types(list).stream().filter(type -> type == 1).count() >= captions);
        return types(list);
    }

    private static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    static View row(Activity screen, int position) {
        RecyclerView list = list(screen);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String caption(Activity screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.tvcaption)).getText().toString();
    }

    /** Scrolls to the end of the list, where TagsItemActivity asks for the next page behind a loading row. */
    private static boolean scrollToEndShowsLoading(Activity screen) {
        RecyclerView list = list(screen);
        Boolean[] loading = {null};
        RecyclerView.OnScrollListener settled = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                // Listeners hear the state last added first: look once the screen's own has run.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    view.post(() -> loading[0] = types(list).contains(0));
                }
            }
        };
        list.addOnScrollListener(settled);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> loading[0] != null && !types(list).contains(0));
        list.removeOnScrollListener(settled);
        return loading[0];
    }

    private static Activity love() {
        return open(TagsItemActivity.class, "catId", "1", "name", "Love");
    }

    @Test
    public void categoryShowsTwentyWithAdRowsThenTheLastFiveAndNoFurtherPage() {
        Activity screen = love();
        assertEquals("Love", ((TextView) screen.findViewById(R.id.tvtitle)).getText().toString());
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 3, 1, 1, 1, 1, 1, 4, 1, 1, 1, 1, 1, 3, 1, 1, 1, 1, 1, 4), rows(screen, 20));

        assertTrue(scrollToEndShowsLoading(screen));
        List<Integer> rows = rows(screen, 25);
        assertEquals(30, rows.size());
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 3), rows.subList(24, 30));

        assertFalse(scrollToEndShowsLoading(screen));
        assertEquals(30, types(list(screen)).size());
    }

    @Test
    public void swipeRefreshStartsAgainAtPageOne() throws Exception {
        Activity screen = love();
        rows(screen, 20);
        scrollToEndShowsLoading(screen);
        rows(screen, 25);

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        List<Integer> rows = rows(screen, 20);
        assertEquals(24, rows.size());
        assertEquals("You are my favourite notification.", caption(screen, 0));
    }

    @Test
    public void tagListsItsCaptionsAcrossCategories() {
        Activity screen = open(TagsItemActivity.class, "tagId", "2", "name", "happy");
        List<Integer> rows = rows(screen, 8);
        assertEquals(9, rows.size());
        assertEquals("Collect moments, not things.", caption(screen, 8));
    }

    @Test
    public void aCaptionWithoutTagsIsStillListed() {
        Activity screen = open(TagsItemActivity.class, "catId", "8", "name", "Funny");
        assertEquals(Arrays.asList(1, 1), rows(screen, 2));
        assertEquals("Laugh first, think later.", caption(screen, 1));
    }

    @Test
    public void aFailedLoadStopsTheProgress() throws Exception {
        failRequests();
        Activity screen = love();
        waitFor(() -> screen.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        assertEquals(0, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void offlineShowsTheEmptyText() {
        goOffline();
        Activity screen = love();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvdialog).getVisibility());
        assertEquals(0, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void homeIconGoesBackToTheHome() {
        Activity screen = love();
        shadowOf(screen).clickMenuItem(R.id.homeicon);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tappingATagOpensItsCaptionsAndTheFifteenthAndThirtiethTapsAskForAnInterstitial() {
        Activity screen = love();
        rows(screen, 20);
        RecyclerView tags = (RecyclerView) row(screen, 1).findViewById(R.id.rvtags);
        waitFor(() -> tags.getChildCount() == 2);
        tap(tags.getChildAt(1));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("tagId"));
        assertEquals("happy", next.getStringExtra("name"));
        assertEquals(1, Prefs.getInt("fullScreenAd", 0));

        InterstitialAd before = AdHelper.interstitialAd;
        Prefs.putInt("fullScreenAd", 14);
        Prefs.commit();
        tap(tags.getChildAt(1));
        assertNotSame(before, AdHelper.interstitialAd);
        Prefs.putInt("fullScreenAd", 29);
        Prefs.commit();
        tap(tags.getChildAt(1));
        assertTrue(Prefs.getBoolean("displayAdCount", false));
    }

    @Test
    public void favouritesListSavedCaptionsNewestFirstAndRemovalTakesTheRowAway() {
        assertEquals(View.VISIBLE, open(FavouriteListActivity.class).findViewById(R.id.tvdialog).getVisibility());

        Activity screen = love();
        rows(screen, 20);
        tap(row(screen, 0).findViewById(R.id.cbfavourite));
        tap(row(screen, 1).findViewById(R.id.cbfavourite));

        Activity favourites = open(FavouriteListActivity.class);
        assertEquals(View.GONE, favourites.findViewById(R.id.tvdialog).getVisibility());
        assertEquals(Arrays.asList(1, 1), rows(favourites, 2));
        assertEquals("Home is wherever you are.", caption(favourites, 0));
        RecyclerView tags = (RecyclerView) row(favourites, 0).findViewById(R.id.rvtags);
        waitFor(() -> tags.getChildCount() == 2);
        assertEquals("#happy", ((TextView) tags.getChildAt(1)).getText().toString());

        tap(row(favourites, 0).findViewById(R.id.cbfavourite));
        waitFor(() -> list(favourites).getAdapter().getItemCount() == 1);
        assertEquals("You are my favourite notification.", caption(favourites, 0));
    }

    @Test
    public void savedCaptionKeepsItsTagsUntilRemoved() {
        DatabaseHelper store = new DatabaseHelper(context());
        Tag tag = new Tag();
        tag.setTagId("7");
        tag.setTagName("weekend");
        LatestItem item = new LatestItem(1, "Pancakes", new ArrayList<>(Arrays.asList(tag)));
        item.setItemId("302");
        item.setCategoryId("4");
        store.addItem(item);
        assertTrue(store.isItemSaved("302"));
        LatestItem saved = store.getLatestItems().get(0);
        assertEquals("Pancakes", saved.itemName);
        assertEquals("4", saved.getCategoryId());
        assertEquals("weekend", saved.tags.get(0).getTagName());

        store.removeItem(item);
        assertFalse(store.isItemSaved("302"));
        store.addItem(new LatestItem(1, "Pancakes", new ArrayList<Tag>()) {{ setItemId("302"); }});
        assertTrue(store.getLatestItems().get(0).tags.isEmpty());
    }
}
