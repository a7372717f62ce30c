/*
 * Called when a list reaches its end and should load another page.
 */
package com.pellelia.flikerteam.listener;

public interface LoadMoreListener {
    void onLoadMore();
}
