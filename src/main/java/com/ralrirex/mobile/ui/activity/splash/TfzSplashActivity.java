/*
 * Shows a splash screen whose image fades in over two seconds, hands its lifecycle events to
 * TfzPlatform and registers itself with TfzSDK. A launch that only brings an existing task to the
 * front finishes at once instead. startGameActivity opens the game's main activity by class name
 * and closes the splash.
 */
package com.ralrirex.mobile.ui.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.TfzPlatform;

public class TfzSplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("tfz_splash", "layout", getPackageName()));
        // The masked flag is greater than zero only when FLAG_ACTIVITY_BROUGHT_TO_FRONT is set, so
        // a relaunch of a running task skips the splash setup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0) {
            finish();
        } else {
            appendAnimation();
            TfzPlatform.getInstance().tfzSplashOnCreate(this);
            TfzSDK.getInstance().addActivity(this);
        }
    }

    /**
     * Fades the splash image from transparent to opaque over 2000 ms, with no repeats, and hands
     * its events to SplashAnimationListener.
     */
    private void appendAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        //重复模式
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        //重复次数
        alphaAnimation.setRepeatCount(0);
        //动画时长
        alphaAnimation.setDuration(2000);

        ImageView imageView = findViewById(getResources().getIdentifier("tw_img_splash", "id", getPackageName()));
        imageView.setAnimation(alphaAnimation);

        alphaAnimation.setAnimationListener(new SplashAnimationListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        TfzPlatform.getInstance().tfzSplashOnResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TfzPlatform.getInstance().tfzSplashNewIntent(intent);
    }

    /**
     * Package-private so other classes in this package can call it; if the class cannot be loaded,
     * the stack trace is printed and the splash stays open.
     */
    final void startGameActivity() {
        try {
            Class<?> activity_class = Class.forName("com.qz.qz_3913.MainActivity");
            Intent intent = new Intent(this, activity_class);
            this.startActivity(intent);
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
