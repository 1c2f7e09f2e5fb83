/*
 * Runs after the storage permissions are granted: it first closes the current screen through the
 * back action, then takes a screenshot. From API level 21 it hands the work to
 * ScreenCaptureManager. On older devices it builds the drawing cache of the SDK context's window
 * and passes the decor view to ScreenshotUtils.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.os.Build;
import android.view.View;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ScreenCaptureManager;
import com.ralrirex.mobile.utils.ScreenshotUtils;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.permission.PermissionCallback;

final class StoragePermissionListener implements PermissionCallback {
    final CustomerServiceFragment fragment;

    StoragePermissionListener(CustomerServiceFragment customerServiceFragment) {
        super();
        this.fragment = customerServiceFragment;
    }

	@Override
	public final void onPermissionGranted() {
		if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // getInstance is given the SDK's current context, not the fragment's activity.
            fragment.screenshotCapture = ScreenCaptureManager.getInstance(TfzSDK.getInstance().getContext());
            fragment.screenshotCapture.startCapture();
        } else {
            // older devices: capture the window's drawing cache directly
            View decorView = TfzSDK.getInstance().getContext().getWindow().getDecorView();
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache();
            // The success toast appears only when shootView returns true; on failure nothing is
            // shown.
            if (ScreenshotUtils.shootView(decorView)) {
                ToastUtil.showToast(TfzSDK.getInstance().getContext(), TfzSDK.getInstance().getContext().getString(ResUtil.getStringId(TfzSDK.getInstance().getContext(), "tfz_str_screenshot_success")));
            }
        }
	}

	@Override
	public final void onPermissionDenied(String[] permissions, boolean isAskAgain) {
	}

}
