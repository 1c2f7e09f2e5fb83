/*
 * Animation listener that calls the splash activity's startGameActivity when the animation ends;
 * start and repeat events are ignored.
 */
package com.ralrirex.mobile.ui.activity.splash;

import android.view.animation.Animation;

/**
 * Starts the game once the splash fade-in has run.
 */
final class SplashAnimationListener implements Animation.AnimationListener {
    private final TfzSplashActivity activity;

    SplashAnimationListener(TfzSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.startGameActivity();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
