/*
 * Unit tests for small utilities, using the app and sp() inherited from SdkCoreTestSupport: the
 * shell runner, the crash handler, JSON parsing of a bad reply, coloured spans and stored
 * passwords. Each test calls the utility directly and checks its result or the stored state.
 */
package com.ralrirex.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.ralrirex.game.sdk.SdkCoreTestSupport;
import com.ralrirex.mobile.crash.CrashHandler;
import com.ralrirex.mobile.crash.CrashLogUtil;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.utils.json.GsonUtil;
import com.ralrirex.mobile.utils.sp.SPConstantKey;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CoreHelpersTest extends SdkCoreTestSupport {

    /**
     * The timeout fails the test instead of hanging the run if reading a large output stalls.
     */
    @Test(timeout = 30000)
    public void theShellRunsEveryCommandAndReturnsLongOutput() {
        // Outputs are joined without line breaks: echo a and echo b give "ab".
        assertEquals("ab", ShellExecutor.execShell(new String[]{"echo a", "echo b"}).output);

        ShellResult seq = ShellExecutor.execShell(new String[]{"seq 100000 199999"});
        assertEquals(0, seq.result);
        // seq prints 100000 numbers of 6 digits each, so 600000 characters shows every line
        // arrived, with no separators.
        assertEquals(600000, seq.output.length());
    }

    @Test
    public void theCrashIsSavedThenHandedOnToThePreviousHandler() {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        List<Boolean> savedBeforeHandedOn = new ArrayList<>();
        // The recording handler is set before CrashHandler is built, and it is the handler the
        // crash is passed on to. At call time it records whether the log already holds the
        // message.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> savedBeforeHandedOn.add(CrashLogUtil.readAllCrashLogs().contains("handed on")));
        try {
            new CrashHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("handed on"));
        } finally {
            // The original handler is put back even if the call throws.
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
        // "[true]" means the previous handler ran exactly once, and the crash was already written
        // when it did.
        assertEquals("[true]", savedBeforeHandedOn.toString());
    }

    @Test
    public void aReplyThatIsNoModelReadsAsNull() {
        // A reply that is not JSON gives null instead of an exception.
        assertNull(GsonUtil.getInstance().toModel("server busy", LoginBean.class));
    }

    @Test
    public void textWithoutTheDataIsShownWithoutASpan() {
        TextView view = new TextView(app);
        // When the text lacks the data string, both helpers leave the text as it was.
        SpanUtil.getInstance().setdataColorAndBold("Read the agreement", "privacy", Color.RED, view, null);
        assertEquals("Read the agreement", view.getText().toString());
        SpanUtil.getInstance().setdataColor("Read the policy", "privacy", Color.RED, view, null);
        assertEquals("Read the policy", view.getText().toString());
    }

    @Test
    public void aRememberedPasswordIsStoredEncryptedAndReadBack() {
        sp().addHistory("player1", "pw1");

        // The raw preference value must not contain the password, while reading it back through
        // sp() gives it in clear.
        String stored = app.getSharedPreferences("350SDK", Context.MODE_PRIVATE).getString(SPConstantKey.HISTORY_ACCOUNT, "");
        assertFalse(stored, stored.contains("pw1"));
        assertEquals("pw1", sp().getHistory().get("player1"));

        sp().put(SPConstantKey.LAST_PASSWORD, "pw2");
        stored = app.getSharedPreferences("350SDK", Context.MODE_PRIVATE).getString(SPConstantKey.LAST_PASSWORD, "");
        assertFalse(stored, stored.contains("pw2"));
        assertEquals("pw2", sp().get(SPConstantKey.LAST_PASSWORD, ""));
    }
}
