/*
 * Turns the app into a full-screen browser with a navigation drawer, where most menu entries load
 * a fixed page into one shared WebView and others share the app or its APK, or show an about
 * dialog. WebChromeClient callbacks feed page progress into the progress bar and page titles into
 * the toolbar. WebView history is saved in onSaveInstanceState and restored in onCreate. A
 * ReloadTimer chain loads an interstitial ad first after initialDelay and then every restartDelay.
 * The stopped flag with onStop and onResume pauses the timer in the background and restarts it on
 * return.
 */
package com.pellelia.flikerteam;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;

public class MainActivityFollow extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    WebView webView;
    private CountDownTimer timer;
    /**
     * First ad delay in ms (60 s). Later rounds use restartDelay (140 s), which is also the
     * countdown interval.
     */
    private int initialDelay = 60000;
    private int restartDelay = 140000;
    /**
     * Set to 1 by onStop and back to 0 by onResume, so the timer restarts only after a real stop.
     */
    private int stopped = 0;
    ProgressBar progressBar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_follow);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        View view = getWindow().getDecorView().getRootView();
        AdHelper.loadBanner(getApplicationContext(), view);
        this.progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        this.progressBar.setMax(100);
        webView = (WebView) findViewById(R.id.myWebView);
        // restoreState returns null when the bundle holds no WebView state, so the home page loads
        // on a fresh start or a failed restore, and otherwise the saved history is kept.
        if (savedInstanceState == null
                || webView.restoreState(savedInstanceState) == null) {
            webView.loadUrl("https://mobile.site-one.example/");
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported load error replaces the page with the bundled asset error page.
                String errorPage = "file:///android_asset/error.html";
                view.loadUrl(errorPage);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Progress arrives as 0 to 100, which matches the max set on the bar in onCreate.
                MainActivityFollow.this.progressBar.setProgress(progress);
            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
               // Shows the loaded page's title in the toolbar in place of the app title, which the
               // no-title window feature already hides.
               MainActivityFollow.this.getSupportActionBar().setTitle(title);
            }
        });
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // start the timer
        if(timer != null)
        {
            timer.cancel();
        }
        // With initialDelay 60000 and interval 140000, the first onFinish comes after 60 s. onTick
        // does nothing, so the interval has no visible effect.
        timer = new ReloadTimer(initialDelay, restartDelay);
        timer.start();
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.nav_igliker:
                openIgLiker();
                break;
            case R.id.nav_share:
                shareApp();
                break;
             case R.id.shareapk:
                shareApkFile();
                break;
            case R.id.nav_iglikerv2:
                openIgLikerV2();
                break;
            case R.id.nav_igBestv3:
                openIgBest();
                break;
            case R.id.nav_fbliker:
                openFbLiker();
                break;
            case R.id.nav_fbreact:
                openFbReact();
                break;
            case R.id.nav_about:
                openAbout();
                break;
            case R.id.nav_privacy:
                openPrivacy();
                break;
            case R.id.nav_trems:
                openTerms();
                break;
            case R.id.nav_tutorial:
                openTutorial();
                break;
            case R.id.nav_aboutApp:
                showAboutDialog();
                break;
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The site link is appended with no space, directly after the closing word of the message.
     */
    public void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Auto Liker");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Best Auto Liker & Follower For Facebook and Instagram" + ("https://site-one.example/android/"));
        startActivity(Intent.createChooser(sharingIntent, "SHARE APP USING"));
    }

    public void shareApkFile() {
        // sourceDir is the path of this app's installed APK, which is then offered as a file Uri
        // to any app that accepts the package-archive type.
        ApplicationInfo api = getApplicationContext().getApplicationInfo();
        String apkpath = api.sourceDir;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/vnd.android.package-archive");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(apkpath)));

        startActivity(Intent.createChooser(share, "SHARE APP USING"));
    }

    public void openFbLiker() {
        webView.loadUrl("https://mobile.site-one.example/index.php");
    }

    public void openFbReact() {
        webView.loadUrl("https://mobile.site-two.example/index.php");
    }

    public void openIgLiker() {
        webView.loadUrl("https://mobile.site-three.example/index.php");
    }

    public void openIgLikerV2() {
        webView.loadUrl("https://mobile.site-four.example/index.php");
    }

    public void openIgBest() {
        webView.loadUrl("https://mobile.site-five.example/index.php");
    }

    public void openAbout() {
        webView.loadUrl("https://mobile.site-one.example/about/us.html");
    }

    public void openPrivacy() {
        webView.loadUrl("https://mobile.site-one.example/about/privacy-policy.html");
    }

    public void openTerms() {
        webView.loadUrl("https://mobile.site-one.example/about/terms-of-use.html");
    }

    public void openTutorial() {
        webView.loadUrl("https://mobile.site-one.example/tutorial.html");
    }

    /**
     * Both buttons only dismiss the dialog. Because it is not cancelable, a tap outside or the
     * back key will not close it.
     */
    public void showAboutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("About");
        builder.setMessage("Developed and Coded by Acme Studio..!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setCancelable(false);
        builder.setNegativeButton("close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).show();
    }

    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Exit App");
            builder.setMessage("Browser has nothing to go back, so what next?");
            builder.setPositiveButton("Exit App", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MainActivityFollow.this.finish();
                }
            });


            builder.setCancelable(false);
            builder.setNegativeButton("Stay Here", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            }).show();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the WebView's history into the same bundle that onCreate hands to restoreState.
        webView.saveState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // if we've been stopped then we'll need to restart the timer
        if(stopped == 1)
        {
            stopped = 0;
            timer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Setting the flag before cancel lets onResume tell a return from background apart from
        // the first resume after onCreate.
        stopped = 1;
        // stop the timer so that it isn't running while in background
        if(timer != null)
        {
            timer.cancel();
        }
    }
    /**
     * An inner class, so onFinish can replace the outer activity's timer field and keep the chain
     * going.
     */
    public class ReloadTimer extends CountDownTimer {

        public ReloadTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            AdHelper.loadInterstitial(getApplicationContext());
            // Each finish swaps in a fresh 140 s timer. Ads keep loading every 140 s for as long
            // as the activity stays in the foreground.
            timer = new ReloadTimer(restartDelay, restartDelay);
            timer.start();
            Toast.makeText(getApplicationContext(),"Add Timer Method"+String.valueOf(timer),Toast.LENGTH_LONG).show();

        }

        @Override
        public void onTick(long millisUntilFinished) {}
    }
}
