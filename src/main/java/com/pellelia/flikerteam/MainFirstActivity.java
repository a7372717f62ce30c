/*
 * Shows the landing screen with two footer buttons, a banner ad and a native ad, plus a rate
 * prompt on back press. The footer1 button opens MainActivity. The footer button opens
 * MainActivityFollow when AppConfig.adsEnabled is the string "true", and otherwise opens this
 * app's store page. The isFirstRun preference decides whether back shows the rate dialog or just
 * finishes, and only the dialog's ok button clears it.
 */
package com.pellelia.flikerteam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

public class MainFirstActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView submitText;
    RelativeLayout footerLayout;
    RelativeLayout footer1Layout;
    Boolean firstRun;

    private void setupViews() {
        this.footerLayout = (RelativeLayout) findViewById(R.id.footer);
        this.footer1Layout = (RelativeLayout) findViewById(R.id.footer1);
        this.submitText = (TextView) findViewById(R.id.tvsubmit);
        this.footerLayout.setOnClickListener(this);
        this.footer1Layout.setOnClickListener(this);
        // adsEnabled is compared as a string. When it is not "true", the label keeps the layout's
        // own text, and the country check decides between the two labels.
        if (AppConfig.adsEnabled.equals("true")) {
            if (AppConfig.countryCode.equalsIgnoreCase("US") || AppConfig.countryCode.equalsIgnoreCase("PH") || AppConfig.countryCode.equalsIgnoreCase("UY")) {
                this.submitText.setText("Rate US");
            } else {
                this.submitText.setText("Like/Followers");
            }
        }
    }

    public void loadNativeAd(final Activity activity) {
        final LinearLayout container = (LinearLayout) activity.findViewById(R.id.native_ad_container);
        final NativeAd nativeAd = new NativeAd(activity, AppConfig.nativeAdPlacementId);
        nativeAd.setAdListener(new NativeAdListener() {
            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
                // The identity check ignores callbacks for any ad other than the one created here.
                // On error nothing is shown, so the container keeps its layout visibility.
                if (ad == nativeAd) {
                    container.setVisibility(View.VISIBLE);
                    View adView = NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_300);
                    container.removeAllViews();
                    container.addView(adView);
                }
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onMediaDownloaded(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainfirst);
        setupViews();
        View view = getWindow().getDecorView().getRootView();
        AdHelper.loadBanner(getApplicationContext(), view);
        loadNativeAd(this);
        SharedPreferences wmbPreference = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        // Read once at creation. The dialog's ok button writes false to the preference but not to
        // this field, and the activity then finishes.
        this.firstRun = wmbPreference.getBoolean("isFirstRun", true);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.footer1) {
            // The interstitial request is fired and the next screen starts at once, without
            // waiting for the ad to load.
            AdHelper.loadInterstitial(getApplicationContext());
            startActivity(new Intent(this, MainActivity.class));
        }
        if (v.getId() == R.id.footer) {
            if (AppConfig.adsEnabled.equals("true")) {
                AdHelper.loadInterstitial(getApplicationContext());
                startActivity(new Intent(this, MainActivityFollow.class));
                return;
            }
            // If no app handles market links, the exception is swallowed and the tap does nothing.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplication().getPackageName())));
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    public void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate App");
        builder.setMessage("If you enjoy using " + getResources().getString(R.string.app_name) + ", please take a moment to rate it. Thanks for your support!");
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // Clears the flag before opening the store, so the prompt is not shown again after
                // ok even if the store fails to open.
                SharedPreferences.Editor editor = MainFirstActivity.this.getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit();
                editor.putBoolean("isFirstRun", false).commit();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + MainFirstActivity.this.getPackageName()));
                try {
                    MainFirstActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                MainFirstActivity.this.finish();
            }
        });
        // Leaves the flag true, so the next back press on a later visit asks again.
        builder.setNegativeButton("Remind me later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                MainFirstActivity.this.finish();
            }
        });
        builder.create().show();
    }

    public void onBackPressed() {
        if (this.firstRun) {
            showRateDialog();
        } else {
            finish();
        }
    }
}
