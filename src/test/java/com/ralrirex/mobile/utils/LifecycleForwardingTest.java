/*
 * Checks that the SDK's tfz lifecycle, permission and activity-result entry points reach the SDK's
 * listeners in the order they are called, and how a permission denial is reported. A permission
 * request is made through PermissionHelper and answered by calling tfzOnRequestPermissionsResult
 * with the same request code, as the host activity would. The last test checks that a view
 * screenshot fails when its folder path is taken by a plain file.
 */
package com.ralrirex.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import com.ralrirex.game.sdk.SdkCoreTestSupport;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.utils.permission.PermissionCallback;
import com.ralrirex.mobile.utils.permission.PermissionHelper;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class LifecycleForwardingTest extends SdkCoreTestSupport {
    /**
     * The two permissions requested together in both permission tests.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /** What a permission request reports. */
    static class PermissionAnswer implements PermissionCallback {
        /**
         * Null until a callback runs; then holds "granted" or the denied list with the
         * always-denied flag.
         */
        String answer;

        @Override
        public void onPermissionGranted() {
            answer = "granted";
        }

        @Override
        public void onPermissionDenied(String[] denied, boolean alwaysDenied) {
            answer = Arrays.toString(denied) + " always=" + alwaysDenied;
        }
    }

    @Test
    public void lifecyclePermissionAndActivityResultsReachTheSdksListeners() {
        Activity activity = newActivity();
        TfzSDK.getInstance().setContext(activity);
        List<String> seen = recordActivityCallbacks();
        TfzPlatform p = TfzPlatform.getInstance();
        // Each tfz call below forwards one host callback, and seen must list them in exactly this
        // order.
        p.tfzattachBaseContext(app);
        p.tfzOnCreate(new Bundle());
        p.tfzOnStart();
        p.tfzOnResume();
        p.tfzOnNewIntent(new Intent());
        p.tfzOnConfigurationChanged(new Configuration());
        p.tfzOnPause();
        p.tfzOnSaveInstanceState(new Bundle());
        p.tfzOnStop();
        p.tfzOnRestart();
        p.tfzOnDestroy();

        PermissionAnswer answer = new PermissionAnswer();
        PermissionHelper.requestPermissions(activity, 2, PERMISSIONS, answer);
        // Granting in the shadow makes any check after the result agree with the granted result
        // array.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Request code 2 matches the request above, so the answer reaches that callback.
        p.tfzOnRequestPermissionsResult(2, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("granted", answer.answer);

        // the screen capture's answer comes back the same way, to its ActivityResultCallback
        p.tfzOnActivityResult(782, Activity.RESULT_CANCELED, new Intent());

        // The two trailing entries show the permission and activity results took the same path as
        // the lifecycle calls.
        assertEquals("[attachBaseContext, onCreate, onStart, onResume, onNewIntent, onConfigurationChanged, onPause, "
                + "onSaveInstanceState, onStop, onRestart, onDestroy, onRequestPermissionsResult, onActivityResult]", seen.toString());
    }

    @Test
    public void deniedForeverIsJudgedOnTheDeniedPermissionsOnly() {
        Activity activity = newActivity();
        TfzSDK.getInstance().setContext(activity);
        // Only READ_PHONE_STATE stays ungranted, and its rationale flag is true, so it does not
        // count as denied forever.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        PermissionAnswer answer = new PermissionAnswer();

        PermissionHelper.requestPermissions(activity, 2, PERMISSIONS, answer);
        TfzPlatform.getInstance().tfzOnRequestPermissionsResult(2, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        // Only the denied permission is listed, and always is false because its rationale can
        // still be shown.
        assertEquals("[android.permission.READ_PHONE_STATE] always=false", answer.answer);
    }

    @Test
    public void aViewShotThatCannotBeSavedReportsFailure() throws Exception {
        Activity activity = newActivity();
        TfzSDK.getInstance().setContext(activity);
        TextView view = new TextView(activity);
        view.setText("account: a1  password: p1");
        // The screenshot folder sits under the real path, in a directory named after the app.
        File folder = new File(ScreenshotUtils.getRealPath(activity), AppInfo.getInstance().getAppName());
        folder.getParentFile().mkdirs();
        // An existing empty folder is removed first; the assert fails if a non-empty one remains.
        assertTrue(folder.delete() || !folder.exists());
        // A plain file now takes the folder's place, so saving under it cannot succeed and
        // shootView returns false.
        assertTrue(folder.createNewFile());

        assertFalse(ScreenshotUtils.shootView(view));
    }
}
