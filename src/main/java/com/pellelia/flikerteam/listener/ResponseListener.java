/*
 * Request callback that gets the response body as text, or error text.
 */
package com.pellelia.flikerteam.listener;

public interface ResponseListener {
    void onSuccess(String response);

    void onError(String error);
}
