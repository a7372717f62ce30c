package com.pellelia.flikerteam.Caption_Model;

import android.content.Context;

import com.a.a.p;
import com.a.a.t;
import com.a.a.u;
import com.pellelia.flikerteam.listener.ResponseListener;

import org.json.JSONObject;

public class ApiRequests {

    /**
     * A response "status" of "true", in any letter case, passes the whole response text to
     * onSuccess. Any other value calls onError with an empty string.
     */
    public static void postJson( final Context mContext, String url, final String requestJson, final ResponseListener listener) {


        com.a.a.n<JSONObject> jsObjRequest = new com.a.a.a.k(1, url, null, new p.b<JSONObject>() {

            @Override
            public void a(JSONObject response) {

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
                    e.getMessage();
                }
            }
        }, new p.a_2() {

            @Override
            public void a(u error) {
                // Errors are only logged here; the listener gets no callback for them.
                if (error.a == null) {
                    if (error.getClass().equals(t.class)) {
                        error.getLocalizedMessage();
                        error.printStackTrace();
                    }
                }
            }
        }) {

            @Override
            public byte[] o() {
                String body = requestJson;
                // getBytes() with no argument uses the platform default charset.
                return body.getBytes();
            }


        };
        jsObjRequest.a(new com.a.a.e(50000, 1, 1.0f));
        jsObjRequest.a(false);
        InstaApplication.getInstance().addToRequestQueue(jsObjRequest);
    }


}
