package com.pellelia.flikerteam.Caption_Model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.pellelia.flikerteam.listener.ResponseListener;

import org.json.JSONObject;

public class ApiRequests {

    /**
     * A response "status" of "true", in any letter case, passes the whole response text to
     * onSuccess. Any other value, or a failed request, calls onError with an empty string.
     */
    public static void postJson( final Context mContext, String url, final String requestJson, final ResponseListener listener) {


        com.android.volley.Request<JSONObject> jsObjRequest = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.POST, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    // A missing "status" key throws here and is caught, so neither listener method
                    // is called.
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        listener.onSuccess(response.toString());
                    } else {
                        listener.onError("");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts are logged here; every error is then passed on to onError.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        error.printStackTrace();
                    }
                }
                listener.onError("");
            }
        }) {

            @Override
            public byte[] getBody() {
                // getBytes() with no argument uses the platform default charset.
                return requestJson.getBytes();
            }


        };
        jsObjRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(50000, 1, 1.0f));
        jsObjRequest.setShouldCache(false);
        InstaApplication.getInstance().addToRequestQueue(jsObjRequest);
    }


}
