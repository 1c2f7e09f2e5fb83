/*
 * Pager adapter that takes both the page count and the pages from a PagerDataSource host.
 */
package com.ralrirex.mobile.ui.activity.usercenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralrirex.mobile.ui.adapter.PagerDataSource;

public class UserCenterAdapter extends FragmentStatePagerAdapter {

    private PagerDataSource host;

    FragmentManager fragmentManager;

    public UserCenterAdapter(FragmentManager fm, PagerDataSource host) {
        super(fm);
        this.host = host;
        fragmentManager=fm;
    }

    @Override
    public Fragment getItem(int position) {
        return host.getFragment(position);
    }

    @Override
    public int getCount() {
        return host.getCount();
    }

    /**
     * 使切换界面生效
     */
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged drop and re-request
        // all pages instead of keeping existing ones.
        return POSITION_NONE;
    }

}
