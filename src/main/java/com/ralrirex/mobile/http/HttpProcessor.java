package com.ralrirex.mobile.http;

import com.ralrirex.mobile.http.task.HttpCall;

/**
 * Reached through the proxy built in HttpUtils.init, which invokes the target's public methods of
 * the same signatures, so the target need not implement this interface.
 */
public interface HttpProcessor {
    /**
     * 执行Get网络请求
     *
     * @param httpCall  请求参数
     * @param callBack  请求结果回调
     * @param reflectCl 反射类
     */
    void get(HttpCall httpCall, IHttpCallBack callBack, Class reflectCl);

    /**
     * 以url和参数字符串执行Get网络请求
     *
     * @param url
     * @param params
     * @param callBack
     * @param reflectCl
     */
    void get(String url, String params, IHttpCallBack callBack, Class reflectCl);

    /**
     * 执行Post网络请求
     *
     * @param httpCall  请求参数
     * @param callBack  请求结果回调
     * @param reflectCl 反射类
     */
    void post(HttpCall httpCall, IHttpCallBack callBack, Class reflectCl);

    /**
     * 以url和参数字符串执行Post网络请求
     *
     * @param url
     * @param params
     * @param callBack
     * @param reflectCl
     */
    void post(String url, String params, IHttpCallBack callBack, Class reflectCl);
}
