/*
 * Lets the user submit a caption tagged with a language chosen from a spinner. onCreate fills the
 * category spinner from a JSON string cached in Prefs under "response", then loadLanguages fetches
 * the language list and fills the language spinner. Picking a language stores its key in
 * selectedLanguageId, and the submit button hides the keyboard and calls submitCaption. That
 * method posts the caption with the selected language id. After a parseable reply it shows a
 * thank-you dialog for two seconds, then may load an interstitial gated by the "adCount"
 * preference. When offline, both network paths only reveal statusText.
 */
package com.pellelia.flikerteam;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.pellelia.flikerteam.Caption_Model.ApiRequests;
import com.pellelia.flikerteam.Caption_Model.KeyValue;
import com.pellelia.flikerteam.Caption_Model.NetworkUtils;
import com.pellelia.flikerteam.Caption_Model.Prefs;
import com.pellelia.flikerteam.Caption_Model.TextHolder;
import com.pellelia.flikerteam.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCaptionActivity extends android.support.v7.app.AppCompatActivity {
    Spinner languageSpinner;
    TextView statusText;
    TextView submitButton;
    Spinner categorySpinner;
    EditText captionInput;
    /**
     * Backs categoryAdapter; when the cached JSON parses, index 0 is the "Select Categories"
     * header added in onCreate.
     */
    List<TextHolder> categories;
    com.pellelia.flikerteam.adapter.SpinnerTextAdapter categoryAdapter;
    com.pellelia.flikerteam.adapter.CategorySpinnerAdapter languageAdapter;
    /**
     * Backs languageAdapter and is indexed by spinner position; filled only by the success
     * callback in loadLanguages, with the "-1" header at index 0.
     */
    List<KeyValue> languages;
    /**
     * Static so the listener's onAdLoaded can call show() on the same instance that loadAd() was
     * called on.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Stays "" until the language spinner reports a selection; choosing the header row sets it to
     * "-1".
     */
    String selectedLanguageId = "";

    /**
     * Posts a fixed token to the languages endpoint and, on success, appends a header with key
     * "-1" and then one KeyValue per element of the reply's "data" array, with "id" as key and
     * "name" as value.
     */
    private void loadLanguages() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("token", "YWs0WWJZMjl0TGJoNWRtTmhjSFJwYjI0dVJtOXlMbWx1YzNSaFozSmhiUzV3YUc5MGIzTT1pQTdrPT0=");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (NetworkUtils.isOnline()) {
            ApiRequests.postJson(getApplicationContext(), "https://backend.example/api/applications/languages", jsonBody.toString(), new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A reply missing "count" or "data" throws here; the empty catch then
                        // leaves the list with whatever had already been appended.
                        String total = jsonObject.getString("count");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        KeyValue header = new KeyValue();
                        header.setKey("-1");
                        header.setValue("Select Languages");
                        languages.add(header);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String id = jsonObject1.getString("id");
                            String languageName = jsonObject1.getString("name");
                            KeyValue keyValue = new KeyValue();
                            keyValue.setKey(id);
                            keyValue.setValue(languageName);

                            languages.add(keyValue);
                            // Notifies after each appended language; if "data" is empty, no
                            // notification follows the header.
                            languageAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }

                // A failed request is ignored, so the language spinner stays empty for the rest of
                // this activity.
                @Override
                public void onError(String error) {

                }
            });
        } else {
            // Offline, no request is sent and the spinner stays empty; statusText is the only
            // feedback.
            statusText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Validates the trimmed caption, then, if online, posts the token, caption_text and
     * language_id to the create endpoint behind a modal "Submitting..." dialog.
     */
    private void submitCaption() {

        String captionText = captionInput.getText().toString().trim();

        // Whitespace-only input, for example "   ", trims to "", so it sets an error on the field
        // and refocuses it without sending anything.
        if (captionText.trim().equals("")) {

            captionInput.setError("please enter caption");
            captionInput.requestFocus();
        } else {
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("token", "YWs0WWJZMjl0TGJoNWRtTmhjSFJwYjI0dVJtOXlMbWx1YzNSaFozSmhiUzV3YUc5MGIzTT1pQTdrPT0=");
                jsonBody.put("caption_text", captionText);
                // Sent as it stands: "" if the spinner never reported a selection, or "-1" for the
                // header row.
                jsonBody.put("language_id", selectedLanguageId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (NetworkUtils.isOnline()) {
                // Clears any offline notice left from an earlier attempt before the request
                // starts.
                statusText.setVisibility(View.INVISIBLE);

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(AddCaptionActivity.this);

                builder.setMessage("Submitting...");
                final android.support.v7.app.AlertDialog dialog = builder.create();
                dialog.show();
                ApiRequests.postJson(getApplicationContext(), "https://backend.example/api/applications/contents/create", jsonBody.toString(), new ResponseListener()

                {
                    @Override
                    public void onError(String error) {
                        // On failure the progress dialog closes and a toast appears; the typed
                        // caption is kept so the user can retry.
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Error submitting", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Dismissed before parsing so the progress dialog closes even when the
                        // reply is not valid JSON.
                        dialog.dismiss();
                        try {
                            // Parsing only checks that the reply is a JSON object; if it is not,
                            // the catch shows the exception message and the thank-you path, the
                            // clearing of the input and the ad are all skipped.
                            JSONObject jsonObject = new JSONObject(response);

                            statusText.setVisibility(View.INVISIBLE);
                            // This second dialog shadows the outer progress dialog inside this
                            // block; the Runnable below dismisses this thank-you dialog.
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(AddCaptionActivity.this);
                            builder.setMessage("Thank you");
                            final android.support.v7.app.AlertDialog dialog = builder.create();
                            dialog.show();
                            // The input is cleared only after a reply that parses.
                            captionInput.setText("");

                            // After 2000 ms the thank-you dialog closes, and an interstitial is
                            // requested while "adCount" is still true (its default when unset).
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    dialog.dismiss();

                                    boolean adStatus = Prefs.getBoolean("adCount", true);
                                    if (adStatus == true) {
                                        interstitialAd = new InterstitialAd(AddCaptionActivity.this, AppConfig.interstitialPlacementId);
                                        interstitialAd.setAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                                                // A failed interstitial falls back to the
                                                // StartAppHelper ad and leaves "adCount" true, so
                                                // the next successful submission tries again.
                                                StartAppHelper.showStartAppAd(AddCaptionActivity.this);
                                            }

                                            @Override
                                            public void onAdLoaded(com.facebook.ads.Ad ad) {
                                                // Only a loaded and shown interstitial sets
                                                // "adCount" to false and commits it; while it stays
                                                // false, later submissions skip the ad request.
                                                interstitialAd.show();
                                                Prefs.putBoolean("adCount", false);
                                                Prefs.commit();
                                            }

                                            @Override
                                            public void onAdClicked(com.facebook.ads.Ad ad) {
                                            }

                                            @Override
                                            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                                            }

                                            @Override
                                            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                                            }

                                            @Override
                                            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

                                            }
                                        });
                                        // Loading is asynchronous; the listener above decides
                                        // between showing this ad and the fallback.
                                        interstitialAd.loadAd();
                                    }
                                }
                            }, 2000);
                        } catch (Exception e) {
                            NetworkUtils.showErrorDialog(AddCaptionActivity.this, e.getMessage());
                        }
                    }
                });
            } else {
                statusText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the banner is attached to the root view and before the
        // findViewById lookups below.
        setContentView(R.layout.activity_addcaptionactivity);
        View rootView = getWindow().getDecorView().getRootView();
        AdHelper.loadBanner(getApplicationContext(), rootView);

        statusText = (TextView) findViewById(R.id.tvdialog);
        categorySpinner = (Spinner) findViewById(R.id.spn1);
        languageSpinner = (Spinner) findViewById(R.id.spn2);
        submitButton = (TextView) findViewById(R.id.tvsubmit);
        captionInput = (EditText) findViewById(R.id.etcaption);

        // Categories come from this cached string, not from a request; with the default "",
        // JSONObject throws, so the category list stays empty without even its header.
        String responseString = Prefs.getString("response", "");

        categories = new ArrayList<>();
        categoryAdapter = new com.pellelia.flikerteam.adapter.SpinnerTextAdapter(this, categories);
        categorySpinner.setAdapter(categoryAdapter);

        languages = new ArrayList<>();
        languageAdapter = new com.pellelia.flikerteam.adapter.CategorySpinnerAdapter(this, languages);
        languageSpinner.setAdapter(languageAdapter);

        try {
            JSONObject jsonObject = new JSONObject(responseString);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            TextHolder header = new TextHolder();
            header.setValue("Select Categories");
            categories.add(header);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String id = jsonObject1.getString("id");
                String category = jsonObject1.getString("name");
                TextHolder textHolder = new TextHolder();
                textHolder.setValue(category);

                categories.add(textHolder);
            }
            // Notified once after the loop; if parsing throws partway, the catch skips this call.
            categoryAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Called only after languageAdapter is built on the languages list, because the success
        // callback appends to that list and notifies that adapter.
        loadLanguages();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add Caption");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes languages directly, which holds because the adapter was built
                // on this same list.
                selectedLanguageId = languages.get(i).getKey();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getCurrentFocus() returns null when no view has focus; the resulting
                    // exception is caught and the submission still proceeds.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(AddCaptionActivity.this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }
                submitCaption();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow simply finishes this activity.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
