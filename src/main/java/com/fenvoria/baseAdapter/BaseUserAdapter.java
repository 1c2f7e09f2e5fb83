package com.fenvoria.baseAdapter;

import android.app.Activity;

import com.fenvoria.CalviFenNotifier;
import com.fenvoria.FenvoRia;
import com.fenvoria.User;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.exception.CrashCollector;
import com.fenvoria.exception.CrashNode;
import com.fenvoria.exception.CrashUtils;
import com.fenvoria.net.ApiResult;
import com.fenvoria.net.Connect;
import com.fenvoria.notifier.LoginNotifier;
import com.fenvoria.sdkadapter.IUserAdapter;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.DeviceInfo;
import com.fenvoria.utils.ThreadPool;
import com.fenvoria.utils.UserCacheUtils;

import org.json.JSONObject;

/**
 * What every channel's user adapter shares: the aggregation server's check of a channel login,
 * the role report, and the defaults for the calls a channel leaves out.
 */
public abstract class BaseUserAdapter implements IUserAdapter {

    /**
     * Called by the channel once its own login has succeeded. The aggregation server checks the
     * channel's token; its answer ends in the LoginNotifier, and a confirmed user goes into the
     * user cache.
     */
    public void loginSuccess(final String uid, final String token, final String timestamp) {
        // Read on the caller's thread before the pool runs; this is the activity from
        // FenvoRia.init or onCreate.
        final Activity activity = FenvoRia.getInstance().getActivity();
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Both notifier calls below run on the pool thread, not the UI thread.
                LoginNotifier notifier = CalviFenNotifier.getInstance().getLoginNotifier();
                // Filled only from a successful check; every failure returns before onSuccess.
                UserInfo userInfo = new UserInfo();
                try {
                    ApiResult result = Connect.getInstance().api().usersCheckLogin(activity, uid, null, token, timestamp);
                    JSONObject body = result.getBody();
                    if (!result.isSuccess()) {
                        // The trace carries the server's code as "code=<n>".
                        notifier.onFailed(body.optString("error"), "code=" + body.optString("code"));
                        return;
                    }
                    // Both uid and token must be in the answer; a missing one throws and is
                    // reported as a failed login.
                    userInfo.setUid(body.getString("uid"));
                    userInfo.setToken(body.getString("token"));
                } catch (Exception e) {
                    CrashCollector.reportError(e, CrashNode.LOGIN);
                    notifier.onFailed(e.toString(), CrashUtils.ThrowableToString(e));
                    return;
                }
                // The game hears of success before the user cache is written.
                notifier.onSuccess(userInfo);
                UserCacheUtils.getInstance(activity).addCacheToInternal(false);
            }
        });
    }

    /**
     * Default logout: no channel call, success at once on the caller's thread.
     */
    public void logout(Activity activity) {
        CalviFenNotifier.getInstance().getLogoutNotifier().onSuccess();
    }

    public void realNameVerify(Activity activity) {
        // Default: this fails every time with a fixed message and an empty trace.
        CalviFenNotifier.getInstance().getRealNameVerifyNotifier().onFailed("当前渠道不支持实名认证", "");
    }

    /**
     * Channels that track the start of play override it.
     */
    public void gameStart(Activity activity) {
    }

    /**
     * Names the role in later crash reports and reports the role event to the aggregation server.
     */
    public void setRole(Activity activity, final RoleInfo roleInfo, boolean flag) {
        // Set at once on the caller's thread, so later error records carry the role name even if
        // the report fails.
        CrashCollector.gameRoleName = roleInfo.getRoleName();
        // Read now, before the pool runs; a null user is sent with an empty uid.
        final UserInfo userInfo = User.getInstance().getUserInfo();
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Any type other than "create" or "login", null included, is sent as "3".
                try {
                    // Event types of the server: 1 create, 2 login, 3 update.
                    String type = "create".equals(roleInfo.getType()) ? "1" : "login".equals(roleInfo.getType()) ? "2" : "3";
                    // time is whole seconds since the epoch, sent as a string: 12345678 ms gives
                    // "12345".
                    JSONObject event = new JSONObject()
                            .put("uid", userInfo == null ? "" : userInfo.getUid())
                            .put("appid", String.valueOf(AppConfig.getInstance().getKyAppid()))
                            .put("type", type)
                            .put("server_id", roleInfo.getServerId())
                            .put("server_name", roleInfo.getServerName())
                            .put("role_id", roleInfo.getRoleId())
                            .put("role_name", roleInfo.getRoleName())
                            .put("power", roleInfo.getRolePower())
                            .put("level", roleInfo.getRoleLevel())
                            .put("vip_level", roleInfo.getVipLevel())
                            .put("time", String.valueOf(System.currentTimeMillis() / 1000));
                    Connect.getInstance().api().report(DeviceInfo.getInstance().getDeviceSn(), event);
                } catch (Exception e) {
                    // A failed role report is recorded under ROLE and never reaches the game.
                    CrashCollector.reportError(e, CrashNode.ROLE);
                }
            }
        });
    }
}
