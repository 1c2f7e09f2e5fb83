package com.ralrirex.mobile.utils.permission;

/**
 * 权限回调函数.
 */
public interface PermissionCallback {
    /**
     * 所有权限都允许.
     */
    void onPermissionGranted();

    /**
     * 有权限被拒绝.
     * @param denyPermission 被拒绝的权限
     * @param isForever 是否永久拒绝
     */
    void onPermissionDenied(String[] denyPermission, boolean isForever);
}
