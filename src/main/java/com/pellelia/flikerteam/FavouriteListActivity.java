/*
 * Lists stored favourite captions from DatabaseHelper in a RecyclerView. The list is rebuilt in
 * onCreate, on every onResume and whenever the adapter reports an item click. A toolbar search
 * view hands a submitted query to SearchItemActivity under "extra_search_string", and a dimming
 * frame behind it closes the search when tapped. A floating button scrolls back to the top and is
 * shown only once the first visible item is past position 15. The listener and the helper must
 * exist before the first load, which fixes the order of steps in onCreate.
 */
package com.pellelia.flikerteam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pellelia.flikerteam.Caption_Model.DatabaseHelper;
import com.pellelia.flikerteam.Caption_Model.LatestItem;
import com.pellelia.flikerteam.adapter.CaptionAdapter;
import com.pellelia.flikerteam.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FavouriteListActivity extends android.support.v7.app.AppCompatActivity {
    TextView emptyView;
    FloatingActionButton fab;
    LinearLayoutManager layoutManager;
    DatabaseHelper favouriteStore;
    ItemClickListener itemClickListener;

    /**
     * Looked up in both onCreate and setupSearchView; onCreateOptionsMenu and onBackPressed depend
     * on it being set.
     */
    private MaterialSearchView searchView;
    private RecyclerView recyclerView;
    private List<LatestItem> favourites;
    private CaptionAdapter favouriteAdapter;
    private View frameView;
    /**
     * Written only by the scroll listener, which also reads it straight away to toggle the button.
     */
    private int firstVisiblePosition;

    /**
     * Wires the search view and its backing frame: the frame is visible only while the search is
     * open, and a tap on it closes the search.
     */
    private void setupSearchView() {
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        frameView = findViewById(R.id.frame);

        searchView.setHintTextColor(Color.LTGRAY);
        searchView.setupVoiceSearch();
        // The voice button is enabled, but its click does nothing.
        searchView.setOnVoiceClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        searchView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewClosed() {
                frameView.setVisibility(View.GONE);
            }

            @Override
            public void onSearchViewShown() {
                frameView.setVisibility(View.VISIBLE);
            }
        });

        frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchView.isSearchOpen()) {
                    searchView.closeSearch();
                }
            }
        });

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // An interstitial is requested before the search screen opens with the query in
                // "extra_search_string".
                AdHelper.loadInterstitial(getApplicationContext());
                Intent intent = new Intent(FavouriteListActivity.this, SearchItemActivity.class);
                intent.putExtra("extra_search_string", s);
                startActivity(intent);
                // Closing the search and clearing the query means that returning here finds the
                // bar closed and empty.
                searchView.closeSearch();
                searchView.setQuery("", false);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
    }

    /**
     * Rebuilds the list and a new adapter from the store on every call; both branches attach an
     * identical adapter, and only the visibility of the empty-state text depends on whether the
     * store has items.
     */
    private void loadFavourites() {
        // Copied into a new ArrayList, so the adapter works on its own list rather than the one
        // the store returned.
        favourites = new ArrayList<>(favouriteStore.getLatestItems());

        if (favouriteStore.getLatestItems().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            favouriteAdapter = new CaptionAdapter(FavouriteListActivity.this, favourites, itemClickListener, null, true);
            recyclerView.setAdapter(favouriteAdapter);

        } else {
            emptyView.setVisibility(View.GONE);
            favouriteAdapter = new CaptionAdapter(FavouriteListActivity.this, favourites, itemClickListener, null, true);
            recyclerView.setAdapter(favouriteAdapter);
        }
    }

    /**
     * A first back press only closes an open search; the next one leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_list);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = (TextView) findViewById(R.id.tvdialog);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        fab = (FloatingActionButton) findViewById(R.id.fab_add);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Favourite");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Created before loadFavourites runs at the end of onCreate, since that method reads from
        // it.
        favouriteStore = new DatabaseHelper(getApplicationContext());

        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when the scroll state changes, not on every scrolled pixel.
                // Positions above 15 call fab.show(); 15 and below call fab.hide().
                if (layoutManager != null) {
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisiblePosition > 15) {
                        fab.show();
                    } else {
                        fab.hide();
                    }
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Scrolls back to the first favourite; the scroll listener then hides the button
                // once the scroll settles at position 15 or below.
                recyclerView.smoothScrollToPosition(0);

            }
        });

        // Any click the adapter reports reloads the whole list from the store; the view and the
        // position are ignored.
        itemClickListener = new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                loadFavourites();
            }
        };
        // Runs after itemClickListener is assigned, because the new adapter is handed that
        // listener.
        loadFavourites();
        setupSearchView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_item, menu);
        // Ties the search view to the toolbar's search action; this relies on searchView already
        // being set in onCreate.
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so the list matches the store after returning from another
        // screen; on first start this repeats the load done in onCreate.
        loadFavourites();
    }
}
