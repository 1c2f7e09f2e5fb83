/*
 * Checks ApiRequest's failover across its server list. The helper writes the given sdkApiServer
 * entries into AppConfig and refreshes a new ApiRequest from them, with the built-in gateway last.
 * One test has the first server unreachable and the second answering, so apiInit succeeds through
 * the second. The other test moves the starting point along the list, wraps back to the first
 * server, and finally has every server down, where apiInit throws.
 */
package com.fenvoria.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.fenvoria.server.AggregationServer;
import com.fenvoria.utils.AppConfig;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private static final String FIRST = "http://127.0.0.1:18601";
    private static final String SECOND = "http://127.0.0.1:18605";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void loadChannelConfig() {
        // This runs after each test as well, so the sdkApiServer value written by apiRequest does
        // not reach later tests.
        AppConfig.getInstance().init(app);
    }

    /** An ApiRequest over these sdkApiServer entries (the built-in gateway comes last). */
    private static ApiRequest apiRequest(String... servers) {
        AppConfig.getInstance().addConfigValue("sdkApiServer", new JSONArray(Arrays.asList(servers)));
        ApiRequest apiRequest = new ApiRequest();
        // The list is refreshed from the config only after the entry has been written.
        apiRequest.updateServerList();
        return apiRequest;
    }

    @Test
    public void aSignedDesPostFailsOverToTheNextServer() throws Exception {
        // Nothing listens on 18601, so the first attempt fails and apiInit has to move on to
        // SECOND.
        AggregationServer server = new AggregationServer(18605, "101", "580e6e07");
        try {
            assertTrue(apiRequest(FIRST, SECOND).apiInit(app).isSuccess());
            // packageName carries the app's package name.
            assertEquals("com.qz.qz_3913", server.inits.get(0).getString("packageName"));
            // the payload's device and session ids stay out of the system log
            assertTrue(ShadowLog.getLogsForTag("JsonData jsonObj").isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTotalFailureAfterTheFailoverWrappedAroundThrows() throws Exception {
        ApiRequest apiRequest = apiRequest(FIRST, SECOND);
        AggregationServer second = new AggregationServer(18605, "101", "580e6e07");
        // SECOND answers this call; per the comment below, the next call starts from it.
        apiRequest.apiInit(app);
        second.stop();
        AggregationServer first = new AggregationServer(18601, "101", "580e6e07");
        // the second server and the gateway fail, the first answers after wrapping around the list
        apiRequest.apiInit(app);
        first.stop();
        // The call runs on its own thread so that a hang is limited by the 30-second get. Whatever
        // apiInit throws arrives wrapped in ExecutionException, and a normal return reaches
        // fail().
        Future<ApiResult> call = Executors.newSingleThreadExecutor().submit(() -> apiRequest.apiInit(app));
        try {
            call.get(30, TimeUnit.SECONDS);
            fail();
        } catch (ExecutionException expected) {
        }
    }
}
