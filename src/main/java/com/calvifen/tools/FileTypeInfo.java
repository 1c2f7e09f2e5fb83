/*
 * Describes how one group of file extensions is served: a MIME type, an optional encoding and a
 * map of response headers. The constructor fills in fixed headers and stamps Date and Expires
 * once, so both stay frozen for the object's life. setMimeType can also add an Accept-Ranges
 * header.
 */
package com.calvifen.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

class FileTypeInfo {
    private String MimeType;
    String Encoding = null;
    HashMap<String, String> Headers;

    public FileTypeInfo() {
        Headers = new HashMap<>();
        Headers.put("Access-Control-Allow-Origin", "*");
        Headers.put("Cache-Control", "max-age=2592000");
        Headers.put("Connection", "keep-alive");
        Headers.put("Server", "nginx");
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.US);
        Headers.put("Date", dateFormat.format(now));
        // Expires is set one day after Date: 1000*60*60*24 = 86,400,000 ms.
        now.setTime(now.getTime() + 1000 * 60 * 60 * 24);
        Headers.put("Expires", dateFormat.format(now));
    }

    public String getMimeType() {
        return MimeType;
    }

    public void setMimeType(String mimeType) {
        setMimeType(mimeType, true);
    }

    public void setMimeType(String mimeType, boolean acceptRanges) {
        this.MimeType = mimeType;
        if (acceptRanges)
            Headers.put("Accept-Ranges", "bytes");

    }
}
