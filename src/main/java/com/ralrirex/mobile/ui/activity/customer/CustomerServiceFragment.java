/*
 * Shows the customer service grid and routes each tapped entry to the presenter or to another
 * screen. The presenter is attached through setPresenter, then onCreateView reads two SDK flags
 * and binds the grid, and onStart calls presenter.start, which builds the list and passes it to
 * showCustomerList. That method drops hidden entries before it builds the adapter. onItemClick
 * dispatches on each entry's stored index rather than on its grid position, and dialog buttons are
 * handled by small listener classes that hold this fragment.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.info.AppInfo;
import com.ralrirex.mobile.model.CustomerGridBean;
import com.ralrirex.mobile.ui.CommonFragmentDialog;
import com.ralrirex.mobile.ui.activity.usercenter.FragmentSwitcher;
import com.ralrirex.mobile.ui.adapter.CustomerGridAdapter;
import com.ralrirex.mobile.ui.weight.dialog.BaseDialogUtils;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.ScreenCaptureManager;
import com.ralrirex.mobile.utils.ToastUtil;
import com.ralrirex.mobile.utils.permission.PermissionHelper;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.Iterator;
import java.util.List;

public class CustomerServiceFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, CustomerView {
    private CustomerPresenter presenter;
    private GridView gridView;
    private CustomerGridAdapter adapter;
    /**
     * Set in onAttach from the host context; the host must implement FragmentSwitcher or the cast
     * throws.
     */
    private FragmentSwitcher userCenterNavigator;
    /**
     * Both flags are read in onCreateView, which runs before onStart, so they are already set when
     * the list is filtered.
     */
    boolean hideOnlineService;
    boolean hideWxService;
    /**
     * Written by StoragePermissionListener, so the capture manager stays referenced after that
     * callback returns.
     */
    ScreenCaptureManager screenshotCapture;

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (CustomerPresenter) presenter;
    }

    public static CustomerServiceFragment newInstance() {
        CustomerServiceFragment fragment = new CustomerServiceFragment();
        // the presenter registers itself on the fragment
        new CustomerPresenterImpl(fragment);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.userCenterNavigator = (FragmentSwitcher) context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment the system re-creates is built without newInstance, so it makes its presenter here.
        if (this.presenter == null) {
            new CustomerPresenterImpl(this);
        }
        // Inflated with the SDK's application context rather than the activity and with no parent;
        // ids are resolved against the same context.
        View view = LayoutInflater.from(TfzSDK.getInstance().getApplication()).inflate(ResUtil.getLayoutId(TfzSDK.getInstance().getApplication(), "tfz_fragment_customer_service"), null);
        view.setClickable(true);
        this.hideOnlineService = TfzSDK.getInstance().getSDKParams().getBoolean("HIDECUSTOMERONLINE");
        this.hideWxService = TfzSDK.getInstance().getSDKParams().getBoolean("HIDECUSTOMERWX");
        this.gridView = view.findViewById(ResUtil.getId(TfzSDK.getInstance().getApplication(), "gridview"));
        this.gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.presenter != null) {
            this.presenter.start();
        }
    }

    @Override
    public void onClick(View view) {
    }
    
    @Override
    public final void showCallDialog(String phone) {
        if (this.getActivity() != null) {
            // Cancel only dismisses the dialog; confirm dials the given number through
            // CallPhoneListener.
            BaseDialogUtils.CommonDialog(this.getActivity(), phone, "", this.getString(ResUtil.getStringId(this.getActivity(), "tfz_str_show_cancel")), this.getString(ResUtil.getStringId(this.getActivity(), "tfz_str_call_phone")),
                    new DismissDialogListener(this), new CallPhoneListener(this, phone), 0).show();
        }
    }
    
    @Override
    public final void showCustomerList(List<CustomerGridBean> customerItems) {
        // Removal goes through the iterator, so the presenter's list is changed in place while it
        // is walked. Example: indices [0,1,2,3] with both flags set leave [1,2].
        for (Iterator<CustomerGridBean> it = customerItems.iterator(); it.hasNext(); ) {
            int index = it.next().getIndex();
            if ((index == 0 && hideOnlineService) || (index == 3 && hideWxService)) it.remove();
        }
        this.adapter = new CustomerGridAdapter(this.getActivity(), customerItems, this.gridView);
        this.gridView.setAdapter(this.adapter);
    }
    
    @Override
    public final void showCopySuccess() {
        ToastUtil.showToast(this.getActivity(), this.getString(ResUtil.getStringId(this.getActivity(), "tfz_str_successful_copy")));
    }

    @Override
    public final void showToast(String message) {
        ToastUtil.showToast(this.getActivity(), message);
    }
    
    @Override
    public final void showQqDialog(String url) {
        // The prompt is formatted with the app's name; confirm opens the given deep link through
        // OpenUrlListener.
        BaseDialogUtils.CommonDialog(this.getActivity(), String.format(this.getString(ResUtil.getStringId(this.getActivity(), "tfz_str_open_qq_tips"), AppInfo.getApplicationName(this.getActivity()))), "",
                this.getString(ResUtil.getStringId(this.getActivity(), "tfz_str_show_cancel")), this.getString(ResUtil.getStringId(this.getActivity(), "tfz_str_open")),
                new DismissQqDialogListener(this), new OpenUrlListener(this, url), Color.parseColor("#E98D38")).show();
    }
    
    @Override
    public final void openWebUrl(String url) {
        if (this.getActivity() != null) {
            // Uses the activity's framework fragment manager, with an empty tag.
            CommonFragmentDialog.newInstance(url).show(this.getActivity().getFragmentManager(), "");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> gridView, View view, int index, long id) {
        if (this.adapter != null) {
            CustomerGridBean item = (CustomerGridBean) this.adapter.getItem(index);
            // Example: after filtering, the grid holds entries with indices [1,2,6]; tapping
            // position 2 reads index 6 and joins the QQ group.
            switch (item.getIndex()) {
                case 0:
                    this.presenter.openUrl();
                    break;
                case 1:
                    this.presenter.copyQqAndOpen();
                    break;
                case 2:
                    this.presenter.callCustomerService();
                    break;
                case 3:
                    // Opens the official account page with the stored image URL, switching through
                    // the host only when onAttach has set it.
                    if (this.userCenterNavigator != null) {
                        WxOfficialAccountFragment wxOfficialAccountFragment = WxOfficialAccountFragment.newInstance(SpHelperUtil.getInstance(this.getActivity()).get("wechat_mp_img", ""));
                        this.userCenterNavigator.switchFragment(wxOfficialAccountFragment);
                    }
                    break;
                case 4:
                    // Request code 2 asks for both storage permissions; when they are granted,
                    // StoragePermissionListener takes the screenshot.
                    PermissionHelper.requestPermissions(this.getActivity(), 2, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new StoragePermissionListener(this));
                    break;
                // Index 5 entries, whose title holds the formatted QQ and phone, do nothing when
                // tapped.
                case 5:
                    break;
                case 6:
                    this.presenter.joinQqGroup();
                    break;
            }
        }
    }
}
