/*
 * Collects device advertising identifiers through the MdidSdkHelper library. getDeviceIds starts
 * the SDK with this object as its listener and logs the status code it returns. The SDK later
 * calls OnSupport, which packs the support flag and the OAID, VAID and AAID values into one JSON
 * string and passes it to the AppIdsUpdater given to the constructor.
 */
package com.lorsadex.mobile.thirdSDK.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import org.json.JSONException;
import org.json.JSONObject;

public class MiitHelper implements IIdentifierListener {
    private String TAG = "350SDK";

    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater listener) {
        Log.w(TAG, " oaid version1.0.13");
        _listener = listener;
    }

    private int initMdidSdk(Context context) {
        //初始化SDK
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // With a null supplier the listener is never called.
        if (supplier == null)
            return;
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();
        // With org.json, putting a null value removes the key, so any identifier that is null is
        // left out of the JSON rather than written as null.
        JSONObject idJson = new JSONObject();
        try {
            idJson.put("support", isSupport);
            idJson.put("OAID", oaid);
            idJson.put("VAID", vaid);
            idJson.put("AAID", aaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no listener, the JSON is built but dropped.
        if (_listener != null) {
            _listener.OnIdsAvalid(idJson.toString());
        }
    }

    //主动调用函数获取接口
    public void getDeviceIds(Context cxt) {
        // Each recognised code gets a fixed log marker, and the raw code is logged afterwards in
        // every case.
        int code = initMdidSdk(cxt);

        if (code == MdidSdkHelper.INIT_ERROR_DEVICE_NOSUPPORT) {  //不支持的设备
            Log.i(MiitHelper.class.getSimpleName(), "1111");
        } else if (code == 1008613) {  //加载配置文件出错
            Log.i(MiitHelper.class.getSimpleName(), "2222");
        } else if (code == 1008611) {  //不支持的设备厂商
            Log.i(MiitHelper.class.getSimpleName(), "3333");
        } else if (code == 1008614) {  //获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程
            Log.i(MiitHelper.class.getSimpleName(), "44444");
        } else if (code == 1008615) {  //反射调用出错
            Log.i(MiitHelper.class.getSimpleName(), "5555");
        }
        Log.i(MiitHelper.class.getSimpleName(), "return value: " + code);
    }

    //接口返回
    public interface AppIdsUpdater {
        /**
         * Receives the JSON string built in OnSupport.
         */
        void OnIdsAvalid(String ids);
    }

}
