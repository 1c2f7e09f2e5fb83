/*
 * Gives all 14 TfzActivityCallback hooks empty bodies. None of them calls another, so an override
 * never needs to call super to keep any behaviour.
 */
package com.ralrirex.game.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Empty callback; subclasses override only the events they need.
 */
public class TfzActivityCallbackAdapter implements TfzActivityCallback {
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    /**
     * Nothing here consumes the back key. A subclass that wants to react to it must override this
     * method.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Nothing is written into outState here. A subclass that needs state restored in onCreate must
     * save it itself.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Left empty, permission answers are ignored. A subclass that requested permissions must
     * override this to see grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Receives the base context. Overriding this is the only way for a subclass to see it.
     */
    @Override
    public void attachBaseContext(Context base) {
    }
}
