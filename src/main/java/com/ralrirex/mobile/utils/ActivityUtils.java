/*
 * Wraps common support-library fragment transactions: add, replace onto the back stack, remove,
 * and add onto the back stack with a back-stack listener. Each method does nothing when the
 * manager or the fragment is null. Each uses commit(), so the change runs asynchronously and, by
 * FragmentTransaction rules, throws if the host's state was already saved.
 */
package com.ralrirex.mobile.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class ActivityUtils {


    public static void addFragmentToActivity(FragmentManager fragmentManager,
                                             Fragment fragment, int frameId) {
        if (fragmentManager != null && fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(frameId, fragment);//加入
            transaction.commit();
        }
    }


    /**
     * Replaces whatever occupies frameId; the back-stack entry lets a back press bring it back.
     */
    public static void addFragmentStackToActivity(FragmentManager fragmentManager,
                                             Fragment fragment, int frameId) {
        if (fragmentManager != null && fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(frameId, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    public static void removeFragment(FragmentManager fragmentManager,
                                             Fragment fragment) {
        if (fragmentManager != null && fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    /**
     * Registers the listener on every call and before committing, so it also sees this
     * transaction's stack change; unlike the other overload it adds over the current fragment
     * instead of replacing it.
     */
    public static void addFragmentStackToActivity(FragmentManager fragmentManager,
                                             Fragment fragment, int frameId,FragmentManager.OnBackStackChangedListener listener) {
        if (fragmentManager != null && fragment != null) {
            fragmentManager.addOnBackStackChangedListener(listener);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(frameId, fragment);//加入
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
