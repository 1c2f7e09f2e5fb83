/*
 * Base for the password-recovery pages. It inflates the layout a subclass names, keeps it in
 * rootView, and calls the subclass's initViews once the activity exists.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    public View rootView;
    /**
     * Set by the hosting dialog, not here; the pages check it for null before navigating.
     */
    public ForgetNavigator navigator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            initViews();
        } catch (Exception e) {
            // Any exception from initViews is printed and swallowed, so a page can be left with
            // only some of its views bound.
            e.printStackTrace();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
}
