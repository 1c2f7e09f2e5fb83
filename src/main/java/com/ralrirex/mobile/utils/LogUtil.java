/*
 * Writes tagged logcat lines, each prefixed with the calling class, method and line, but only
 * while SWITCH is on. init turns SWITCH on if the asset tfzLogConfig.ini has any content or the
 * saved preference "swlLog" is non-empty, so every call is dropped until init has run. Long
 * messages are split into pieces before they reach Log.
 */
package com.ralrirex.mobile.utils;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.Locale;

public final class LogUtil {
    public static final String TAG = "350SDK";
    public static final String MATCH = "%s->%s->%d";
    public static final String CONNECTOR = ":<--->:";
    public static boolean SWITCH = false;

    public static void init(Application application) {
        String asset_config = AssetsUtil.getString(application, "tfzLogConfig.ini");
        String swlLog = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("swlLog", "");
        SWITCH = !TextUtils.isEmpty(asset_config) || !TextUtils.isEmpty(swlLog);
    }

    public static String buildHeader() {
        // Counting down past the stack-trace calls, buildHeader and the level method, index 4 is
        // the code that called v/d/i/w/e; calling buildHeader any other way names the wrong frame.
        // Example result: "com.x.A->onCreate->42:<--->:".
        StackTraceElement targetStackTrace = Thread.currentThread().getStackTrace()[4];
        return String.format(Locale.getDefault(), MATCH,
                targetStackTrace.getClassName(),
                targetStackTrace.getMethodName(),
                targetStackTrace.getLineNumber()) + CONNECTOR;
    }

    public static void v(Object msg) {
        if (SWITCH) output(buildHeader() + msg, Log.VERBOSE);
    }

    public static void d(Object msg) {
        if (SWITCH) output(buildHeader() + msg, Log.DEBUG);
    }

    public static void i(Object msg) {
        if (SWITCH) output(buildHeader() + msg, Log.INFO);
    }

    public static void w(Object msg) {
        if (SWITCH) output(buildHeader() + msg, Log.WARN);
    }

    public static void e(Object msg) {
        if (SWITCH) output(buildHeader() + msg, Log.ERROR);
    }
    /**
     * Example: a 4500-character message logs [0,2000) under tag "350SDK0", [2000,4000) under
     * "350SDK1", then the last 500 under plain "350SDK". A message of 2000 characters or fewer
     * goes out as one line. The loop stops after 100 numbered pieces, so text past 200,000
     * characters is not logged.
     */
    private static void output(String msg,int priority) {
        try{
        int msgLength = msg.length();
        int start = 0;
        int end = LOG_MAXLENGTH;
        if( msgLength< LOG_MAXLENGTH ){
            LogWithPriority(TAG,msg.substring(start,msgLength),priority);

        }else {
            for (int i = 0; i < 100; i++) {
                if (msgLength > end) {
                    LogWithPriority(TAG + String.valueOf(i),msg.substring(start,end),priority);
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    LogWithPriority(TAG,msg.substring(start,msgLength),priority);
                    break;
                }
            }
        }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Priorities other than the five handled are dropped without output.
     */
    private static void LogWithPriority(String tag,String msg,int priority){
        switch (priority){
            case Log.VERBOSE:
                Log.v(tag,msg);
                break;
            case Log.DEBUG:
                Log.d(tag,msg);
                break;
            case Log.INFO:
                Log.i(tag,msg);
                break;
            case Log.WARN:
                Log.w(tag,msg);
                break;
            case Log.ERROR:
                Log.e(tag,msg);
                break;

        }
    }
    private static int LOG_MAXLENGTH = 2000;

}
