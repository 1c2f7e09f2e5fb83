package com.ralrirex.mobile.ui.activity.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ToastUtil;

/**
 * 分享推荐
 */
public class ShareFragment extends Fragment implements ShareView{

    /**
     * Set only through setPresenter, which the presenter's constructor calls from newInstance, or
     * from onCreateView when the fragment was created without newInstance.
     */
    SharePresenter presenter;

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (SharePresenter) presenter;
    }

    /**
     * Preferred factory: builds the fragment and its presenter, which wires itself in through
     * setPresenter.
     */
    public static ShareFragment newInstance() {
        ShareFragment fragment = new ShareFragment();
        // Reference not kept here; the presenter constructor calls fragment.setPresenter(this), so
        // the fragment ends up holding it.
        new SharePresenterImpl(fragment);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout and view ids are looked up by name through ResUtil, so the resource names must
        // exist in the host app.
        // A fragment the system re-creates is built without newInstance, so it makes its presenter here.
        if (presenter == null) {
            new SharePresenterImpl(this);
        }
        View rootView = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "tfz_fragment_share"), null, false);
        // Keeps clicks from passing through to the views behind this fragment.
        rootView.setClickable(true);
        TextView addressTv = rootView.findViewById(ResUtil.getId(getActivity(), "copy_address_tv"));
        addressTv.setOnClickListener(new CopyAddressClickListener(this));
        return rootView;
    }

    @Override
    public final void showToast(String text) {
        ToastUtil.showToast(getActivity(), text);
    }
}
