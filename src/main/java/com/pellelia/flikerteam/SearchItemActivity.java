/*
 * Shows search results for the query passed in the "extra_search_string" extra, fetched a page of
 * 20 at a time from the search endpoint. onCreate sets up the toolbar and list and then loads the
 * first page. When the list can't scroll further, the scroll listener asks the adapter for its
 * loading row, and the adapter's LoadMoreListener calls loadItems again. toItem turns each result
 * into a caption item; ad rows are mixed in, and everything goes onto items. showItems then hands
 * the list to the adapter and clears loading. page, totalPages, adCounter and loading carry the
 * paging state from one request to the next.
 */
package com.pellelia.flikerteam;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellelia.flikerteam.Caption_Model.ApiRequests;
import com.pellelia.flikerteam.Caption_Model.LatestItem;
import com.pellelia.flikerteam.Caption_Model.NetworkUtils;
import com.pellelia.flikerteam.Caption_Model.Tag;
import com.pellelia.flikerteam.adapter.CaptionAdapter;
import com.pellelia.flikerteam.listener.LoadMoreListener;
import com.pellelia.flikerteam.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the captions that hold the "extra_search_string" query, 20 a page, with ad rows between
 * them.
 */
public class SearchItemActivity extends AppCompatActivity {
    /**
     * Every row loaded so far, across all pages, captions and ads alike; the adapter copies it, so
     * new rows reach the screen only through showItems.
     */
    private final List<LatestItem> items = new ArrayList<>();
    private CaptionAdapter adapter;
    private TextView emptyText;
    private ProgressBar progressBar;
    private String query;
    /**
     * True from the start of a request until showItems runs, which stops the scroll listener from
     * asking for another page in the meantime; the offline path returns before setting it.
     */
    private boolean loading = false;
    /**
     * The next page to request, counting from 1; it is raised only after an answer parses, so a
     * failed request leaves it on the same page.
     */
    private int page = 1;
    /**
     * Worked out from the answer's count: a count of 45 gives ceil(2.25) = 3.
     */
    private int totalPages = 1;
    /**
     * Counts captions since the last type 4 ad row and starts at 1; as a field it carries over
     * from one page to the next.
     */
    private int adCounter = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tagsitem);
        query = getIntent().getStringExtra("extra_search_string");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(query);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        emptyText = (TextView) findViewById(R.id.tvdialog);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Pull-to-refresh is switched off on this screen.
        findViewById(R.id.swipe_refresh_layout).setEnabled(false);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The item click listener is null, so favourite taps still update the database but no one
        // is told.
        adapter = new CaptionAdapter(this, items, null, new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadItems();
            }
        }, false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false once the bottom is reached. totalPages >= page
                // means pages remain: with 3 pages, page becomes 4 after the third load and the
                // check fails. addLoadingItem ignores a second call until the next updateItems.
                if (!recyclerView.canScrollVertically(1) && !loading && totalPages >= page) {
                    adapter.addLoadingItem();
                }
            }
        });
        loadItems();
    }

    private void loadItems() {
        // Offline, only the notice is shown; loading stays false and page is unchanged.
        if (!NetworkUtils.isOnline()) {
            progressBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        loading = true;
        JSONObject body = new JSONObject();
        // put throws only for a null key or a non-finite number, and these are all strings.
        try {
            body.put("token", "YWs0WWJZMjl0TGJoNWRtTmhjSFJwYjI0dVJtOXlMbWx1YzNSaFozSmhiUzV3YUc5MGIzTT1pQTdrPT0=");
            body.put("search", query);
            body.put("with", "categories-tags");
            body.put("limit", "20");
            body.put("page", String.valueOf(page));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequests.postJson(getApplicationContext(), "https://captions-api.example/api/applications/contents/search", body.toString(), new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Dividing by 20f makes this a float division: a count of 41 gives 2.05, which
                    // rounds up to 3 pages, while integer division would give 2.
                    totalPages = (int) Math.ceil(json.getInt("count") / 20f);
                    JSONArray data = json.getJSONArray("data");
                    // Ad rhythm: adCounter starts at 1. After the fifth caption it is 6, so a type
                    // 3 row follows. After the tenth it is 11, so a type 4 row follows and the
                    // counter goes back to 1, and the cycle repeats every ten captions.
                    for (int i = 0; i < data.length(); i++) {
                        items.add(toItem(data.getJSONObject(i)));
                        adCounter++;
                        if (adCounter == 11) {
                            items.add(new LatestItem(4));
                            adCounter = 1;
                        } else if (adCounter == 6) {
                            items.add(new LatestItem(3));
                        }
                    }
                    page++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even after a parse error, so the progress bar is hidden and loading is
                // reset.
                showItems();
            }

            @Override
            public void onError(String error) {
                // No rows are added, but loading is cleared so that a later scroll can try again.
                showItems();
            }
        });
    }

    /**
     * updateItems replaces the adapter's copy and resets its loading flag, so handing over the
     * full list also drops the loading row.
     */
    private void showItems() {
        progressBar.setVisibility(View.GONE);
        // The empty notice shows only when not a single row, caption or ad, has been loaded.
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.updateItems(items);
        loading = false;
    }

    /**
     * Builds a caption row of view type 1 from one result. Every entry in "tags" becomes a Tag,
     * and only the first entry in "categories" fills the category fields; with no categories,
     * those fields stay unset. A missing key throws, which ends the loop in onSuccess for the rest
     * of that page.
     */
    private static LatestItem toItem(JSONObject caption) throws JSONException {
        ArrayList<Tag> tags = new ArrayList<>();
        JSONArray tagArray = caption.getJSONArray("tags");
        for (int i = 0; i < tagArray.length(); i++) {
            Tag tag = new Tag();
            tag.setTagId(tagArray.getJSONObject(i).getString("id"));
            tag.setTagName(tagArray.getJSONObject(i).getString("name"));
            tags.add(tag);
        }
        LatestItem item = new LatestItem(1, caption.getString("caption_text"), tags);
        item.setItemId(caption.getString("id"));
        JSONArray categories = caption.getJSONArray("categories");
        if (categories.length() > 0) {
            JSONObject category = categories.getJSONObject(0);
            item.setCategoryId(category.getString("id"));
            item.setCategoryName(category.getString("name"));
            // The image file name sits inside the nested "image" object, while the folder comes
            // from the category's own "folder_path".
            item.setCategoryImageName(category.getJSONObject("image").getString("name"));
            item.setCategoryImagePath(category.getString("folder_path"));
        }
        return item;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity, and the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
