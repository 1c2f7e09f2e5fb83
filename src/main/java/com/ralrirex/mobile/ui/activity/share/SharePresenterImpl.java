/*
 * Presenter for the share page that copies the stored download address to the clipboard and
 * reports success through its view.
 */
package com.ralrirex.mobile.ui.activity.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public final class SharePresenterImpl implements SharePresenter {

    private ShareView view;

    /**
     * Registers itself with the view at construction, so creating the presenter is enough to bind
     * the two.
     */
    public SharePresenterImpl(ShareView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public final void copyAddress() {
        // An unset download_url yields an empty string, which is still copied.
        String url = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("download_url", "");
        ClipboardManager cmb = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, url);
        // Without a clipboard service nothing is copied and no toast is shown.
        if (cmb != null) {
            cmb.setPrimaryClip(clipData);
            String text = view.getContext().getString(ResUtil.getStringId(view.getContext(), "tfz_str_successful_copy"));
            view.showToast(text);
        }
    }


    @Override
    public final void start() {

    }
}
