package com.pellelia.flikerteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pellelia.flikerteam.Caption_utils.EditTextBackEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends AppTestCase {

    private static MaterialSearchView openSearch(Activity screen) {
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        MaterialSearchView box = (MaterialSearchView) screen.findViewById(R.id.search_view);
        assertTrue(box.isSearchOpen());
        assertEquals(View.VISIBLE, box.getVisibility());
        return box;
    }

    /** Searches the word from the screen's menu as a user types it; returns the results screen it starts. */
    static Activity search(Activity screen, String word) {
        MaterialSearchView box = openSearch(screen);
        EditText input = (EditText) box.findViewById(R.id.searchTextView);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(box.isSearchOpen());
        assertEquals("", input.getText().toString());
        Intent results = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchItemActivity.class.getName(), results.getComponent().getClassName());
        return Robolectric.buildActivity(SearchItemActivity.class, results).setup().get();
    }

    @Test
    public void searchFromACaptionListListsTheCaptionsHoldingTheWord() {
        Activity results = search(CaptionListTest.open(TagsItemActivity.class, "catId", "4", "name", "Food"), "SUNSET");
        assertEquals("SUNSET", ((AppCompatActivity) results).getSupportActionBar().getTitle());
        assertEquals(1, CaptionListTest.rows(results, 1).size());
        assertEquals("Chasing the sunset one beach at a time.", CaptionListTest.caption(results, 0));
    }

    @Test
    public void searchFromFavouritesListsTheCaptionsHoldingTheWord() {
        Activity results = search(CaptionListTest.open(FavouriteListActivity.class), "coffee");
        assertEquals(1, CaptionListTest.rows(results, 1).size());
        assertEquals("I love you more than coffee, and that says a lot.", CaptionListTest.caption(results, 0));
    }

    @Test
    public void aWordThatMatchesNothingShowsTheEmptyText() {
        Intent intent = new Intent(context(), SearchItemActivity.class).putExtra("extra_search_string", "xylophone");
        Activity results = Robolectric.buildActivity(SearchItemActivity.class, intent).setup().get();
        waitFor(() -> results.findViewById(R.id.tvdialog).getVisibility() == View.VISIBLE);
        assertEquals(0, CaptionListTest.list(results).getAdapter().getItemCount());
    }

    @Test
    public void backClosesTheOpenBoxBeforeTheScreen() {
        Activity screen = CaptionListTest.open(TagsItemActivity.class, "catId", "4", "name", "Food");
        MaterialSearchView box = openSearch(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.frame).getVisibility());
        screen.onBackPressed();
        assertFalse(box.isSearchOpen());
        assertEquals(View.GONE, screen.findViewById(R.id.frame).getVisibility());
        assertFalse(screen.isFinishing());

        openSearch(screen);
        EditTextBackEvent input = (EditTextBackEvent) box.findViewById(R.id.searchTextView);
        input.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(box.isSearchOpen());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
