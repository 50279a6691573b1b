/*
 * Two helpers that fade an ImageView with its ViewPropertyAnimator: one fades it to transparent
 * and sets it GONE when the animation ends, the other makes it visible at alpha 0 and fades it in
 * while moving it down by its own height.
 */
package com.project.free.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

public class ImageAnimations {

    public static void fadeOutAndHide(final ImageView view) {
        view.animate()
                .translationY(0)
                .alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        // Hiding only at the end keeps the view's layout space until the fade has
                        // finished.
                        view.setVisibility(View.GONE);
                    }
                });
    }

    public static void fadeInAndShow(final ImageView view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0.0f);
        view.animate()
                .translationY(view.getHeight())
                .alpha(1.0f)
                .setListener(null);
    }
}
