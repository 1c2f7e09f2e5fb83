/*
 * Runs after a permission request. When permission is granted, it captures the fragment's
 * baseLayout through ScreenshotUtils and shows a saved toast; a denial does nothing.
 */
package com.ralrirex.mobile.ui.activity.customer;

import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ScreenshotUtils;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.permission.PermissionCallback;

final class ScreenshotPermissionCallback implements PermissionCallback {
    final WxOfficialAccountFragment fragment;

    ScreenshotPermissionCallback(WxOfficialAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionGranted() {
        // The toast appears only when shootView reports success, so a failed capture stays silent.
        if (ScreenshotUtils.shootView(fragment.baseLayout)) {
            ToastUtil.showToast(fragment.getActivity(), fragment.getString(ResUtil.getStringId(fragment.getActivity(), "tfz_str_save_success")));
        }
    }

    @Override
    public final void onPermissionDenied(String[] permissions, boolean never) {
    }
}
