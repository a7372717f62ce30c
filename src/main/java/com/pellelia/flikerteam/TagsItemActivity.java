/*
 * Lists captions for one category or one tag, chosen by the catId or tagId extra. Captions load
 * twenty at a time from a POST endpoint into a RecyclerView with endless scrolling,
 * pull-to-refresh and a search box that opens SearchItemActivity. onCreate wires the views, builds
 * the adapter around the shared items list, requests the first page and then sets up search.
 * Reaching the bottom adds a loading row to the adapter and sets loading. loadMoreListener, which
 * is handed to the adapter, calls loadItems only while page is within totalPages and no load is
 * running. Each parsed response appends captions plus ad rows to items, passes the list to the
 * adapter, advances page and clears loading. items, page, totalPages, loading and adCounter are
 * shared by the scroll listener, the refresh handler and both response callbacks.
 */
package com.pellelia.flikerteam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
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

public class TagsItemActivity extends AppCompatActivity
{

    Toolbar toolbar;
    LinearLayoutManager layoutManager;
    TextView emptyText;
    ImageView headerIcon;
    TextView titleText;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * The one list shown by the adapter: caption rows with ad rows mixed in. Refresh clears it,
     * and each response appends to it.
     */
    private List<LatestItem> items;
    private CaptionAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Set from catId or tagId on each loadItems call and appended to the endpoint path.
     */
    String itemId;
    private boolean isCategory = true;
    private LoadMoreListener loadMoreListener;
    String iconUrl;
    /**
     * Guards against overlapping page requests. It is set when a load starts from scroll or
     * refresh and cleared when a response parses or the load fails.
     */
    private boolean loading =false;
    /**
     * The next page to request, starting at 1. Refresh resets it, and it advances only after a
     * response parses.
     */
    int page =1;
    /**
     * ceil(count / 20) from the latest response. It stays 1 until a response arrives, which lets
     * the first scroll load go ahead.
     */
    private int totalPages = 1;
    private MaterialSearchView searchView;
    private View searchFrame;
    String itemName= "";
    private int firstVisiblePosition;
    FloatingActionButton fab;
    /**
     * Counts caption rows across pages to decide where ad rows go. It starts at 1, and refresh
     * leaves it unchanged, so the ad pattern carries on through a reload.
     */
    int adCounter = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.search_item, menu);
        // The search view attaches to this menu item. searchView is already set here because
        // onCreate calls setupSearch before the menu is built.
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        menu.findItem(R.id.homeicon).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow closes this screen. The home icon restarts the task at MainActivity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }else if (item.getItemId()==R.id.homeicon){
            Intent homeIntent = new Intent(TagsItemActivity.this,MainActivity.class);
            // CLEAR_TASK together with NEW_TASK removes every activity in the task, so back from
            // MainActivity leaves the app instead of returning here.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupSearch()
    {
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchFrame = findViewById(R.id.frame);
        searchView.setHintTextColor(Color.LTGRAY);
        searchView.setupVoiceSearch();
        searchView.setOnVoiceClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
        searchView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener()
        {
            @Override
            public void onSearchViewClosed()
            {
                searchFrame.setVisibility(View.GONE);
            }

            @Override
            public void onSearchViewShown()
            {
                searchFrame.setVisibility(View.VISIBLE);
            }
        });
        searchFrame.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (searchView.isSearchOpen())
                {
                    searchView.closeSearch();
                }
            }
        });
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String s)
            {
                // Submitting a query starts an interstitial load and opens SearchItemActivity with
                // the text under extra_search_string.
                AdHelper.loadInterstitial(getApplicationContext());
                Intent intent = new Intent(TagsItemActivity.this, SearchItemActivity.class);
                intent.putExtra("extra_search_string", s);
                startActivity(intent);
                searchView.closeSearch();
                // The query is cleared after closing, so the box is empty the next time it opens.
                searchView.setQuery("", false);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s)
            {
                return false;
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Back closes an open search first, and only a second back leaves the screen.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Requests the current page for whichever of catId or tagId the intent carries, and sets the
     * title and header icon from the name and icon extras. Both branches send the same JSON body,
     * and the tag branch also copies each caption's category fields. When offline, it hides the
     * progress bar and shows the empty text instead of requesting. The offline branch and the case
     * with neither id leave loading unchanged.
     */
    public void loadItems()
    {
        JSONObject token = new JSONObject();
        try{
            // The body carries a fixed token, random order, content with categories and tags, 20
            // per page, and the page number as a string. The limit of 20 must match the 20f
            // divisor used for totalPages.
            token.put("token", "YWs0WWJZMjl0TGJoNWRtTmhjSFJwYjI0dVJtOXlMbWx1YzNSaFozSmhiUzV3YUc5MGIzTT1pQTdrPT0=");
            token.put("order_by", "random");
            token.put("with_content", "yes");
            token.put("with", "categories-tags");
            token.put("limit", "20");
            token.put("page", String.valueOf(page));
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Extras are read again on every call, so every page goes to the same id.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("catId")) {
                itemId = extras.getString("catId");
                if (NetworkUtils.isOnline()) {
                    // The category endpoint is the base path plus catId, and the token JSON is the
                    // POST body.
                    ApiRequests.postJson(getApplicationContext(), "https://captions-api.example/api/applications/categories/" + itemId, token.toString(), new ResponseListener() {
                        @Override
                        public void onError(String response) {
                            // A failed page stops the progress, drops any loading row and lets a
                            // later scroll or refresh ask again.
                            progressBar.setVisibility(View.GONE);
                            adapter.updateItems(items);
                            loading = false;
                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject json = new JSONObject(data);
                                // Page count from the total. A count of 45 gives ceil(2.25) = 3,
                                // so pages 1 to 3 load. A count of 0 gives 0, which stops further
                                // loads.
                                totalPages = (int) Math.ceil(json.getInt("count") / 20f);
                                JSONArray jsonarrdata = json.getJSONArray("data");
                                // Each caption needs id, caption_text and tags, and each tag needs
                                // id and name. A missing key throws into the catch. Rows already
                                // added from this page stay in items, and page does not change.
                                for (int p = 0; p < jsonarrdata.length(); p++) {
                                    JSONObject jsondata = jsonarrdata.getJSONObject(p);
                                    String idCaption = jsondata.getString("id");
                                    String captionText = jsondata.getString("caption_text");
                                    JSONArray jsonarrTag = jsondata.getJSONArray("tags");
                                    ArrayList<Tag> tagItems = new ArrayList<>();
                                    for (int d = 0; d < jsonarrTag.length(); d++) {
                                        JSONObject jsonobjTag = jsonarrTag.getJSONObject(d);
                                        String idtag = jsonobjTag.getString("id");
                                        String tagName = jsonobjTag.getString("name");
                                        Tag myTag = new Tag();
                                        myTag.setTagId(idtag);
                                        myTag.setTagName(tagName);
                                        tagItems.add(myTag);
                                    }
                                    // Built after the loop, so the item carries all the caption's
                                    // tags, or none when it has no tags.
                                    LatestItem item = new LatestItem(1, captionText, tagItems);
                                    item.setItemId(idCaption);
                                    // Any parsed caption hides the empty text. A page with no data
                                    // leaves it as it was.
                                    emptyText.setVisibility(View.INVISIBLE);
                                    items.add(item);
                                    // Ad rows follow the 5th and 10th caption of each run of ten,
                                    // counted across pages. adCounter reaches 6 after the 5th
                                    // caption, which adds a type 3 row. It reaches 11 after the
                                    // 10th, which adds a type 4 row and restarts the count at 1.
                                    adCounter++;
                                    if (adCounter == 11){
                                        items.add(new LatestItem(4));
                                        adCounter = 1;
                                    }else if (adCounter == 6){
                                        items.add(new LatestItem(3));
                                    }
                                }
                                progressBar.setVisibility(View.GONE);
                                // The whole list is handed over each time. page changes only after
                                // a response has parsed.
                                adapter.updateItems(items);
                                page++;
                                loading = false;
                            } catch (Exception e) {
                                // A parse failure is handled like a request error: progress
                                // hidden, list passed to the adapter again, loading cleared, page
                                // unchanged.
                                onError(e.getMessage());
                            }
                        }
                    });
                }else {
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }else if (extras.containsKey("tagId")) {
                // The tag branch uses the same request, paging and ad pattern against the tags
                // endpoint, and also shows the home icon in the action bar.
                itemId = extras.getString("tagId");
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                if (NetworkUtils.isOnline()) {
                    ApiRequests.postJson(getApplicationContext(), "https://captions-api.example/api/applications/tags/" + itemId, token.toString(), new ResponseListener() {
                        @Override
                        public void onError(String response) {
                            // Same recovery as the category branch: progress hidden, list passed
                            // again, loading cleared so a later scroll or refresh can retry.
                            progressBar.setVisibility(View.GONE);
                            adapter.updateItems(items);
                            loading = false;
                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject json = new JSONObject(data);
                                totalPages = (int) Math.ceil(json.getInt("count") / 20f);
                                JSONArray jsonarrdata = json.getJSONArray("data");
                                for (int p = 0; p < jsonarrdata.length(); p++) {
                                    JSONObject jsondata = jsonarrdata.getJSONObject(p);
                                    String idCaption = jsondata.getString("id");
                                    String captionText = jsondata.getString("caption_text");
                                    JSONArray catarr = jsondata.getJSONArray("categories");
                                    // These default to empty strings when a caption has no
                                    // categories.
                                    String catId="",catName="",catImg="",category_path="";
                                    // Each pass overwrites all four values, so with several
                                    // categories the item keeps only the last one's id, name,
                                    // image name and folder path. Every category must have an
                                    // image object.
                                    for (int catIndex = 0; catIndex<catarr.length(); catIndex++){
                                        JSONObject catobj = catarr.getJSONObject(catIndex);
                                        catId = catobj.getString("id");
                                        catName = catobj.getString("name");
                                        JSONObject imgobj = catobj.getJSONObject("image");
                                        catImg = imgobj.getString("name");
                                        category_path = catobj.getString("folder_path");
                                    }
                                    JSONArray jsonarrTag = jsondata.getJSONArray("tags");
                                    ArrayList<Tag> tagItems = new ArrayList<>();
                                    for (int d = 0; d < jsonarrTag.length(); d++) {
                                        JSONObject jsonobjTag = jsonarrTag.getJSONObject(d);
                                        String idtag = jsonobjTag.getString("id");
                                        String tagName = jsonobjTag.getString("name");
                                        Tag myTag = new Tag();
                                        myTag.setTagId(idtag);
                                        myTag.setTagName(tagName);
                                        tagItems.add(myTag);
                                    }
                                    LatestItem item = new LatestItem(1, captionText, tagItems);
                                    item.setItemId(idCaption);
                                    item.setCategoryId(catId);
                                    item.setCategoryName(catName);
                                    item.setCategoryImageName(catImg);
                                    item.setCategoryImagePath(category_path);
                                    emptyText.setVisibility(View.INVISIBLE);
                                    items.add(item);
                                    adCounter++;
                                    if (adCounter == 11){
                                        items.add(new LatestItem(4));
                                        adCounter = 1;
                                    }else if (adCounter == 6){
                                        items.add(new LatestItem(3));
                                    }
                                }
                                progressBar.setVisibility(View.GONE);
                                adapter.updateItems(items);
                                page++;
                                loading = false;
                            } catch (Exception e) {
                                onError(e.getMessage());
                            }
                        }
                    });
                }else {
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
            // Title and header icon are set again on every page load, not only the first. The
            // title is shown in white.
            if (extras.containsKey("name")) {
                itemName = extras.getString("name");
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(itemName);
                titleText.setTextColor(Color.parseColor("#ffffff"));
            }

            if (extras.containsKey("icon")) {
                iconUrl = extras.getString("icon");
                headerIcon.setVisibility(View.VISIBLE);
                // Picasso loads the header image from the icon extra into headerIcon.
                Picasso.with(getApplicationContext()).load(iconUrl).into(headerIcon);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tagsitem);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        // isCategory defaults to true when the extra is absent, and it is passed to the adapter.
        if (extras != null && extras.containsKey("isCategory")) {
            isCategory = extras.getBoolean("isCategory");
        } else {
            isCategory = true;
        }
        headerIcon = (ImageView)findViewById(R.id.ivicon);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        titleText = (TextView) findViewById(R.id.tvtitle);
        emptyText = (TextView)findViewById(R.id.tvdialog);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        fab = (FloatingActionButton) findViewById(R.id.fab_add);
        // The same list instance is given to the adapter and later to every updateItems call.
        items = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        loadMoreListener = new LoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // A request is allowed while page ≤ totalPages. With totalPages 3, pages 1 to 3
                // load and page 4 is refused. It is also refused while a load is running.
                if (totalPages >= page && !loading)
                {
                    loadItems();
                }
            }
        };

        adapter = new CaptionAdapter(TagsItemActivity.this, items, null, loadMoreListener, isCategory);
        recyclerView.setAdapter(adapter);

        // The first page is requested here without setting loading. setupSearch runs next, before
        // the menu or back handling needs searchView.
        loadItems();
        setupSearch();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Refresh empties the list and the adapter, goes back to page 1, and sets loading
                // so that scroll loads wait for the new first page. The pull spinner stops at
                // once, and progressBar shows progress instead.
                items.clear();
                progressBar.setVisibility(View.VISIBLE);
                adapter.clearItems();
                page = 1;
                loading = true;
                loadItems();
                swipeRefresh.setRefreshing(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(layoutManager!= null){
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    // The scroll-to-top button appears only when the first visible row is past
                    // position 15. Positions 0 to 15 hide it.
                    if (firstVisiblePosition <= 15){
                        fab.hide();
                    }else{
                        fab.show();
                    }
                }
                // canScrollVertically(1) returning false means the list is at its bottom. Then, if
                // pages remain and nothing is loading, a loading row is added and loading is set.
                if (!recyclerView.canScrollVertically(1) && !loading)
                {
                    if (totalPages >= page)
                    {
                        if (adapter != null)
                        {
                            adapter.addLoadingItem();
                            loading = true;
                        }
                    }
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scroll-to-top button.
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Rebinds the rows each time the screen resumes.
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }
}
