/*
 * Application subclass that exposes itself as a static singleton, initialises Prefs and owns one
 * lazily created Volley request queue. onCreate must run before getInstance, Prefs or
 * addToRequestQueue are used, since each depends on the instance or the preferences it sets up.
 */
package com.pellelia.flikerteam.Caption_Model;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

public class InstaApplication extends Application {

    public static final String TAG = InstaApplication.class.getSimpleName();
    private com.android.volley.RequestQueue requestQueue;

    private static InstaApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Prefs.init(instance);
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("token", "YWs0WWJZMjl0TGJoNWRtTmhjSFJwYjI0dVJtOXlMbWx1YzNSaFozSmhiUzV3YUc5MGIzTT1pQTdrPT0=");
        } catch (JSONException je) {
            je.printStackTrace();
        }

        // Rewritten to true on every process start.
        Prefs.putBoolean("adCount", true);
        Prefs.commit();
    }

    public static synchronized InstaApplication getInstance() {
        return instance;
    }

    public com.android.volley.RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(com.android.volley.Request<T> req) {
        // Every request shares this tag, so all queued requests can be cancelled together by tag.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

}
