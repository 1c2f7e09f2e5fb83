/*
 * Collects crash records and uploads them in order. init installs CrashHandler as the default
 * uncaught-exception handler, once. reportError writes a caught throwable, with user id, role name
 * and crash node, to the local log through CrashFile. uploadExLogContent runs on a pool thread, at
 * most once per upload interval: it parses the log file into Crash records and starts a chain in
 * which doExLogUpload sends one record and, on success, sends the next. All methods share the
 * static context, crashList, crashIndex and startTimeMillis. init must run first, since every
 * other method returns early while context is null.
 */
package com.fenvoria.exception;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenvoria.User;
import com.fenvoria.entity.Crash;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.net.Connect;
import com.fenvoria.notifier.CrashNotifier;
import com.fenvoria.utils.CalviFenLog;
import com.fenvoria.utils.ThreadPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CrashCollector {
	private static final String logTag = "KYSDK CrashCollector";
	private static final String exTag = "BaseLib ExC";

	/**
	 * Set only by init; reportError, uploadExLogContent and doExLogUpload do nothing while it is
	 * null.
	 */
	private static Context context = null;
	/**
	 * 上传间隔时间
	 */
	public static final int uploadIntervalMillis = 5 * 60 * 1000;
	/**
	 * 异常信息列表
	 */
	private static ArrayList<Crash> crashList = new ArrayList<Crash>();
	/**
	 * Position of the next record to upload in the current pass.
	 */
	private static int crashIndex = 0;
	/**
	 * 上次收集时间
	 */
	public static long startTimeMillis = 0L;

	/**
	 * Stays false if init throws before the flag is set, so a later init call tries again.
	 */
	private static boolean isInitSuccess = false;

	/**
	 * Empty until a caller assigns it; it goes into each reportError record and into the immediate
	 * report CrashHandler sends for an uncaught crash.
	 */
	public static String gameRoleName = "";

	/**
	 * 初始化；请务必在初始化能获取到application context之后立即调用
	 *
	 * @param context context
	 */
	public static void init(Context context) {
		String method = "init";
		try {
			if (context == null) {
				Log.e(exTag, "=>ExCollector " + method + " context is null");
				return;
			}
			// The null check runs before the once-only guard, so a call with a null context never
			// marks init as done.
			if (isInitSuccess) {
				return;
			}
			CrashCollector.context = context;
			CrashHandler exHandler = CrashHandler.init(context);
			if (exHandler != null) {
				exHandler.setDefaultHandler();
			} else {
				Log.e(exTag, "=>ExCollector " + method + " exHandler is null");
			}
			// Set even when exHandler is null, so init will not retry in that case.
			isInitSuccess = true;
		} catch (Exception e) {
			Log.e(exTag, "=>ExCollector " + method + " Exception = " + e.getMessage());
			CrashUtils.printThrowableInfo(e);
		}
	}

	/**
	 * 异常上报
	 *
	 * @param t         Throwable
	 * @param crashNode crashNode
	 */
	public static void reportError(Throwable t, CrashNode crashNode) {
		String method = "reportError";
		try {
			CalviFenLog.d(exTag, "=>" + method);
			if (context == null) {
				CalviFenLog.d(exTag, "=>" + method + "...return");
				return;
			}

			String nodeStr = crashNode.toString();
			UserInfo userInfo = User.getInstance().getUserInfo();
			CalviFenLog.d(exTag, "=>" + method + "...crashNode:" + nodeStr);

			String userId = "";
			// A null or empty uid is stored as an empty string.
			if (userInfo != null && userInfo.getUid() != null && !TextUtils.isEmpty(userInfo.getUid())) {
				userId = userInfo.getUid();
			}

			CalviFenLog.d(exTag, "=>" + method + "...saveExLog2Internal");
			// 本地存储内容
			CrashFile exFm = CrashFile.getInstance(context);
			// The user name argument is always empty here.
			exFm.saveExLog2Internal(userId, "", gameRoleName, t, nodeStr);
		} catch (Exception e) {
			Log.e(exTag, "=>" + method + " Exception = " + e.getMessage());
			CrashUtils.printThrowableInfo(e);
		}
	}

	/**
	 * 读取并上传日志文件内容
	 */
	public static void uploadExLogContent() {
		String method = "uploadExLogContent";
		try {
			CalviFenLog.d(exTag, "=>" + method);
			if (context == null) {
				CalviFenLog.d(exTag, "=>" + method + "...return");
				return;
			}

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					String tag = "uploadExLogContent";
					// With startTimeMillis at 0 the first pass always runs; after a pass starts
					// uploading at time T, passes before T + 300000 ms do nothing.
					if (System.currentTimeMillis() - startTimeMillis >= uploadIntervalMillis) {
						CalviFenLog.d(exTag, "do " + tag);
						String logFileContent = CrashFile.getInstance(context).getLogFileContent();
						if (TextUtils.isEmpty(logFileContent)) {
							CalviFenLog.d(exTag, "do " + tag + "...log content empty...return");
							return;
						}

						//获取本地异常数据
						CrashFile exFm = CrashFile.getInstance(context);
						CalviFenLog.d("BaseLib ExFs", "initExInfoListFromLog");
						File logFile = exFm.getLogFile();
						// Each pass rebuilds the list from the current file and restarts at the
						// first record.
						crashList.clear();
						crashIndex = 0;
						if (logFile != null) {
							try {
								FileInputStream fis = new FileInputStream(logFile);
								BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
								Crash crash = null;
								String line;
								while ((line = reader.readLine()) != null) {
									// Lines starting with "=" act as separators and are skipped.
									if (line.startsWith("=")) {
										continue;
									}
									// Takes the text after the first colon, so "uid:42" gives
									// "42"; a line with no colon yields the whole line, since
									// indexOf returns -1.
									String value = line.substring(line.indexOf(":") + 1, line.length());
									// A uid line always starts a new record and discards any
									// unfinished one.
									if (line.startsWith("uid")) {
										crash = new Crash();
										crash.setUserId(value);
									} else if (crash == null) {
										// 未遇到 uid 行之前的内容忽略
									} else if (line.startsWith("user_name")) {
										crash.setUserName(value);
									} else if (line.startsWith("roleName")) {
										crash.setRoleName(value);
									} else if (line.startsWith("eType")) {
										crash.setExcpType(value);
									} else if (line.startsWith("eTrace")) {
										// 读取堆栈直到 "}" 行
										String trace = "";
										// Collects the lines after eTrace up to a line that is
										// exactly "}", or to end of file. Each line ends with
										// "\n"; the value on the eTrace line itself is ignored.
										while (true) {
											String traceLine = reader.readLine();
											if (traceLine == null || traceLine.equals("}")) {
												break;
											}
											trace = trace + traceLine + "\n";
										}
										crash.setExcpTrace(trace);
									} else if (line.startsWith("eNum")) {
										crash.setExcpNum(value);
									} else if (line.startsWith("crashMem")) {
										crash.setCrachMem(value);
									} else if (line.startsWith("crashNode")) {
										crash.setCrashNode(value);
									} else if (line.startsWith("totalMem")) {
										crash.setTotalMem(value);
									} else if (line.startsWith("cpuName")) {
										crash.setCpuName(value);
									} else if (line.startsWith("isCrash")) {
										crash.setIsCrash(value);
									} else if (line.startsWith("sdMem")) {
										crash.setSdMem(value);
									} else if (line.startsWith("sdAvailableMem")) {
										// 每条异常记录以 sdAvailableMem 结束
										crash.setSdAvailableMem(value);
										// A record reaches the list only when its sdAvailableMem
										// line is read, so a record cut off before that line is
										// dropped.
										crashList.add(crash);
										crash = null;
									}
								}
								fis.close();
								reader.close();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (crashList != null && crashList.size() > 0) {
							// The interval counts from the start of the upload, whatever its
							// outcome.
							startTimeMillis = System.currentTimeMillis();
							doExLogUpload(crashList.get(crashIndex));
						}
					} else {
						CalviFenLog.d(exTag, tag + "...else do nothing");
					}
				}
			};
			// File reading, parsing and the first upload request run on the pool thread, not the
			// caller's.
			ThreadPool.getInstance().execute(runnable);
		} catch (Exception e) {
			Log.e(exTag, "=>" + method + " Exception = " + e.getMessage());
			CrashUtils.printThrowableInfo(e);
		}
	}

	/**
	 * 上传将日志信息
	 *
	 * @param ei ei
	 */
	static void doExLogUpload(Crash ei) {
		String method = "doExLogUpload";
		try {
			CalviFenLog.d(exTag, "=>" + method);
			if (context == null || ei == null) {
				CalviFenLog.d(exTag, "=>" + method + "...return");
				return;
			}

			// The result comes back through the notifier, which drives the rest of the chain.
			Connect.getInstance().reportCrash(context, ei.getUserId(), ei.getUserName(), ei.getRoleName(), ei.getExcpType(), ei.getExcpTrace(), ei.getExcpNum(), ei.getCrashNode(), ei.getIsCrash(), new CrashNotifier() {

				@Override
				public void onSuccess() {
					String tag = "doExLogUpload";
					CalviFenLog.d(exTag, tag + "...onSuccess");
					// With three records, successes move the index to 1 and then 2. After the
					// third success it is 3, past the last index 2, so the log file is cleaned.
					crashIndex = crashIndex + 1;
					if (crashIndex <= crashList.size() - 1) {
						//递归调用
						doExLogUpload(crashList.get(crashIndex));
					} else {
						// 异常都上报完毕后 清空日志
						CrashFile.getInstance(context).cleanLogFile();
					}
				}

				// A failure ends the chain at this record and keeps the file, so the next pass
				// after the interval sends from the first record again.
				@Override
				public void onFailed() {
					String tag = "doExLogUpload";
					CalviFenLog.d(exTag, tag + "...onFailed");
				}
			});
		} catch (Exception e) {
			Log.e(exTag, "=>" + method + " Exception = " + e.getMessage());
			CrashUtils.printThrowableInfo(e);
		}
	}

}
