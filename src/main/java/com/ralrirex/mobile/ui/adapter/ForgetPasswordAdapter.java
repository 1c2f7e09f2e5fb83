/*
 * Supplies a ViewPager with fragments from a PagerDataSource and remembers each fragment by
 * position, so while caching is on the provider is asked once per position.
 */
package com.ralrirex.mobile.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordAdapter extends FragmentPagerAdapter{

    private FragmentManager fragmentManager;
    /**
     * Keyed by page position and filled lazily in getItem; nothing removes entries, so a cached
     * fragment is returned even if the provider would now give another.
     */
    private Map<Integer, Fragment> fragmentCache = new HashMap<>();
    private PagerDataSource provider;
    private boolean cacheDisabled;

    public ForgetPasswordAdapter(FragmentManager fm, PagerDataSource provider) {
        super(fm);
        this.provider = provider;
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment frg;
        if (cacheDisabled){
            frg = provider.getFragment(position);
        }else {
            frg = fragmentCache.get(position);
            if (frg == null){
                frg = provider.getFragment(position);
                // A null from the provider is not cached, so the next call for that position asks
                // the provider again.
                if (frg != null){
                    fragmentCache.put(position, frg);
                }
            }
        }
        return frg;
    }

    @Override
    public int getCount() {
        return provider.getCount();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
        // rebuild it.
        return POSITION_NONE;
    }
}
