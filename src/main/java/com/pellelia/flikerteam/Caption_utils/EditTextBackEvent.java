/*
 * Edit text that reports a back-key release, along with its current text, to an optional listener
 * before the input method handles the key. The listener is set after construction, and the key is
 * then passed on for normal handling.
 */
package com.pellelia.flikerteam.Caption_utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class EditTextBackEvent extends AppCompatEditText {
    /**
     * Null until setOnEditTextImeBackListener is called; until then back presses are not reported.
     */
    private OnImeBackListener imeBackListener;

    public EditTextBackEvent(Context context) {
        super(context);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the release is reported, so one back press notifies the listener once, not on
            // both down and up.
            if(event.getAction() == KeyEvent.ACTION_UP) {
                if (imeBackListener != null) {
                    imeBackListener.onImeBack(this, this.getText().toString());
                }
            }
        }
        // Reporting does not consume the key; the value returned is whatever dispatchKeyEvent
        // gives.
        return super.dispatchKeyEvent(event);
    }

    public void setOnEditTextImeBackListener(OnImeBackListener listener) {
        imeBackListener = listener;
    }


    public static interface OnImeBackListener {
        public void onImeBack(EditTextBackEvent ctrl, String text);
    }
}
