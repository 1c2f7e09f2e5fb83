/*
 * Checks the crash pipeline. Errors recorded by CrashCollector.reportError or by a CrashHandler go
 * into the CrashFile log, are posted to an AggregationServer listening on port 18601, and the log
 * is emptied after a successful upload. Before each test the config is loaded, the collector is
 * initialised and the log is emptied, so records from earlier tests do not change the counts. Each
 * test starts its own server, and the @After method stops it. Uploads finish off the test thread,
 * so results are awaited by polling.
 */
package com.fenvoria.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvoria.Await;
import com.fenvoria.server.AggregationServer;
import com.fenvoria.utils.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashCollectorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AggregationServer server;

    @Before
    public void setUp() {
        AppConfig.getInstance().init(app);
        CrashCollector.init(app);
        CrashFile.getInstance(app).cleanLogFile();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void uploadPass() {
        // Each pass first zeroes the collector's static start time and then runs one upload pass.
        CrashCollector.startTimeMillis = 0;
        CrashCollector.uploadExLogContent();
    }

    private boolean logEmpty() {
        return CrashFile.getInstance(app).getLogFileContent().isEmpty();
    }

    @Test
    public void reportedErrorsAreUploadedWithTheirTraceThenTheLogIsCleaned() throws Exception {
        // This code and key pair matches the loaded config and is accepted; the pair
        // "999"/"00000000" used in the next test gets the upload refused.
        server = new AggregationServer(18601, "101", "580e6e07");
        CrashCollector.reportError(new IllegalStateException("boom"), CrashNode.PAY);
        uploadPass();

        Await.until(this::logEmpty);
        JSONObject crash = server.crashes.get(0);
        // eType holds the exception's toString, eTrace includes this test's own frame, crashNode
        // holds the enum constant's name, and isCrash is "0" for a reported error.
        assertEquals("java.lang.IllegalStateException: boom", crash.getString("eType"));
        assertTrue(crash.getString("eTrace").contains("CrashCollectorTest"));
        assertEquals("PAY", crash.getString("crashNode"));
        assertEquals("0", crash.getString("isCrash"));
    }

    @Test
    public void aPassAfterARefusedUploadSendsEachRecordOnce() throws Exception {
        server = new AggregationServer(18601, "999", "00000000");
        CrashCollector.reportError(new IllegalStateException("boom"), CrashNode.LOGIN);
        uploadPass();
        // The swap below waits until the refused post has actually reached the server.
        Await.until(() -> server.calls.contains("/android/post_crash_data"));
        server.stop();

        server = new AggregationServer(18601, "101", "580e6e07");
        uploadPass();
        Await.until(this::logEmpty);
        // The record kept after the refusal is sent exactly once, and the log ends up empty.
        assertEquals(1, server.crashes.size());
    }

    @Test
    public void anUncaughtExceptionIsReportedAsACrash() throws Exception {
        server = new AggregationServer(18601, "101", "580e6e07");
        // The handler is called directly with no uploadPass; isCrash "1" separates this case from
        // reportError.
        CrashHandler.init(app).uncaughtException(Thread.currentThread(), new RuntimeException("fatal"));

        Await.until(() -> server.crashes.size() == 1);
        assertEquals("1", server.crashes.get(0).getString("isCrash"));
        assertTrue(server.crashes.get(0).getString("eTrace").contains("fatal"));
    }
}
