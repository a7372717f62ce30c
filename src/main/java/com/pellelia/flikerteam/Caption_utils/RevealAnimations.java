/*
 * Two ways of making a view appear: an alpha fade from transparent to opaque, and a circular
 * reveal growing from a point near the view's right edge. Both set the view visible first and
 * report progress to a RevealListener, whose boolean returns are used only by the fade.
 */
package com.pellelia.flikerteam.Caption_utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;

public class RevealAnimations {

    public static int SHORT_DURATION = 150;
    public static int MEDIUM_DURATION = 400;
    public static int LONG_DURATION = 800;

    public interface RevealListener {
        boolean onStart(View v);
        boolean onCancel(View v);
        boolean onEnd(View v);
    }

    public static void fadeIn(final View v, final int duration, final RevealListener reveal) {
        v.setVisibility(View.VISIBLE);
        // Alpha is reset to 0 so the fade always starts fully transparent, even on a view that was
        // already showing.
        v.setAlpha(0.0F);

        ViewPropertyAnimatorListener listener = null;
        if(reveal != null) {
            listener = new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    // A false return from onStart turns the drawing cache on for the run, and a
                    // false return from onEnd turns it off again.
                    if(!reveal.onStart(view)) {
                        view.setDrawingCacheEnabled(true);
                    }
                }

                @Override
                public void onAnimationEnd(View view) {
                    if(!reveal.onEnd(view)) {
                        view.setDrawingCacheEnabled(false);
                    }
                }

                @Override
                public void onAnimationCancel(View view) {

                }
            };
        }
        // With no RevealListener the listener passed here is null, so no callbacks run.
        ViewCompat.animate(v).alpha(1.0f).setDuration(duration).setListener(listener);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void circularReveal(final View v, final RevealListener reveal, int index) {
        // The centre is (index + 1) * 32 + index * 16 dp left of the right edge at half height, so
        // index 0 gives 32 dp and index 1 gives 80 dp; the radius grows from 0 to the larger side.
        final Animator animator = ViewAnimationUtils.createCircularReveal(v, v.getWidth() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (index + 1) * 32 + index * 16, v.getResources().getDisplayMetrics()), v.getHeight() / 2, 0f, Math.max(v.getWidth(), v.getHeight()));
        v.setVisibility(View.VISIBLE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                // reveal is called without a null check, so it must be non-null here, and its
                // return values are ignored.
                reveal.onStart(v);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                reveal.onEnd(v);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                reveal.onCancel(v);
            }


        });
        animator.start();
    }
}
