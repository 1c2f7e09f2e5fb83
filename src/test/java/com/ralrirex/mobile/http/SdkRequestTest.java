/*
 * Tests of HttpUtils requests against SdkServer. Messages built by ReqMsgUtil are posted, and the
 * answer is parsed into the given bean class or, with no class, left as text. It is delivered
 * through IHttpCallBack on the main looper. Answer records the one callback, and waitFor polls its
 * done flag. Further tests cover a server failure, an unreachable port, an HttpCall that makes two
 * requests and reports the last one, a processor given to HttpUtils.init that only has a matching
 * post method, and a GET call.
 */
package com.ralrirex.mobile.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ralrirex.game.sdk.SdkCoreTestSupport;
import com.ralrirex.mobile.http.Processor.HttpCallResult;
import com.ralrirex.mobile.http.Processor.RequestProcessor;
import com.ralrirex.mobile.http.connection.DefaultHttpConnection;
import com.ralrirex.mobile.http.task.HttpCall;
import com.ralrirex.mobile.model.CommonBean;
import com.ralrirex.mobile.model.LoginBean;
import com.ralrirex.mobile.url.UrlConstant;
import com.ralrirex.server.SdkServer;

import org.junit.Test;

public class SdkRequestTest extends SdkCoreTestSupport {

    /** Records the one answer of a request, and the thread it came on. */
    static class Answer implements IHttpCallBack {
        String uri;
        Object result;
        /**
         * Written by the callback and read by the test's waitFor loop.
         */
        boolean success, done, onMainThread;

        @Override
        public <T> void onSuccess(String u, T r) {
            record(u, r, true);
        }

        @Override
        public <T> void onFailed(String u, T e) {
            record(u, e, false);
        }

        private void record(String u, Object r, boolean ok) {
            uri = u;
            result = r;
            success = ok;
            // Compares loopers to tell whether the answer was handed to the main thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            // Set last, so once waitFor sees it the other fields are already filled.
            done = true;
        }
    }

    /** A processor with HttpProcessor's post method that does not implement HttpProcessor. */
    public static class PostOnlyProcessor {
        private final RequestProcessor processor = new RequestProcessor();

        /**
         * Delegates to RequestProcessor; the class has the method but no interface.
         */
        public void post(String url, String params, IHttpCallBack callBack, Class cls) {
            processor.post(url, params, callBack, cls);
        }
    }

    /**
     * Posts to the current base URL; the path comes from the message itself, as the recorded uri
     * shows.
     */
    private Answer post(String message, Class cls) {
        Answer answer = new Answer();
        HttpUtils.getInstance().post(UrlConstant.currentUrl, message, answer, cls);
        waitFor(() -> answer.done);
        return answer;
    }

    @Test
    public void requestIsEncryptedParsedAndAnsweredOnTheMainThreadWithTheSessionCookie() {
        SdkServer.addAccount("player1", "pw1", "");

        Answer login = post(ReqMsgUtil.getInstance().login("player1", "pw1"), LoginBean.class);
        assertTrue(login.success && login.onMainThread);
        // The uri handed back is the request's path, not the full URL.
        assertEquals("/login", login.uri);
        LoginBean bean = (LoginBean) login.result;
        assertEquals(0, bean.getStatus());
        assertEquals(SdkServer.account("player1").uid, bean.getUser().getUid());

        // the session cookie set by /login is sent back: the server knows who asks
        Answer certify = post(ReqMsgUtil.getInstance().certification("张三", "110101199001011234"), CommonBean.class);
        assertEquals(0, ((CommonBean) certify.result).getStatus());
        assertEquals("1", SdkServer.account("player1").adult);

        // no class: the decrypted text itself
        Answer raw = post(ReqMsgUtil.getInstance().paySwitch("6", "s1"), null);
        assertTrue(((String) raw.result).contains("\"bool\":false"));
    }

    @Test
    public void failuresCarryTheServersMessageOrTheSdksOwn() {
        // A single refused request: onFailed gets the server's message as its result, still on the
        // main thread.
        SdkServer.failNext("/sdk/enter_game", 1);
        Answer refused = post(ReqMsgUtil.getInstance().sumitData("u", "r", "1", "s1", "9"), CommonBean.class);
        assertTrue(!refused.success && refused.onMainThread);
        assertEquals("/sdk/enter_game", refused.uri);
        assertEquals("server busy", refused.result);

        // Nothing listens on port 1, so the failure carries the SDK's own network error string.
        UrlConstant.currentUrl = "http://127.0.0.1:1/";
        Answer unreachable = post(ReqMsgUtil.getInstance().sumitData("u", "r", "1", "s1", "9"), CommonBean.class);
        assertEquals("/sdk/enter_game", unreachable.uri);
        assertEquals(app.getString(com.qz.qz_3913.R.string.tfz_str_network_error), unreachable.result);
    }

    @Test
    public void anHttpCallReportsItsLastRequest() {
        // One connection makes both requests: it registers the account, then logs it in.
        final DefaultHttpConnection connection = new DefaultHttpConnection();
        Answer answer = new Answer();
        HttpUtils.getInstance().post(new HttpCall() {
            @Override
            public HttpCallResult call() {
                String[] url = DefaultHttpConnection.splitUrl(UrlConstant.currentUrl);
                connection.request(url[0], ReqMsgUtil.getInstance().register("newbie", "pw2", "", "", "", ""), "POST", url[1]);
                url = DefaultHttpConnection.buildParams(UrlConstant.currentUrl);
                // Only this returned result reaches the callback, so the answer is the login of
                // the account just registered.
                return connection.request(url[0], ReqMsgUtil.getInstance().login("newbie", "pw2"), "POST", url[1]);
            }
        }, answer, LoginBean.class);
        waitFor(() -> answer.done);

        assertEquals("/login", answer.uri);
        // The answer is parsed into exactly the requested class, not a subclass.
        assertSame(LoginBean.class, answer.result.getClass());
        assertEquals("newbie", ((LoginBean) answer.result).getUser().getUsername());
    }

    @Test
    public void aTargetWithTheSameMethodsServesRequests() {
        // The processor implements no HttpProcessor, yet posts through it must still be answered.
        HttpUtils.init(new PostOnlyProcessor());
        Answer raw = post(ReqMsgUtil.getInstance().paySwitch("6", "s1"), null);
        assertTrue(raw.success);
        assertTrue(((String) raw.result).contains("\"bool\":false"));
    }

    @Test
    public void aGetRequestCarriesItsDataInTheQuery() {
        Answer answer = new Answer();
        HttpUtils.getInstance().get(new HttpCall() {
            @Override
            public HttpCallResult call() {
                // A GET with the message as data; the server still sees the /sdk/yapsw path, as
                // asserted below.
                return new DefaultHttpConnection().request(UrlConstant.currentUrl, ReqMsgUtil.getInstance().paySwitch("6", "s1"), "GET", "");
            }
        }, answer, null);
        waitFor(() -> answer.done);

        assertTrue(answer.success);
        assertEquals("/sdk/yapsw", answer.uri);
        assertTrue(((String) answer.result).contains("\"bool\":false"));
    }
}
