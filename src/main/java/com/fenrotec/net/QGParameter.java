/*
 * Accumulates URL-encoded key=value pairs in one builder; create returns the body so far and can
 * be called again after more pairs are added.
 */
package com.fenrotec.net;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds a form-encoded request body: key=value pairs joined by '&'.
 */
public class QGParameter {
    private final StringBuilder body = new StringBuilder();

    public QGParameter(Context context) {
    }

    public QGParameter addParameter(String key, Object value) {
        if (body.length() > 0) {
            body.append('&');
        }
        // Both key and value are encoded, and null becomes empty: adding ("a b", null) then ("n",
        // 5) gives a+b=&n=5.
        body.append(encode(key)).append('=').append(encode(value == null ? "" : String.valueOf(value)));
        return this;
    }

    public String create() {
        return body.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Wrapped as unchecked so callers need no catch; UTF-8 is a charset every Java runtime
            // supports.
            throw new IllegalStateException(e);
        }
    }
}
