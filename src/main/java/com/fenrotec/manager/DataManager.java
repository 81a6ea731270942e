/*
 * Runs one blocking HTTP exchange per HttpRequest. It opens the url and writes a form-encoded
 * UTF-8 body only for a POST that has a parameter. A 2xx body goes as a UTF-8 string to onSuccess,
 * any other status goes with its message to onFailed, and any I/O error goes to onFailed with -1.
 * The lazily made singleton keeps no per-request state, so each call touches only its own
 * connection.
 */
package com.fenrotec.manager;

import com.fenrotec.net.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DataManager {
    private static DataManager instance;

    /**
     * Synchronized so two threads calling at once can't each create an instance.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Sends the request and returns when the answer has been handed to onSuccess or onFailed.
     */
    public void requestHttp(HttpRequest<String> request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(request.getMethod());
            // A GET keeps any parameter out of the request; the parameter is sent only as a POST
            // body.
            if (request.getParameter() != null && "POST".equals(request.getMethod())) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getParameter().getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            if (status >= 200 && status < 300) {
                request.onSuccess(read(connection.getInputStream()));
            } else {
                request.onFailed(status, connection.getResponseMessage());
            }
        } catch (IOException e) {
            request.onFailed(-1, e.toString());
        } finally {
            // Runs on every path, so the connection is released after success, an error status or
            // an exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once, after all bytes are gathered, keeps a multi-byte character that
            // straddles two 4096-byte reads intact.
            return out.toString("UTF-8");
        }
    }
}
