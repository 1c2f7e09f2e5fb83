/*
 * Runs Android's runtime permission request for an Activity. requestPermissions stores the request
 * code and callback in static fields, then either asks the system for the permissions or reports
 * them granted at once. The Activity must forward its result to handlePermissionResult, which
 * rechecks each permission and calls back with the denials. Only one request is tracked at a time,
 * so a new request replaces the stored code and callback.
 */
package com.ralrirex.mobile.utils.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求工具.
 */
public final class PermissionHelper {
    private static PermissionCallback callback;
    /**
     * -1 means no request has been made yet; handlePermissionResult ignores results while it holds
     * -1.
     */
    private static int requestCode = -1;

    /**
     * 请求授权.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Activity activity, int paramRequestCode, final String[] permissions, final PermissionCallback paramCallback) {
        try {
            requestCode = paramRequestCode;
            callback = paramCallback;
            // The system dialog is shown only when at least one permission is denied on API 23 or
            // later, and the whole array is requested, not just the denied ones. Otherwise the
            // callback reports granted immediately. Below API 23 the permission check throws, the
            // error is caught, and no denials come back.
            if (getDeniedPermissions(activity, permissions).length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    activity.requestPermissions(permissions, requestCode);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                if (callback != null) {
                    callback.onPermissionGranted();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /***
     * 处理授权结果.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void handlePermissionResult(Activity activity, int code, String[] permissions) {
        try {
            // A result whose code differs from the stored one belongs to another request and is
            // ignored.
            if (requestCode != -1 && code == requestCode && null != callback) {
                // The grant state is re-read with checkSelfPermission for the permissions the
                // system returned, rather than taken from a grant-results array.
                String[] deniedPermissions = getDeniedPermissions(activity, permissions);
                if (deniedPermissions.length > 0) {
                    // isForever is true if any denied permission no longer has a rationale to
                    // show.
                    boolean isForever = isDeniedForever(activity, deniedPermissions);
                    callback.onPermissionDenied(deniedPermissions, isForever);
                } else {
                    callback.onPermissionGranted();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取被拒绝的权限.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static String[] getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        try {
            // A null array or a failing check ends the loop inside the catch, so only the denials
            // found up to that point are returned.
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                    deniedPermissions.add(permission);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // For example, asking for CAMERA and READ_CONTACTS with only CAMERA denied returns a
        // one-element array holding CAMERA.
        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    /**
     * 是否永久拒绝了权限.
     *
     * @param permissions 权限列表
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean isDeniedForever(Activity activity, String... permissions) {
        boolean out = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String permission : permissions) {
                    // shouldShowRequestPermissionRationale returns false once the user has chosen
                    // not to be asked again, so one such permission is enough to return true.
                    if (!activity.shouldShowRequestPermissionRationale(permission)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return out;
    }
}
