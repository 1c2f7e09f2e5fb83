/*
 * Wraps a server reply as a JSON body and marks it successful unless it carries an "error" key.
 */
package com.fenvoria.net;

import android.util.Log;

import org.json.JSONObject;

public class ApiResult {
    private JSONObject body;
    private boolean isSuccess;

    ApiResult(HttpResponse httpResponse) throws Exception {
        body = httpResponse.getJSONObject();
        Log.d("ApiResult", body.toString());
        // An empty body counts as success.
        if (body.length() == 0 || !body.has("error")) {
            isSuccess = true;
        } else {
            isSuccess = false;
        }
    }

    public JSONObject getBody() {
        return body;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

}
