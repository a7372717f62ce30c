/*
 * Builds the caption app's main screen, with a slide-out drawer of four fixed entries shown
 * through SlideMenuAdapter and a TabsFragment placed in the rlout container. Drawer taps come back
 * through the ItemClickListener callback onClick and go to selectDrawerItem, which picks an action
 * by list position. Each onCreate also posts an install report when the device is online. It
 * schedules a one-shot broadcast alarm for Alarm, guarded by the "alarm" preference so that this
 * happens only once.
 */
package com.pellelia.flikerteam;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.AdSettings;
import com.pellelia.flikerteam.Caption_Model.Alarm;
import com.pellelia.flikerteam.Caption_Model.ApiRequests;
import com.pellelia.flikerteam.Caption_Model.Category;
import com.pellelia.flikerteam.Caption_Model.DeviceIdProvider;
import com.pellelia.flikerteam.Caption_Model.NetworkUtils;
import com.pellelia.flikerteam.Caption_Model.Prefs;
import com.pellelia.flikerteam.adapter.SlideMenuAdapter;
import com.pellelia.flikerteam.fragments.TabsFragment;
import com.pellelia.flikerteam.listener.ItemClickListener;
import com.pellelia.flikerteam.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements ItemClickListener {
    private RecyclerView recyclerView;
    private SlideMenuAdapter drawerAdapter;
    private List<Category> drawerItems;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private MaterialSearchView searchView;
    ImageView imageView;
    Toolbar toolbar;
    /**
     * Set from the application context in onCreate, so it stays null until this activity has been
     * created at least once.
     */
    public static String packageName;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MainActivity.packageName = getApplicationContext().getPackageName();
        AdSettings.addTestDevice("29a8e0b76349f971cbcc916af832f8c2");
        this.imageView = (ImageView) findViewById(R.id.imageView);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.recyclerView = (RecyclerView) findViewById(R.id.list_Slidemenu);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.searchView = (MaterialSearchView) findViewById(R.id.search_view);
        this.drawerItems = new ArrayList<>();
        // The order of these four adds fixes the positions that selectDrawerItem switches on (0 to
        // 3), so reorder both together.
        this.drawerItems.add(new Category(R.drawable.ic_update, "Add Caption"));
        this.drawerItems.add(new Category(R.drawable.ic_collection, "My Favourites"));
        this.drawerItems.add(new Category(R.drawable.ic_share_app, "Share"));
        this.drawerItems.add(new Category(R.drawable.ic_rate, "Rate"));
        this.drawerAdapter = new SlideMenuAdapter(this, this.drawerItems);
        this.drawerAdapter.setItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.drawerAdapter);
        // This must run before getSupportActionBar on the next line, which would otherwise return
        // null and throw.
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TabsFragment fragment = new TabsFragment();
        this.toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.rlout, fragment);
            // Back presses are handled in onBackPressed, which never calls super, so this
            // back-stack entry is not popped by the back key.
            ft.addToBackStack(null);
            ft.commit();
        }
        // Rebuilding the options menu on each open and close lets menu items react to drawer
        // state.
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.drawer_opened, R.string.drawer_closed) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                MainActivity.this.invalidateOptionsMenu();
            }

            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                MainActivity.this.invalidateOptionsMenu();
            }
        };
        this.drawerLayout.addDrawerListener(this.drawerToggle);
        // Runs on every onCreate, including recreation after rotation, so the server may get
        // repeated install reports.
        sendInstallRequest();
        // The default of true makes the first launch schedule the alarm. scheduleAlarm then stores
        // false, so later launches skip it.
        if (Prefs.getBoolean("alarm", true)) {
            scheduleAlarm();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the toolbar's drawer icon and opens or closes the drawer,
        // and other items fall through to super.
        if (this.drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after restore makes the drawer icon match whether the drawer came back open or
        // closed.
        this.drawerToggle.syncState();
    }

    private void selectDrawerItem(int pos) {
        // Positions outside 0 to 3 run no action and only close the drawer.
        switch (pos) {
            case 0:
                startActivity(new Intent(this, AddCaptionActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, FavouriteListActivity.class));
                break;
            case 2:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The Uri is concatenated by its string form, so the shared text ends with a
                // newline followed by the store web link for this package.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Find best caption for Instagram and Facebook form thousands of cool captions. \n\n Download Caption Link : \n" + Uri.parse("\nhttps://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(Intent.createChooser(sharingIntent, "Share Text"));
                break;
            case 3:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                // These flags open the store page as its own document and task and keep it out of
                // this app's history.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                    break;
                } catch (ActivityNotFoundException e) {
                    // Falls back to the web store page when no app handles market links. This
                    // second start is not guarded, so it throws if nothing can open http links
                    // either.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    break;
                }
        }
        this.drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * JSON put errors are only printed, so a partly built body can still be sent. The request goes
     * out only when NetworkUtils reports the device online, and both success and error replies are
     * ignored.
     */
    public void sendInstallRequest() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("token", "YWs0WWJZMjl0TGJoNWRtTmhjSFJwYjI0dVJtOXlMbWx1YzNSaFozSmhiUzV3YUc5MGIzTT1pQTdrPT0=");
            jsonBody.put("unique_token", DeviceIdProvider.getDeviceId(this));
            jsonBody.put("version", "1.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (NetworkUtils.isOnline()) {
            ApiRequests.postJson(this, "https://site-six.example/api/applications/install", jsonBody.toString(), new ResponseListener() {
                public void onSuccess(String message) {
                }

                public void onError(String message) {
                }
            });
        }
    }

    public void onBackPressed() {
        // Each press does one thing in order: close an open drawer, else close an open search,
        // else finish the activity.
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (this.searchView.isSearchOpen()) {
            this.searchView.closeSearch();
        } else {
            finish();
        }
    }

    public void onClick(View view, int position) {
        selectDrawerItem(position);
    }

    /**
     * Passing the same request code and intent gives the same PendingIntent, so a repeated call
     * replaces the earlier alarm instead of adding a second one. The delay is 3 × 24 × 3600 × 1000
     * = 259200000 ms.
     */
    public void scheduleAlarm() {
        Intent intent = new Intent(this, Alarm.class);
        int requestCode = 100102;
        // fires three days from now
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 259200000L, PendingIntent.getBroadcast(getApplicationContext(), requestCode, intent, 0));
        // Clearing the flag stops onCreate from scheduling again, so the alarm is set once unless
        // the preference is reset.
        Prefs.putBoolean("alarm", false);
        Prefs.commit();
    }
}
