/*
 * HTTP callback for an order-creation request. Both outcomes first mark the global order state as
 * ended, so sdkPay accepts a new order. On success it parses the raw JSON body into an
 * AggregationOrderBean. For status 0 or -99 it records the order id on the parent listener's
 * params, forwards the JSON to TfzSDK, saves the trimmed id in preferences, starts the pay-result
 * socket service and hands the params to the ThreeFiveZeroPay plugin. Other statuses and failures
 * only show a toast.
 */
package com.ralrirex.game.sdk.connect;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.game.sdk.plugin.ThreeFiveZeroPay;
import com.ralrirex.mobile.TfzPlatform;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.model.AggregationOrderBean;
import com.ralrirex.mobile.service.PayResultWebSocketService;
import com.ralrirex.mobile.utils.ToastUtil2;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

class PayOrderCallback implements IHttpCallBack
{
    final ProtocolAgreeListener parent;

    PayOrderCallback(ProtocolAgreeListener parent) {
        this.parent = parent;
    }

    @Override
    public <T> void onSuccess(String action, T result)
    {
        // Cleared before parsing, so the pending flag is released even when the body does not
        // parse.
        TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
        AggregationOrderBean aggregationOrderBean = GsonUtil.getInstance().toModel((String) result, AggregationOrderBean.class);
        if (aggregationOrderBean != null)
        {
            if (aggregationOrderBean.getStatus() == 0 || aggregationOrderBean.getStatus() == -99)
            {
                // The order id has to be on the params before pay() receives them.
                parent.params.setOrderID(aggregationOrderBean.getOrder_id());
                TfzSDK.getInstance().onGetOrderResult((String) result);
                SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).put("order_id", aggregationOrderBean.getOrder_id().trim());
                PayResultWebSocketService.start(TfzSDK.getInstance().getContext());
                ThreeFiveZeroPay.getInstance().pay(parent.params);
            } else
            {
                if (!TextUtils.isEmpty(aggregationOrderBean.getMsg()))
                {
                    ToastUtil2.show(parent.outer.mContext, aggregationOrderBean.getMsg());
                }
            }
        }
    }

    @Override
    public <T> void onFailed(String action, T error)
    {
        TfzPlatform.GETORDER_STATU = TfzPlatform.GETORDER_END;
        // The error is treated as a String; an empty one shows no toast.
        if (!TextUtils.isEmpty((String) error))
        {
            ToastUtil2.show(parent.outer.mContext, (String) error);
        }

    }

}
