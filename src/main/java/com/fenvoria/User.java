/*
 * A singleton that forwards the game's account calls to whatever IUserAdapter ChannelAdapter
 * returns on each call. It also keeps the current UserInfo, which Payment reads when it creates an
 * order and BaseUserAdapter reads when it reports a role. sendInit is the only method here that
 * contacts the aggregation server itself.
 */
package com.fenvoria;

import android.app.Activity;

import com.fenvoria.entity.RoleInfo;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.exception.CrashUtils;
import com.fenvoria.net.Connect;
import com.fenvoria.sdkadapter.IUserAdapter;
import com.fenvoria.utils.ChannelAdapter;
import com.fenvoria.utils.DeviceInfo;

/**
 * The game's account calls, handed to the channel's user adapter, and the logged-in user.
 */
public class User {
    private static User instance;
    /**
     * Null until setUserInfo is called. While it is null, BaseUserAdapter.setRole reports an empty
     * uid.
     */
    private UserInfo userInfo;

    public static synchronized User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    private IUserAdapter adapter() {
        return ChannelAdapter.getInstance().adapterUser();
    }

    public void login(Activity activity) {
        adapter().onLogin(activity);
    }

    public void logout(Activity activity) {
        adapter().logout(activity);
    }

    public void realNameVerify(Activity activity) {
        adapter().realNameVerify(activity);
    }

    public void setRole(Activity activity, RoleInfo roleInfo, boolean flag) {
        adapter().setRole(activity, roleInfo, flag);
    }

    public void gameStart(Activity activity) {
        adapter().gameStart(activity);
    }

    /**
     * Reports the device to the aggregation server, with the OAID where there is one.
     */
    public void sendInit(Activity activity) {
        try {
            // Runs on the caller's thread. Any exception is only printed, so the caller gets no
            // result either way.
            Connect.getInstance().api().android_init(activity, DeviceInfo.getInstance().oaid);
        } catch (Exception e) {
            CrashUtils.printThrowableInfo(e);
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
