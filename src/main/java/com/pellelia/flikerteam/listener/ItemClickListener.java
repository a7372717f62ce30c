/*
 * Reports a tap on a list row along with its adapter position.
 */
package com.pellelia.flikerteam.listener;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);
}
