/*
 * Sends one HTTP request per call and returns the outcome in an HttpRequestTask. Each call
 * encrypts the request data with the caller's nonce and installs TlsSocketFactory as the
 * process-wide default for HTTPS. It then sends stored cookies whose domain matches a UrlConstant
 * host, and puts the data either AES-encrypted in a POST body or URL-encoded in a GET query. A 200
 * reply is expected to be a JSON array of ciphertext and key for AESUtil.decrypt, and any other
 * code takes its message from an Exception header. Set-Cookie headers are saved back to the
 * default CookieManager, and failCount carries failure counts across calls on one instance.
 */
package com.ralrirex.mobile.http.client;

import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.http.task.HttpRequestTask;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.mobile.utils.AESUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.RandomUtil;
import com.ralrirex.mobile.utils.ResUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {
    /**
     * Counts exceptions since the last HTTP 200 on this instance; a non-200 response neither
     * raises nor resets it. Above 3, it turns code -1 into -2 for timeouts on /login or
     * /sdk/config and for unknown hosts.
     */
    private int failCount = 0;

    /**
     * Joins the toString form of each passing cookie, each followed by ';', then drops the last
     * ';'. Cookies a and b give "a;b", and no cookies give "". The default CookieHandler is cast
     * to CookieManager, so one must already be installed or this call throws.
     */
    private static String getCookieString() {
        CookieManager manager = (CookieManager) CookieManager.getDefault();
        List<HttpCookie> cookies = manager.getCookieStore().getCookies();
        StringBuilder cookiesBuilder = new StringBuilder();
        for (HttpCookie cookie : cookies) {
            LogUtil.i("cookie " + cookie.getDomain() + " isOurDomain " + isOurDomain(cookie));
            if (isOurDomain(cookie)) {
                cookiesBuilder.append(cookie);
                cookiesBuilder.append(";");
            }
        }
        String cookieString = cookiesBuilder.toString();
        if (!TextUtils.isEmpty(cookieString)) {
            if (cookieString.length() > 0) {
                return cookieString.substring(0, cookieString.length() - 1);
            }
        }
        return cookiesBuilder.toString();
    }

    /**
     * A cookie matches when its domain and any of currentUrl, primaryUrl or backupUrl contain one
     * another in either direction, so a bare domain found inside a full URL string counts. Any
     * exception, such as a null domain, also counts as a match.
     */
    private static boolean isOurDomain(HttpCookie cookie) {
        try {
            if (!cookie.getDomain().contains(UrlConstant.currentUrl) && !UrlConstant.currentUrl.contains(cookie.getDomain()) && !cookie.getDomain().contains(UrlConstant.primaryUrl) && !UrlConstant.primaryUrl.contains(cookie.getDomain())) {
                if (!cookie.getDomain().contains(UrlConstant.backupUrl)) {
                    if (!UrlConstant.backupUrl.contains(cookie.getDomain())) {
                        return false;
                    }
                }
                return true;
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns two elements: baseUrl followed by the literal "1" and a fresh random nonce, then
     * that nonce on its own.
     */
    public static String[] signParams(String baseUrl) {
        String nonce = RandomUtil.randomString();
        return new String[]{baseUrl + "1" + nonce, nonce};

    }

    private HttpRequestTask sendRequest(String url, String requestData, String method, String nonce) {
        HttpRequestTask requestTask = new HttpRequestTask();
        // Encrypted up front, but only the POST branch sends this; a GET sends requestData as
        // plain URL-encoded text.
        String encryptedRequestData = AESUtil.encrypt(requestData, nonce);
        try {
            // Replaces the JVM-wide default HTTPS socket factory on every call, so later HTTPS
            // connections in the process get TlsSocketFactory's protocol list. If this fails, it
            // is logged and the request goes on with the earlier default.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory(sc.getSocketFactory()));
        } catch (Throwable e) {
            e.printStackTrace();
        }


        try {
            if (method.equals("GET")) {
                // The server reads a GET request's data in plain text from the query.
                url += "?data=" + URLEncoder.encode(requestData, "utf-8");
            }
            // The route comes from the "uri" field of the JSON request data, or is "" when the
            // data is not a JSON object.
            requestTask.setUri(getUri(requestData));

            URL realUrl = new URL(url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) realUrl.openConnection();// 打开和URL之间
            httpURLConnection.setDoInput(true);// 是否下载
            // Only POST opens an output stream; other methods send no body.
            httpURLConnection.setDoOutput(method.equals("POST"));
            httpURLConnection.setRequestMethod(method);// 请求方式
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestProperty("Cookie", getCookieString());
            // Both timeouts are 10 seconds, and exceeding either one leads to the
            // SocketTimeoutException branch below.
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.connect();// 链接
            if (method.equals("POST")) {
                // 建立输出流，并写入数据
                OutputStream outputStream = httpURLConnection.getOutputStream();
                outputStream.write(encryptedRequestData.getBytes());
                outputStream.flush();
                outputStream.close();
            }
            // A 200 goes through the decrypt path; any other code reads the Exception header
            // instead.
            int responseCode = httpURLConnection.getResponseCode();
            LogUtil.i("responseCode = " + responseCode + " requestUrl " + url + "  requestData  =  " + requestData);
            requestTask.setCode(responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Only a 200 resets the failure count.
                failCount = 0;
                InputStreamReader in = new InputStreamReader(httpURLConnection.getInputStream());
                BufferedReader buffer = new BufferedReader(in);
                String inputLine;
                StringBuffer resultBuffer = new StringBuffer();
                // readLine drops line breaks, so a multi-line body is joined without them before
                // parsing.
                while ((inputLine = buffer.readLine()) != null) {
                    resultBuffer.append(inputLine);
                }
                try {
                    // A body of the form [ciphertext, key] is decrypted with its own second
                    // element, not with the request nonce.
                    JSONArray jsonArray = new JSONArray(resultBuffer.toString());
                    String decryptedResult = AESUtil.decrypt(jsonArray.getString(0), jsonArray.getString(1));
                    requestTask.setResult(decryptedResult);
                } catch (JSONException e) {
                    // A body that is not a JSON array is returned as is. If it is an optionally
                    // signed integer or empty, the code becomes 0: "-5" or "" gives 0, while "ok"
                    // keeps 200.
                    String res = resultBuffer.toString();
                    Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
                    if (pattern.matcher(res).matches()) {
                        requestTask.setCode(0);
                    }
                    requestTask.setResult(resultBuffer.toString());
                }
            } else {
                // Error replies carry a URL-encoded message in the Exception header; without that
                // header the result is "".
                String exceptionStr = httpURLConnection.getHeaderField("Exception");
                if (!TextUtils.isEmpty(exceptionStr)) {
                    requestTask.setResult(URLDecoder.decode(exceptionStr, "utf-8"));
                } else {
                    requestTask.setResult("");
                }
            }
            LogUtil.i("HttpCallResult = " + requestTask.getResult() + "  ");

            httpURLConnection.disconnect();
            // cookies
            Map<String, List<String>> headerFields = httpURLConnection.getHeaderFields();
            // Stores the response's Set-Cookie values under the request URL in the default
            // CookieManager, so getCookieString can send them later. An empty list is passed when
            // there are none.
            CookieManager manager = (CookieManager) CookieHandler.getDefault();
            URI uri = new URI(url);

            Map<String, List<String>> headerMaps = new HashMap<>();
            List<String> values = new ArrayList<>();
            if (headerFields.get("Set-Cookie") != null) {
                values.addAll(headerFields.get("Set-Cookie"));
            }
            headerMaps.put("Set-Cookie", values);
            manager.put(uri, headerMaps);

            return requestTask;
        } catch (SocketTimeoutException e) {
            failCount++;
            LogUtil.e("SocketTimeoutException " + getUri(requestData));
            String uri = getUri(requestData);
            switch (uri) {
                case "/login":
                case "/sdk/config":
                    requestTask.setCode(-1);
                    if (failCount > 3) {
                        requestTask.setCode(-2);
                    }
                    requestTask.setResult(TfzSDK.getInstance().getApplication().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_contact_service")));
                    break;
                default:
                    requestTask.setCode(HttpURLConnection.HTTP_CLIENT_TIMEOUT);
                    requestTask.setResult(TfzSDK.getInstance().getApplication().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_network_error")));
                    break;
            }
            e.printStackTrace();
            return requestTask;
        } catch (UnknownHostException e) {
            failCount++;
            requestTask.setCode(-1);
            if (failCount > 3) {
                requestTask.setCode(-2);
            }
            requestTask.setResult(TfzSDK.getInstance().getApplication().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_contact_service")));
            e.printStackTrace();
            return requestTask;
        } catch (Exception e) {
            failCount++;
            requestTask.setCode(-1);
            requestTask.setResult(TfzSDK.getInstance().getApplication().getString(ResUtil.getStringId(TfzSDK.getInstance().getApplication(), "tfz_str_network_error")));
            e.printStackTrace();
            return requestTask;
        }
    }

    /**
     * Returns the "uri" string of a JSON object. The result is "" when the key is absent, and ""
     * with a logged stack trace when the data is not a JSON object.
     */
    private static String getUri(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            return jsonObject.optString("uri");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Every call goes through sendRequest, so all calls on one instance share its failCount.
     */
    public final HttpRequestTask request(String url, String data, String method, String nonce) {
        return sendRequest(url, data, method, nonce);
    }
}
