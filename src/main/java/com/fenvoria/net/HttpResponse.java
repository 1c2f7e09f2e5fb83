/*
 * Wraps an open HttpURLConnection for reading. The constructor records the status and picks the
 * response stream, unzipping it when the server says gzip. getBody reads that stream once into a
 * cached string and disconnects. The two JSON getters then parse that cached text, and an absent
 * or empty body gives an empty JSON array or object instead of an error.
 */
package com.fenvoria.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {
    private int responseCode = -1;
    private HttpURLConnection con;
    private String body = null;
    private boolean close = false;
    private InputStream is;

    public HttpResponse(HttpURLConnection con)
            throws IOException {
        this.con = con;
        // getErrorStream gives null when there is no error body, so the normal input stream is the
        // fallback. For an error status with no body, getInputStream throws and so does this
        // constructor.
        this.responseCode = con.getResponseCode();
        is = con.getErrorStream();
        if (is == null) {
            is = con.getInputStream();
        }
        if (is != null) {
            // Only the exact Content-Encoding value "gzip" is unwrapped; any other encoding is
            // read as received.
            if ("gzip".equals(con.getContentEncoding())) {
                is = new GZIPInputStream(is);
            }
        }
    }

    private String getBody() throws Exception {
        // After the first successful read the cached body is returned without touching the stream;
        // a null stream returns null uncached, so every call checks again.
        if (body == null) {
            try {
                if (close) {
                    throw new IllegalStateException("Stream has already been consumed.");
                }
                if (is == null) {
                    return null;
                }
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                String line = null;
                StringBuilder sb = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    // readLine drops line endings, so each line gets "\n" back; a body "a\r\nb"
                    // comes back as "a\nb\n".
                    sb.append(line).append("\n");
                }
                body = sb.toString();
                is.close();
                con.disconnect();
                close = true;
            } catch (NullPointerException npe) {
                throw new Exception(npe.getMessage(), npe);
            } catch (IOException ioe) {
                throw new Exception(ioe.getMessage(), ioe);
            }
        }
        return body;
    }

    public final JSONArray getJSONArray()
            throws Exception {
        // getBody may run up to three times here, but only the first call reads the stream; later
        // calls return the cached text.
        if (getBody() == null || getBody().length() == 0) {
            return new JSONArray();
        }

        try {
            return new JSONArray(getBody());
        } catch (Exception jsone) {
            // The raw body is appended after a colon so the failing text appears in the exception
            // message.
            throw new Exception(jsone.getMessage() + ":" + body, jsone);
        }
    }

    public final JSONObject getJSONObject() throws Exception {
        if (getBody() == null || getBody().length() == 0) {
            return new JSONObject();
        }

        try {
            return new JSONObject(getBody());
        } catch (JSONException e) {
            throw new Exception(e.getMessage() + ":" + body, e);
        }
    }
}
