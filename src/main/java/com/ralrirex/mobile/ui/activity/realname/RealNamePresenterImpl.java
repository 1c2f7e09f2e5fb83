/*
 * Runs real-name verification for a RealNameView: submit checks both inputs, masks the name and
 * posts a certification request, with this object receiving the reply as its IHttpCallBack. On a
 * status 0 reply it saves the masked name, id card and adult flag to preferences and to the stored
 * user, closes the view and notifies the SDK real-name listener. start reads those saved values
 * back to prefill the form, and cancel reports false before closing.
 */
package com.ralrirex.mobile.ui.activity.realname;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.connect.TfzConnectSDK;
import com.ralrirex.mobile.http.HttpUtils;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.ReqMsgUtil;
import com.ralrirex.mobile.info.UserStore;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class RealNamePresenterImpl implements IHttpCallBack, RealNamePresenter {

    private RealNameView view;

    /**
     * Masked name and raw id card from the latest submit, written to preferences only after a
     * successful reply.
     */
    private String realName;
    private String idCard;

    public RealNamePresenterImpl(RealNameView view) {
        this.view = view;
        // Registering here is what gives the view its presenter.
        this.view.setPresenter(this);
    }

    @Override
    public final void submit(String realName, String idCard) {
        if (TextUtils.isEmpty(realName)) {
            view.showNameEmpty();
        } else if (TextUtils.isEmpty(idCard)) {
            view.showIDCardEmpty();
        } else {
            String showRealName;

            if (!TextUtils.isEmpty(realName)) {
                // 两个字的名字只显示姓，更长的名字保留首尾，中间用*隐藏
                if (realName.length() == 2) {
                    showRealName = realName.substring(0, 1) + "*";
                } else if (realName.length() > 2) {
                    char[] chars = realName.toCharArray();
                    for (int i = 1; i < chars.length - 1; i++) {
                        chars[i] = '*';
                    }
                    showRealName = String.valueOf(chars);
                } else {
                    showRealName = realName;
                }
            } else {
                showRealName = realName;
            }

            this.realName = showRealName;
            this.idCard = idCard;

            view.showLoading();
            // The request sends the unmasked name; the reply arrives in onSuccess or onFailed on
            // this object, and both hide the loading dialog.
            HttpUtils.getInstance().post(UrlConstant.currentUrl, ReqMsgUtil.getInstance().certification(realName, idCard), this, CommonBean.class);
        }
    }

    @Override
    public final void cancel() {
        if (TfzConnectSDK.mRealNameListener != null) {
            // Cancellation reports false with an empty payload before the view closes.
            TfzConnectSDK.mRealNameListener.onCallBack(false, "");
        }
        view.closeFragment();
    }

    @Override
    public final void start() {
        String notice = SpHelperUtil.getInstance(view.getContext()).get("notice", "");
        view.showNotice(notice);

        String name = SpHelperUtil.getInstance(view.getContext()).get("name", "");
        String idCard = SpHelperUtil.getInstance(view.getContext()).get("id_card", "");
        // A non-empty saved id card counts as already verified, which locks the fields and hides
        // submit.
        view.showNameAndIdCard(name, idCard, !TextUtils.isEmpty(idCard));
    }

    @Override
    public final <T> void onSuccess(String url, T obj) {
        CommonBean commonBean = (CommonBean) obj;
        if (commonBean != null) {
            // Status 0 is the only success path; any other status just shows the server message.
            if (commonBean.getStatus() == 0) {
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("name", realName);
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("id_card", idCard);
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("is_show_realname_pop", Boolean.FALSE);
                //保存实名认证状态
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("adult", isAdult(idCard) ? "1" : "0");
                LoginBean.UserBean user = UserStore.getInstance().loadUser();
                user.setAdult(isAdult(idCard) ? "1" : "0");
                UserStore.getInstance().saveUser(user);
                view.showSuccess();

                // 实名认证成功
                if (TfzConnectSDK.mRealNameListener != null) {
                    // The callback JSON is built from the stored values, giving
                    // {"adult":"1","uid":...}, with uid defaulting to empty if unset.
                    String adult = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("adult", "");
                    String uid = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("uid", "");
                    JSONObject jb = new JSONObject();
                    try {
                        jb.put("adult", adult);
                        jb.put("uid", uid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    TfzConnectSDK.mRealNameListener.onCallBack(true, jb.toString());
                }
            }
            // The message toast appears for any non-null reply, whether or not it succeeded.
            view.showToast(commonBean.getMsg());
        }

        // Loading is hidden even when the reply is null.
        view.dimissLoading();
    }

    @Override
    public final <T> void onFailed(String url, T obj) {
        view.dimissLoading();
        // The cast assumes the failure payload is the error message string.
        view.showToast((String) obj);
    }

    /**
     * 判断是否成年
     */
    private static boolean isAdult(String idCard) {
        // Stays false when the built date string fails to parse.
        boolean isAdult = false;

        try {
            // Birth year comes from characters 6–9 and month-day from 10–13; a birth year Y yields
            // the date Y+18 with the same month and day, and the holder counts as adult once that
            // moment has passed.
            int birthYear = Integer.parseInt(idCard.substring(6, 10));
            Date birthDay = new SimpleDateFormat("yyyyMMdd").parse((birthYear + 18) + idCard.substring(10, 14));
            isAdult = new Date().after(birthDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isAdult;
    }
}
