/*
 * Asks MiitHelper for the device IDs and gets them back as a JSON string in OnIdsAvalid. The three
 * IDs go into SpHelperUtil under "OAID", "VAID" and "AAID", and the "support" flag goes to the
 * caller's listener.
 */
package com.ralrirex.mobile.thirdSDK;

import com.lorsadex.mobile.thirdSDK.oaid.MiitHelper;
import com.ralrirex.game.sdk.TfzOAIDStateListener;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import org.json.JSONObject;

/**
 * Reads the OAID, VAID and AAID through the MSA SDK and saves them where DeviceInfo reads them.
 */
public class TfzOAIDListener implements com.ralrirex.game.sdk.TfzOAIDListener {
    @Override
    public void getAndSaveOAID(final TfzOAIDStateListener listener) {
        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String ids) {
                // Stays false when the JSON cannot be parsed, so the listener then hears
                // unsupported.
                boolean support = false;
                try {
                    JSONObject json = new JSONObject(ids);
                    support = json.optBoolean("support");
                    SpHelperUtil sp = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication());
                    // optString stores an empty string for a missing key instead of throwing.
                    sp.put("OAID", json.optString("OAID"));
                    sp.put("VAID", json.optString("VAID"));
                    sp.put("AAID", json.optString("AAID"));
                } catch (Exception e) {
                    LogUtil.e("oaid " + e);
                }
                // Outside the try, so the listener is told after a parse or save failure as well.
                listener.OnOAIDResult(support);
            }
        }).getDeviceIds(TfzSDK.getInstance().getApplication());
    }
}
