/*
 * Runs each request on a pooled worker thread, either a ready HttpCall or a URL signed with
 * buildParams, then hands the result to the callback on the main thread. The worker parses the
 * body only for HTTP 200, into reflectCl or as raw text, and the main thread picks onSuccess or
 * onFailed from whether that gave a non-null object. Session cookies are kept in a process-wide
 * default CookieHandler, which the constructor installs if none is set.
 */
package com.ralrirex.mobile.http.Processor;

import android.os.Handler;
import android.os.Looper;

import com.ralrirex.mobile.http.HttpProcessor;
import com.ralrirex.mobile.http.IHttpCallBack;
import com.ralrirex.mobile.http.connection.DefaultHttpConnection;
import com.ralrirex.mobile.http.task.HttpCall;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs SDK requests on a worker thread and reports on the main thread: an answered request whose
 * body parses as the given class (or any body when no class is given) goes to onSuccess, anything
 * else to onFailed with the message.
 */
public class RequestProcessor implements HttpProcessor {
    /**
     * A cached pool starts a thread for each concurrent request and reuses idle ones, so requests
     * are not queued behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DefaultHttpConnection connection = new DefaultHttpConnection();

    public RequestProcessor() {
        // the session cookies of the SDK server live in the default cookie store
        if (CookieHandler.getDefault() == null) {
            // Only set when no handler exists, so a handler installed earlier stays in use; a null
            // store makes CookieManager keep cookies in memory only.
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
    }

    @Override
    public void get(HttpCall httpCall, IHttpCallBack callBack, Class reflectCl) {
        // The HttpCall decides the method itself, so get and post with an HttpCall both end in the
        // same execute.
        execute(httpCall, callBack, reflectCl);
    }

    @Override
    public void get(String url, String params, IHttpCallBack callBack, Class reflectCl) {
        request(url, params, "GET", callBack, reflectCl);
    }

    @Override
    public void post(HttpCall httpCall, IHttpCallBack callBack, Class reflectCl) {
        execute(httpCall, callBack, reflectCl);
    }

    @Override
    public void post(String url, String params, IHttpCallBack callBack, Class reflectCl) {
        request(url, params, "POST", callBack, reflectCl);
    }

    private void request(final String url, final String params, final String method, IHttpCallBack callBack, Class reflectCl) {
        execute(new HttpCall() {
            @Override
            public HttpCallResult call() {
                // Signing runs on the worker thread when the request is sent; signed[0] is the URL
                // to call and signed[1] goes to the connection with the params.
                String[] signed = DefaultHttpConnection.buildParams(url);
                return connection.request(signed[0], params, method, signed[1]);
            }
        }, callBack, reflectCl);
    }

    private void execute(final HttpCall httpCall, final IHttpCallBack callBack, final Class reflectCl) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpCallResult result;
                try {
                    result = httpCall.call();
                } catch (Throwable e) {
                    LogUtil.e("request failed: " + e);
                    return;
                }
                // A null result or a null callback reports nothing.
                if (result == null || callBack == null) {
                    return;
                }
                // Parsed on the worker thread. For example, state 500 gives bean null, and
                // onFailed receives the result text as the error.
                final Object bean = result.getState() == HttpURLConnection.HTTP_OK ? parse(result.getResult(), reflectCl) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bean != null) {
                            callBack.onSuccess(result.getUri(), bean);
                        } else {
                            // Also reached on HTTP 200 when the body does not parse into
                            // reflectCl.
                            callBack.onFailed(result.getUri(), result.getResult());
                        }
                    }
                });
            }
        });
    }

    /**
     * Without a class the body string itself is the result, so a null body still leads to
     * onFailed. isInstance turns a null or foreign mapping result into null.
     */
    private static Object parse(String body, Class reflectCl) {
        if (reflectCl == null) {
            return body;
        }
        Object bean = GsonUtil.getInstance().toModel(body, reflectCl);
        return reflectCl.isInstance(bean) ? bean : null;
    }
}
