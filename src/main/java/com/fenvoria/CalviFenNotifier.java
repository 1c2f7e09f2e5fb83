/*
 * A process-wide holder, reached through getInstance, for the callbacks the game registers. Each
 * setter wraps the game's notifier in the matching Impl class and returns this, so calls can be
 * chained. FenvoRia, Payment and the user adapters read the notifiers back through the getters
 * when a result arrives. The orientation and debug setters pass their flags on to AppConfig, and
 * the game URL is read from it.
 */
package com.fenvoria;

import com.fenvoria.notifier.ExitNotifier;
import com.fenvoria.notifier.InitNotifier;
import com.fenvoria.notifier.LoginNotifier;
import com.fenvoria.notifier.LogoutNotifier;
import com.fenvoria.notifier.PayNotifier;
import com.fenvoria.notifier.RealNameVerifyNotifier;
import com.fenvoria.notifier.impl.ExitNotifierImpl;
import com.fenvoria.notifier.impl.InitNotifierImpl;
import com.fenvoria.notifier.impl.LoginNotifierImpl;
import com.fenvoria.notifier.impl.LogoutNotifierImpl;
import com.fenvoria.notifier.impl.PayNotifierImpl;
import com.fenvoria.notifier.impl.RealNameVerifyNotifierImpl;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.CalviFenLog;

/**
 * Holds the game's notifiers, each wrapped in its NotifierImpl, and the game's display and debug
 * settings.
 */
public class CalviFenNotifier {
    /**
     * Created lazily by the synchronized getInstance, so threads racing on first use still share
     * one holder.
     */
    private static CalviFenNotifier instance;
    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    /**
     * Only the logout notifier has a value before any setter runs: a LogoutNotifierImpl wrapping
     * null, and no setter replaces it. The other notifiers stay null until their setter is called.
     */
    private LogoutNotifier logoutNotifier = new LogoutNotifierImpl(null);
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;
    private RealNameVerifyNotifier realNameVerifyNotifier;

    public static synchronized CalviFenNotifier getInstance() {
        if (instance == null) {
            instance = new CalviFenNotifier();
        }
        return instance;
    }

    /**
     * Each call replaces the earlier wrapper. Set this before FenvoRia.init, because both of
     * init's failure paths call onFailed on it directly.
     */
    public CalviFenNotifier setInitNotifier(InitNotifier notifier) {
        initNotifier = new InitNotifierImpl(notifier);
        return this;
    }

    public CalviFenNotifier setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = new LoginNotifierImpl(notifier);
        return this;
    }

    public CalviFenNotifier setPayNotifier(PayNotifier notifier) {
        payNotifier = new PayNotifierImpl(notifier);
        return this;
    }

    public CalviFenNotifier setExitNotifier(ExitNotifier notifier) {
        exitNotifier = new ExitNotifierImpl(notifier);
        return this;
    }

    public CalviFenNotifier setRealNameVerifyNotifier(RealNameVerifyNotifier notifier) {
        realNameVerifyNotifier = new RealNameVerifyNotifierImpl(notifier);
        return this;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public RealNameVerifyNotifier getRealNameVerifyNotifier() {
        return realNameVerifyNotifier;
    }

    /**
     * The game page, from channel.json's gameUrl.
     */
    public String getGameUrl() {
        return AppConfig.getInstance().getConfigValue("gameUrl");
    }

    public void setIsLandScape(boolean isLandscape) {
        AppConfig.getInstance().setLandscape(isLandscape);
    }

    /**
     * Sets AppConfig's flag and the static CalviFenLog.debug together, so changing the mode
     * through here keeps the two in step.
     */
    public void setDebugMode(boolean isDebugMode) {
        AppConfig.getInstance().setDebugMode(isDebugMode);
        CalviFenLog.debug = isDebugMode;
    }
}
