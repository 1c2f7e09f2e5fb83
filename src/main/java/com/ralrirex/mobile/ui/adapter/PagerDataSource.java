/*
 * Supplies the page count and the fragment at each position to ForgetPasswordAdapter.
 */
package com.ralrirex.mobile.ui.adapter;

import android.support.v4.app.Fragment;

public interface PagerDataSource {
    int getCount();
    Fragment getFragment(int position);
}
