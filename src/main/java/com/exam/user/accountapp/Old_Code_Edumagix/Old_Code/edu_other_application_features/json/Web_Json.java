/*
 * Each request is one AsyncTask run. The constructor keeps the params and callbacks;
 * doInBackground builds the form body, sends it and reads the reply on a worker thread;
 * onPostExecute passes that string or null to the callbacks. Only urls[0] is used. An AsyncTask
 * instance can be executed once, so each request needs a new Web_Json.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.json;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.interfce.RequestCallbacks;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts the params form-encoded to the URL given to execute(), off the main thread, and hands
 * the response body (or null when the call fails) to the callbacks on the main thread.
 */
public class Web_Json extends AsyncTask<String, Void, String> {

    private final RequestCallbacks callbacks;
    private final Map<String, String> params;

    public Web_Json(Context context, RequestCallbacks callbacks, Map<String, String> params) {
        this.callbacks = callbacks;
        this.params = params;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // Keys and values are URL-encoded as UTF-8 and joined with '&'; for example {a: "x y",
            // b: "1"} can give "a=x+y&b=1", in HashMap order. A null value is sent as the text
            // "null" through String.valueOf.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // The connect limit is 15 seconds and the read limit 30 seconds; a timeout throws, is
            // caught below and ends as a null reply.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Closing the stream through try-with-resources finishes the request body before the
            // response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Any status other than 200, including other 2xx codes such as 201, is logged and
            // yields null rather than a body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("Web_Json", urls[0] + " answered " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads in 4 KB chunks until read returns -1, so the whole body is held in memory
                // before it is decoded as UTF-8.
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.e("Web_Json", "call to " + urls[0] + " failed", e);
            return null;
        } finally {
            // Runs on every path, success, non-200 or exception, so the connection is released
            // each time.
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // Runs on the main thread, so callbacks may touch views; response is null after any
        // failure above.
        callbacks.success(response);
    }
}
