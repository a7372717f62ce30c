/*
 * A search box that sits over the toolbar and passes what the user types to two optional
 * listeners. The menu item given to setMenuItem opens it through showSearch, which marks it open,
 * focuses the text field, animates it in and tells the SearchViewListener. The up button and a
 * Back press reported by the text field both call closeSearch, which hides it and tells that
 * listener again. Every text change goes to onQueryTextChange, while the keyboard's action key and
 * setQuery with submit go through submitQuery to onQueryTextSubmit. searchOpen is the only state
 * the methods share.
 */
package com.pellelia.flikerteam;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellelia.flikerteam.Caption_utils.EditTextBackEvent;
import com.pellelia.flikerteam.Caption_utils.RevealAnimations;

/**
 * A search box over the toolbar: opened from its menu item, closed by Back or its back button.
 */
public class MaterialSearchView extends FrameLayout {
    /**
     * Set by showSearch and cleared by closeSearch; while it is false, closeSearch returns at
     * once, so a second close calls no listener.
     */
    private boolean searchOpen = false;
    private EditTextBackEvent searchText;
    private View voiceButton;
    private OnQueryTextListener onQueryTextListener;
    private SearchViewListener searchViewListener;

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.search_view, this, true);
        searchText = (EditTextBackEvent) findViewById(R.id.searchTextView);
        voiceButton = findViewById(R.id.action_voice_btn);
        findViewById(R.id.action_up_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        // A Back press reported by the text field closes the whole search, not just the keyboard.
        searchText.setOnEditTextImeBackListener(new EditTextBackEvent.OnImeBackListener() {
            @Override
            public void onImeBack(EditTextBackEvent ctrl, String text) {
                closeSearch();
            }
        });
        // Every editor action submits, whatever its actionId; returning true marks the action as
        // handled.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submitQuery();
                return true;
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every edit, including text put in by setQuery and the empty string
                // left after clearing the field; the listener's return value is ignored.
                if (onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void submitQuery() {
        // TextUtils.isEmpty is true for null and for zero length, so only those are dropped; text
        // of spaces only, such as "  ", is still submitted.
        CharSequence query = searchText.getText();
        if (onQueryTextListener != null && !TextUtils.isEmpty(query)) {
            onQueryTextListener.onQueryTextSubmit(query.toString());
        }
    }

    public void setMenuItem(MenuItem menuItem) {
        // This replaces any click listener the item already had; returning true consumes the
        // click.
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    private void showSearch() {
        searchOpen = true;
        searchText.requestFocus();
        // All three callbacks do nothing and return false.
        RevealAnimations.RevealListener revealListener = new RevealAnimations.RevealListener() {
            @Override
            public boolean onStart(View v) {
                return false;
            }

            @Override
            public boolean onCancel(View v) {
                return false;
            }

            @Override
            public boolean onEnd(View v) {
                return false;
            }
        };
        // Lollipop and later get circularReveal; older versions get fadeIn with MEDIUM_DURATION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RevealAnimations.circularReveal(this, revealListener, 0);
        } else {
            RevealAnimations.fadeIn(this, RevealAnimations.MEDIUM_DURATION, revealListener);
        }
        // This runs right after the animation call returns; it does not wait for the reveal
        // listener's onEnd.
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public void closeSearch() {
        if (!searchOpen) {
            return;
        }
        searchOpen = false;
        searchText.clearFocus();
        // The view is hidden at once with no animation, and GONE means it takes no layout space.
        setVisibility(GONE);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
    }

    public void setQuery(CharSequence query, boolean submit) {
        // setText fires the TextWatcher above, so onQueryTextChange runs before any submit.
        searchText.setText(query);
        if (submit) {
            submitQuery();
        }
    }

    public void setHintTextColor(int color) {
        searchText.setHintTextColor(color);
    }

    public void setupVoiceSearch() {
        // This only shows the button; what a tap does comes from setOnVoiceClick.
        voiceButton.setVisibility(VISIBLE);
    }

    public void setOnVoiceClick(OnClickListener onClickListener) {
        voiceButton.setOnClickListener(onClickListener);
    }

    public void setOnSearchViewListener(SearchViewListener searchViewListener) {
        this.searchViewListener = searchViewListener;
    }

    public void setOnQueryTextListener(OnQueryTextListener onQueryTextListener) {
        this.onQueryTextListener = onQueryTextListener;
    }
}
