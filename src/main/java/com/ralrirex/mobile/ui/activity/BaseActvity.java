package com.ralrirex.mobile.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.ralrirex.mobile.utils.permission.PermissionHelper;

/**
 * Base of the SDK's own activities. Permission results asked for from these screens go to
 * PermissionHelper, which calls back the requester.
 */
public class BaseActvity extends FragmentActivity {
    /**
     * The super call comes first so FragmentActivity still passes the result on to its fragments.
     * The helper gets only the request code and the permission names, not grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(this, requestCode, permissions);
    }
}
