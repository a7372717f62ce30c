/*
 * Splash screen that records the network country and downloads a remote JSON config into AppConfig
 * static fields on a background task. It then initialises the StartApp SDK and opens the next
 * screen. Without a connection it shows a dialog whose only button closes the activity, and
 * nothing is fetched. The task writes AppConfig in doInBackground, then onPostExecute reads it on
 * the main thread, chooses the next screen from the adsEnabled flag and the country code, and
 * finishes the splash.
 */
package com.pellelia.flikerteam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public class Soc_FirstActivity extends Activity
{
    Handler handler;
    private AppConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.splash_activity);
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        // Stores the ISO country code of the current mobile network, as reported by the telephony
        // service. onPostExecute compares it without regard to case.
        AppConfig.countryCode = telephonyManager.getNetworkCountryIso();
        handler = new Handler();
        // The connection is checked only once, here. If it comes back later, the fetch does not
        // retry.
        config = new AppConfig(this);
        if (config.isNetworkConnected())
        {
            new FetchConfigTask().execute();
        }
        else
        {
            showNoNetworkDialog();
        }
    }

    void showNoNetworkDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Network Not Available! Please Check your Internet Connection!!");
        builder.setPositiveButton("OK", new FinishOnClickListener());
        // The dialog cannot be cancelled, so back presses and outside taps do not dismiss it. OK,
        // which finishes the activity, is the only exit.
        builder.setCancelable(false);
        builder.show();
    }

    class FinishOnClickListener implements DialogInterface.OnClickListener
    {

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            finish();
        }
    }

    private class FetchConfigTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void[] params)
        {

            // A null result, from any fetch failure, skips parsing and leaves every AppConfig
            // field as it was.
            String json = new HttpFetcher().fetch("https://www.app-config.example/JSON/app.json");
            if (json != null)
            {
                try
                {
                    // getString throws on the first missing key. Fields assigned before that key
                    // keep their new values, and the rest keep their old ones. For example, if
                    // "ccc" is absent, appVersion and adsEnabled are updated and nothing after
                    // them is.
                    JSONObject jsonObj = new JSONObject(json);
                    AppConfig.appVersion = jsonObj.getString("aaa");
                    AppConfig.adsEnabled = jsonObj.getString("bbb");
                    AppConfig.pendingUrl = jsonObj.getString("ccc");
                    AppConfig.marketUrlPrefix = jsonObj.getString("ddd");
                    AppConfig.bannerPlacementId = jsonObj.getString("fb_banner_id");
                    AppConfig.interstitialPlacementId = jsonObj.getString("fb_full_id");
                    AppConfig.nativeAdPlacementId = jsonObj.getString("fb_native_id");
                    AppConfig.appIdPrimary = jsonObj.getString("startApp_dev_id");
                    AppConfig.appIdSecondary = jsonObj.getString("startApp_app_id");
                }
                catch (final JSONException e)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                        }
                    });
                }
            }
            else
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // This runs after the background work, so the StartApp ids used here are the fetched
            // ones whenever parsing reached them.
            StartAppHelper.initStartApp(getApplicationContext());
            // Only the exact string "true" leads to the country check. Any other value opens
            // MainActivity directly.
            if (AppConfig.adsEnabled.equals("true"))
            {
                // With ads enabled, a network country of US, PH or UY (any case, so "us" matches)
                // opens MainActivity. Every other code opens MainFirstActivity.
                if (AppConfig.countryCode.equalsIgnoreCase("US") || AppConfig.countryCode.equalsIgnoreCase("PH") || AppConfig.countryCode.equalsIgnoreCase("UY"))
                {
                    startActivity(new Intent(Soc_FirstActivity.this, MainActivity.class));
                    
                }
                else
                {
                    Intent in = new Intent(Soc_FirstActivity.this, MainFirstActivity.class);
                    startActivity(in);
                }
            }
            else
            {
                Intent mainIntent = new Intent(Soc_FirstActivity.this, MainActivity.class);
                startActivity(mainIntent);
            }

            // Finishing the splash means back from the next screen does not return here.
            finish();
        }
    }
}
