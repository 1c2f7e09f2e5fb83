/*
 * Shows the official account page: an image loaded from a URL and a text taken from the wechat_mp
 * preference, with a close icon and a right-title action that requests storage permissions.
 * newInstance puts the image URL into the arguments. initViews binds the views from rootView,
 * starts the image load and fills the text, and getLayoutId names the layout.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrirex.mobile.http.task.BitmapLoadTask;
import com.ralrirex.mobile.ui.activity.forgetpwd.BaseFragment;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.permission.PermissionHelper;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

public class WxOfficialAccountFragment extends BaseFragment implements View.OnClickListener {
    LinearLayout baseLayout;
    ImageView wechatImage;
    private TextView wechatText;
    private ImageView closeButton;
    private TextView rightTitleView;

    public static WxOfficialAccountFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        // The URL travels in the arguments bundle, which the framework keeps when it re-creates
        // the fragment.
        bundle.putString("url", url);
        WxOfficialAccountFragment fragment = new WxOfficialAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        if (view == this.closeButton) {
            if (this.getActivity() != null) {
                this.getActivity().onBackPressed();
            }
        } else if (view == this.rightTitleView && this.getActivity() != null) {
            // Uses the same request code and permissions as the grid's screenshot entry, but
            // ScreenshotPermissionCallback handles the grant.
            PermissionHelper.requestPermissions(this.getActivity(), 2, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new ScreenshotPermissionCallback(this));
        }
    }
    
    @Override
    protected final void initViews() {
        this.baseLayout = this.rootView.findViewById(ResUtil.getId(this.getActivity(), "base_ll"));
        this.closeButton = this.rootView.findViewById(ResUtil.getId(this.getActivity(), "close_iv"));
        this.closeButton.setOnClickListener(this);
        this.rightTitleView = this.rootView.findViewById(ResUtil.getId(this.getActivity(), "right_title_tv"));
        this.rightTitleView.setOnClickListener(this);
        this.wechatImage = this.rootView.findViewById(ResUtil.getId(this.getActivity(), "wechat_iv"));
        this.wechatText = this.rootView.findViewById(ResUtil.getId(this.getActivity(), "wechat_tv"));
        // Reads the arguments set in newInstance; for a fragment built without them, getArguments
        // returns null here.
        String imgUrl = this.getArguments().getString("url");
        if (!TextUtils.isEmpty(imgUrl)) {
            // Runs on the shared thread pool instead of AsyncTask's default serial executor, so
            // the load is not queued behind other tasks; an empty URL starts no load.
            new BitmapLoadTask(new BitmapImageCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imgUrl);
        }
        String wechat = SpHelperUtil.getInstance(this.getActivity()).get("wechat_mp", "");
        // The text view keeps its layout text when no value is stored.
        if (!TextUtils.isEmpty(wechat)) {
            this.wechatText.setText(wechat);
        }
    }
    
    @Override
    protected final int getLayoutId() {
        return ResUtil.getLayoutId(this.getActivity(), "tfz_fragment_wx_official_account");
    }
}
