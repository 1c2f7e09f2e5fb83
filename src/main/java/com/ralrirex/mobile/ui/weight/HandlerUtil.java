/*
 * Routes Handler messages to a callback held only through a WeakReference, so queued messages do
 * not keep the callback's owner reachable. Once the callback has been collected, handleMessage
 * drops each message without reporting it.
 */
package com.ralrirex.mobile.ui.weight;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class HandlerUtil {


    public static class BaseHandler extends Handler {
        WeakReference<BaseHandlerCallBack> wr;

        /**
         * Uses the Handler no-argument constructor, which binds to the calling thread's Looper, so
         * that thread must already have one.
         */
        public BaseHandler(BaseHandlerCallBack callBack) {
            wr = new WeakReference<>(callBack);
        }

        public BaseHandler(Looper looper, BaseHandlerCallBack callBack) {
            super(looper);
            wr = new WeakReference<>(callBack);

        }

        public WeakReference<BaseHandlerCallBack> getWr() {
            return wr;
        }

        @Override
        public void handleMessage(Message msg) {
            // Reads the reference once into a local so the callback cannot be collected between
            // the null check and the call.
            BaseHandlerCallBack callBack = wr.get();
            if (callBack != null) {
                callBack.handleMessageBack(msg);
            }
        }
    }

    public interface BaseHandlerCallBack {
        void handleMessageBack(Message msg);
    }
}
