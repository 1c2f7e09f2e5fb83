/*
 * Hosts a three-step password reset in a frameless, non-cancelable dialog. It is the pager's data
 * source, building the step 1, 2 and 3 pages for positions 0 to 2. It is also the navigator those
 * pages call: setStep moves the pager and recolors the step labels, onStepDataReady passes the
 * account and phone to the later pages, and dismissDialog closes the dialog. The caller's dismiss
 * listener is stored by showWithListener and attached to the dialog when the view is built.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.mobile.ui.adapter.ForgetPasswordAdapter;
import com.ralrirex.mobile.ui.adapter.PagerDataSource;
import com.ralrirex.mobile.ui.weight.NoScrollViewPager;
import com.ralrirex.mobile.utils.ResUtil;

public class ForgetFragment extends DialogFragment implements View.OnClickListener, ForgetNavigator, PagerDataSource {
    private View rootView;
    private ImageView closeIv;
    private NoScrollViewPager viewPager;
    private TextView step1Tv;
    private TextView step2Tv;
    private TextView step3Tv;
    private TextView[] stepTvs;
    private ForgetPasswordAdapter adapter;
    private DialogInterface.OnDismissListener dismissListener;

    public static ForgetFragment newInstance() {
        return new ForgetFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = ResUtil.getStyleId(getActivity(), "dialogFragmentStyle");
        setStyle(DialogFragment.STYLE_NO_FRAME, style);
    }

    /**
     * Stores the listener that onCreateView attaches to the dialog and onDismiss forwards to.
     */
    public final void showWithListener(FragmentManager manager, String tag, DialogInterface.OnDismissListener listener) {
        super.show(manager, tag);
        this.dismissListener = listener;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside touches do not close the dialog, so closing goes through
        // dismiss, as the close icon and dismissDialog do.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnDismissListener(dismissListener);
        rootView = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getContext(), "tfz_fragment_forgetpwd"), null);
        closeIv = rootView.findViewById(ResUtil.getId(getContext(), "close_iv"));
        closeIv.setOnClickListener(this);
        step1Tv = rootView.findViewById(ResUtil.getId(getContext(), "step1_tv"));
        step2Tv = rootView.findViewById(ResUtil.getId(getContext(), "step2_tv"));
        step3Tv = rootView.findViewById(ResUtil.getId(getContext(), "step3_tv"));
        stepTvs = new TextView[]{step1Tv, step2Tv, step3Tv};
        viewPager = rootView.findViewById(ResUtil.getId(getContext(), "viewpager"));
        viewPager.setMeasure(true);
        adapter = new ForgetPasswordAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Gives this dialog, as navigator, to every page the adapter returns, so pages can switch
        // steps and close the dialog; null items are skipped.
        if (adapter != null && adapter.getCount() > 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // The cast relies on the adapter's items being BaseFragment subclasses, as all
                // three pages built by getFragment are.
                BaseFragment fragment = (BaseFragment) adapter.getItem(i);
                if (fragment != null) fragment.navigator = this;
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v == closeIv) {
            dismiss();
        }
    }

    /**
     * Moves the pager to the page at index and colors that step's label #EC9B50 while the others
     * turn #9F9F9F; for example, setStep(1) shows the second page and highlights only step2Tv.
     */
    @Override
    public final void setStep(int index) {
        // The null checks cover calls made before onCreateView has built the views.
        if (viewPager != null) viewPager.setCurrentItem(index);
        if (stepTvs != null) {
            for (int i = 0; i < stepTvs.length; i++) {
                stepTvs[i].setTextColor(index == i ? Color.parseColor("#EC9B50") : Color.parseColor("#9F9F9F"));
            }
        }
    }

    /**
     * Hands the username and phone from step 1 to the step 2 and step 3 pages for their code
     * requests and tip text; positions 1 and 2 are cast to those page types.
     */
    @Override
    public final void onStepDataReady(String account, String phone) {
        if (adapter != null) {
            ForgetStep2Fragment fg2 = (ForgetStep2Fragment) adapter.getItem(1);
            fg2.setContactInfo(account, phone);
            ForgetStep3Fragment fg3 = (ForgetStep3Fragment) adapter.getItem(2);
            fg3.setContactInfo(account, phone);
        }
    }

    @Override
    public final void dismissDialog() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forward the dismissal to the caller's listener
        if (dismissListener != null)
            dismissListener.onDismiss(dialog);
    }

    /**
     * Builds a new page for each call: 0, 1 and 2 map to the three steps, and any other position
     * gets another step 2 page.
     */
    @Override
    public final Fragment getFragment(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = ForgetStep1Fragment.newInstance();
                break;
            case 1:
                fragment = ForgetStep2Fragment.newInstance();
                break;
            case 2:
                fragment = ForgetStep3Fragment.newInstance();
                break;
            default:
                fragment = ForgetStep2Fragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public final int getCount() {
        // Fixed at 3, matching the three labels in stepTvs.
        return 3;
    }
}
