/*
 * Builds the list of customer service entries and carries out the action that each entry triggers.
 * start loads the phone and QQ values from preferences, builds the grid from a string array
 * resource filtered by the SDK's CUSTOMER_SHOW_ARRAY parameter, and hands the list to the view.
 * The action methods read gmPhone and gmQq as set by start, or read preferences directly, and ask
 * the view to show dialogs, toasts or a web page. The QQ actions first check the installed package
 * list.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.model.CustomerGridBean;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.ArrayList;
import java.util.List;

public final class CustomerPresenterImpl implements CustomerPresenter {
    private CustomerView view;
    /**
     * Filled by start; callCustomerService and copyQqAndOpen read these fields, so both see null
     * if start has not run.
     */
    private String gmPhone;
    private String gmQq;
    private SpHelperUtil sp;

    public CustomerPresenterImpl(CustomerView view) {
        super();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public final void start() {
        this.sp = SpHelperUtil.getInstance(this.view.getContext());
        this.gmPhone = sp.get("gm_phone", "");
        this.gmQq = sp.get("gm_qq", "");
        List<CustomerGridBean> customerGridItemList = this.parseCustomerList(TfzSDK.getInstance().getSDKParams().getString("CUSTOMER_SHOW_ARRAY"));
        this.view.showCustomerList(customerGridItemList);
    }

    private List<CustomerGridBean> parseCustomerList(String customerArray) {
        // The resource array must hold at least seven titles: index 5 is formatted here and index
        // 6 is read for the group entry.
        String[] customerGridTitles = this.view.getContext().getResources().getStringArray(ResUtil.getStringArrayId(this.view.getContext(), "tfz_str_customer_service_array2"));
        // The sixth title is a format string that receives the QQ number first and the phone
        // number second.
        customerGridTitles[5] = String.format(customerGridTitles[5], this.gmQq, this.gmPhone);
        List<CustomerGridBean> customerGridItemList = new ArrayList();
        // With no parameter, entries 0 to 5 are shown in order, each with the icon whose name ends
        // in its index.
        if (TextUtils.isEmpty(customerArray)) {
            for (int i = 0; i < 6; i++) {
                customerGridItemList.add(new CustomerGridBean(customerGridTitles[i], ResUtil.getDrawableId(this.view.getContext(), "tfz_ic_customer_item".concat(String.valueOf(i))), i));
            }
        } else {
            // Otherwise the parameter is a comma list of indices. Example: "3,0,9" with seven
            // titles gives entries 3 then 0, and 9 is dropped. An item with a space, such as " 1",
            // throws NumberFormatException out of start.
            String[] items = customerArray.split(",");
            for (String indexText : items) {
                int index = Integer.parseInt(indexText);
                if (index < customerGridTitles.length) {
                    customerGridItemList.add(new CustomerGridBean(customerGridTitles[index], ResUtil.getDrawableId(this.view.getContext(), "tfz_ic_customer_item".concat(String.valueOf(index))), index));
                }
            }
        }
        try {
            // the QQ group entry is appended whenever a group key is configured
            if (!TextUtils.isEmpty(SpHelperUtil.getInstance(this.view.getContext()).get("gm_qq_group_key", ""))) {
                boolean isContainQqGroup = false;
                for (CustomerGridBean item : customerGridItemList) {
                    // A title match counts as present, so a group entry that the parameter already
                    // listed is not appended twice.
                    if (item.getTitle().contains(customerGridTitles[6])) {
                        isContainQqGroup = true;
                        break;
                    }
                }
                LogUtil.e("isContains ".concat(String.valueOf(isContainQqGroup)));
                if (!isContainQqGroup) {
                    customerGridItemList.add(new CustomerGridBean(customerGridTitles[6], ResUtil.getDrawableId(this.view.getContext(), "tfz_ic_customer_item6"), 6));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customerGridItemList;
    }

    @Override
    public final void callCustomerService() {
        // The tel: prefix lets CallPhoneListener parse the string straight into a dial URI.
        this.view.showCallDialog("tel:" + this.gmPhone);
    }

    @Override
    public final void copyQqAndOpen() {
        // The QQ number is copied whether or not the app is installed; a null clipboard service
        // only skips the copy.
        ClipboardManager clipboard = (ClipboardManager) this.view.getContext().getSystemService("clipboard");
        ClipData clip = ClipData.newPlainText(null, this.gmQq);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        // With QQ installed, a confirm dialog offers to open a chat with the number; otherwise
        // only the copy toast is shown.
        if (isQqInstalled()) {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + this.gmQq;
            this.view.showQqDialog(url);
        } else {
            this.view.showCopySuccess();
        }
    }

    @Override
    public final void joinQqGroup() {
        String key = SpHelperUtil.getInstance(this.view.getContext()).get("gm_qq_group_key", "");
        if (!TextUtils.isEmpty(key)) {
            // The group key is appended as-is to the end of the fixed deep link; nothing happens
            // when no key is stored.
            String url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D".concat(String.valueOf(key));
            try {
                if (isQqInstalled()) {
                    this.view.showQqDialog(url);
                } else {
                    String noQq = this.view.getContext().getString(ResUtil.getStringId(this.view.getContext(), "tfz_str_no_qq"));
                    this.view.showToast(noQq);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void openUrl() {
    	// An empty or missing gm_url leaves the click without effect.
    	String url = SpHelperUtil.getInstance(this.view.getContext()).get("gm_url", "");
        if (!TextUtils.isEmpty(url)) {
            view.openWebUrl(url);
        }
    }

    /**
     * Scans every installed package for the QQ package name; any exception thrown by the lookup
     * yields false.
     */
    private static boolean isQqInstalled() {
        boolean installed = false;
        try {
            List installedPackages = TfzSDK.getInstance().getApplication().getPackageManager().getInstalledPackages(0);
            if (installedPackages != null) {
                for (int i = 0; i < installedPackages.size(); i++) {
                    if (((PackageInfo) installedPackages.get(i)).packageName.equals("com.tencent.mobileqq")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {}
        return installed;
    }
}
