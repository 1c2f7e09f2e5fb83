package com.fenvoria.net;

import com.fenvoria.exception.CrashUtils;
import com.fenvoria.utils.CalviFenLog;

import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP helper that retries a request until it gets a 200 or runs out of attempts; GET when no
 * parameters are given, POST otherwise.
 */
public class HttpClient implements Serializable {

    private static String logTag;

    public HttpClient() {
        header.put("Accept-Encoding", "gzip");
        String name = this.getClass().getCanonicalName();
        // logTag is static, so every new instance overwrites it for all instances; e.g.
        // "com.fenvoria.net.HttpClient" gives "Request HttpClient".
        logTag = "Request " + name.substring(name.lastIndexOf(".") + 1, name.length());
    }

    /**
     * request headers
     */
    private Map header = new HashMap();
    /**
     * retry times
     */
    private int retryCount = 0;
    /**
     * sleep time between retry times
     */
    private int threadSleep = 200;
    /**
     * connect timeout
     */
    private int connectTimeout = 5000;
    /**
     * read timeout
     */
    private int readTimeout = 5000;

    /**
     * add request header
     *
     * @param conn HttpURLConnection
     */
    private void addRequestHeader(HttpURLConnection conn) {
        // Keys and values are cast to String, so putting any other type in header fails here with
        // a ClassCastException.
        for (Object key : header.keySet()) {
            conn.addRequestProperty((String) key, (String) header.get(key));
        }
    }

    /**
     * parameter convert
     *
     * @param params params of request
     * @return Post request parameter e.g.userName=xxx&password=yyy
     */
    private static String paramsToString(QueryParam[] params) {
        // A null array yields an empty body, so a POST with no parameters sends Content-Length 0.
        if (params == null) {
            return "";
        }

        StringBuilder buf = new StringBuilder();
        for (int j = 0; j < params.length; j++) {
            if (j != 0) {
                buf.append("&");
            }
            // UTF-8 is always supported, so the catch only satisfies the checked exception.
            try {
                buf.append(URLEncoder.encode(params[j].key, "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(params[j].value, "UTF-8"));
            } catch (UnsupportedEncodingException neverHappen) {
            }
        }

        return buf.toString();
    }

    /**
     * get request
     *
     * @param url requested url
     * @return HttpResponse response
     * @throws Exception
     */
    public final HttpResponse get(String url) throws Exception {
        return request(url, null);
    }

    /**
     * post request
     *
     * @param url    requested url
     * @param params requested parameters
     * @return HttpResponse response
     * @throws Exception
     */
    public final HttpResponse post(String url, QueryParam[] params)
            throws Exception {
        return request(url, params);
    }


    /**
     * http request
     *
     * @param urlStr requested url
     * @param params requested parameters, if params is null, request is GET, or request is POST
     * @return HttpResponse response
     * @throws Exception Exception
     */
    private HttpResponse request(String urlStr, QueryParam[] params)
            throws Exception {
        // A null params array is the only thing that selects GET here; an empty array still means
        // POST.
        return request(urlStr, params, params == null ? "GET" : "POST");
    }

    /**
     * get response, retrying until the server answers 200 or the retries run out
     *
     * @param urlStr requested url
     * @param params requested parameters
     * @param method request method
     * @return HttpResponse response
     * @throws Exception when the last response code is not 200
     */
    private HttpResponse request(String urlStr, QueryParam[] params, String method)
            throws Exception {
        URL url;
        HttpURLConnection con = null;
        HttpResponse httpResponse = null;
        Exception error = null;
        // retryCount counts extra attempts, so the default 0 gives exactly one attempt.
        int retry = this.retryCount + 1;

        int responseCode = -1;
        for (int i = 0; i < retry; i++) {
            OutputStream os = null;
            try {
                // These system properties are JVM-wide and affect every connection made through
                // the default handler, not only this client.
                if (this.connectTimeout > 0) {
                    System.setProperty("sun.net.client.defaultConnectTimeout",
                            String.valueOf(connectTimeout));
                }
                if (this.readTimeout > 0) {
                    System.setProperty("sun.net.client.defaultReadTimeout",
                            String.valueOf(readTimeout));
                }
                url = new URL(urlStr);
                con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(this.connectTimeout);
                con.setReadTimeout(this.readTimeout);
                con.setDoInput(true);
                addRequestHeader(con);

                byte[] bytes;
                // if method is POST
                if (params != null || "POST".equals(method)) {
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    con.setDoOutput(true);
                    bytes = paramsToString(params).getBytes("UTF-8");
                    con.setRequestProperty("Content-Length", Integer.toString(bytes.length));
                    // Writing the body must happen before getResponseCode, which sends the
                    // request.
                    os = con.getOutputStream();
                    os.write(bytes);
                    os.flush();
                    os.close();
                } else if ("DELETE".equals(method)) {
                    con.setRequestMethod("DELETE");
                } else {
                    con.setRequestMethod("GET");
                }


                // The status is kept before the HttpResponse opens a stream, which throws when an
                // error status has no body.
                responseCode = con.getResponseCode();
                httpResponse = new HttpResponse(con);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    return httpResponse;
                }
            } catch (Exception ex) {
                error = ex;
                CrashUtils.printThrowableInfo(ex);
            } finally {
                try {
                    if (os != null)
                        os.close();
                } catch (Exception e2) {
                }
                if (con != null && responseCode != HttpURLConnection.HTTP_OK)
                    con.disconnect();
            }

            // The sleep also runs after the last failed attempt, adding threadSleep milliseconds
            // before the exception is thrown.
            try {
                CalviFenLog.d(logTag, "http request sleeping " + this.threadSleep + " millisecs for next retry");
                Thread.sleep(this.threadSleep);
            } catch (java.lang.InterruptedException ie) {
            }
        }

        // If every attempt threw, responseCode stays -1 and the message is "-1|", with the last
        // failure as the cause.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            String message = "";
            switch (responseCode) {
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    message = "The request was invalid.  An accompanying error message will explain why. This is the status code will be returned during rate limiting.";
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    message = "Authentication credentials were missing or incorrect.";
                    break;
                case HttpURLConnection.HTTP_FORBIDDEN:
                    message = "The request is understood, but it has been refused.  An accompanying error message will explain why.";
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    message = "The URI requested is invalid or the resource requested, such as a user, does not exists.";
                    break;
                case HttpURLConnection.HTTP_NOT_ACCEPTABLE:
                    message = "Returned by the Search API when an invalid format is specified in the request.";
                    break;
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    message = "Something is broken.  Please post to the group so the team can investigate.";
                    break;
                case HttpURLConnection.HTTP_BAD_GATEWAY:
                    message = "server is down or being upgraded.";
                    break;
                case HttpURLConnection.HTTP_UNAVAILABLE:
                    message = "Service Unavailable: The servers are up, but overloaded with requests. Try again later. The search and trend methods use this to indicate when you are being rate limited.";
                    break;
                case HttpURLConnection.HTTP_NOT_MODIFIED:
                    // 304 produces the text "304|null" because the null is concatenated.
                    message = null;
                    break;
                default:
                    break;
            }

            // Callers get the status code before the "|" separator, e.g. "404|The URI requested is
            // invalid...".
            throw new Exception(responseCode + "|" + message, error);
        }

        return httpResponse;
    }

    /**
     * A value of 0 or less leaves the JVM-wide default property untouched but is still passed to
     * the connection, where 0 means no timeout.
     */
    public final void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public final void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
