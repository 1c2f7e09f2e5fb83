/*
 * Gives an ImageView a continuous turn at a steady speed, one full turn per second with no easing,
 * so the image reads as a busy indicator.
 */
package com.ralrirex.mobile.ui.weight.dialog;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Spinner animation of the SDK's loading images. Callers stop it with clearAnimation().
 */
public class BaseDialog {
    public static void startAnimation(ImageView view) {
        // The 0.5 relative pivots put the centre of the turn at the image's middle.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }
}
