/*
 * Singleton uncaught-exception handler. init creates the one instance and stores the context.
 * setDefaultHandler saves the previous default handler and installs this one. uncaughtException
 * reports the crash at once through Connect, then passes it to the saved handler, or kills the
 * process if there is none.
 */
package com.fenvoria.exception;

import android.content.Context;
import android.util.Log;

import com.fenvoria.net.Connect;
import com.fenvoria.utils.CalviFenLog;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static Context context = null;
	private static final String logTag = "BaseLib ExH";

	/**
	 * volatile so the double-checked locking in init publishes a fully built instance.
	 */
	private static volatile CrashHandler instance;
	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

	/**
	 * 单例模式初始化；请务必在初始化能获取到application context之后立即调用
	 *
	 * @param context context
	 */
	public static CrashHandler init(Context context) {
		if (instance == null) {
			synchronized (CrashHandler.class) {
				// A null context returns null only while no instance exists; once one exists, init
				// returns it for any argument.
				if (context == null) {
					Log.e(logTag, "ExHandler getInstance context is null");
					return null;
				}
				if (instance == null) {
					instance = new CrashHandler();
					CrashHandler.context = context;
					CalviFenLog.d(logTag, "ExHandler getInstance mContext = " + CrashHandler.context);
				}
			}
		}
		return instance;
	}

	public final void setDefaultHandler() {
		String method = "init";
		if (context == null) {
			Log.e(logTag, "ExHandler " + method + " context is null");
			return;
		}
		// The previous handler is kept so crashes still reach it after this one runs.
		uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 未捕获异常收集
	 */
	@Override
	public void uncaughtException(Thread t, Throwable ex) {
		CalviFenLog.d(logTag, "ExHandler uncaughtException");
		if (context == null) {
			Log.e(logTag, "ExHandler uncaughtException context is null");
			return;
		}

        // Sent directly rather than through the log file, with empty user fields, count "1", node
        // "0", crash flag "1" and no notifier.
        Connect.getInstance().reportCrash(context, "", "", CrashCollector.gameRoleName, ex.toString(), CrashUtils.ThrowableToString(ex), "1", "0","1",null);

		//打印异常信息
		CrashUtils.printThrowableInfo(ex);

		if (uncaughtExceptionHandler != null) {
			CalviFenLog.d(logTag, "ExHandler uncaughtException...if");
			uncaughtExceptionHandler.uncaughtException(t, ex);
		} else {
			CalviFenLog.d(logTag, "ExHandler uncaughtException...else");
			// With no earlier handler to delegate to, the process ends itself.
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

}
