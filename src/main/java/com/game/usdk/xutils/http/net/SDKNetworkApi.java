/*
 * postRequest shows an optional loading dialog, runs the POST on a new thread, then returns to the
 * main thread to close the dialog and hand the answer to deliver. serverUrl swaps the URL's scheme
 * and host for the "server" setting, post encodes the map as a UTF-8 form and reads a 200 answer,
 * and deliver parses the JSON envelope and picks the callback. Any IOException, a non-200 status
 * included, ends in onNetError.
 */
package com.game.usdk.xutils.http.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.game.usdk.GameUSDK;
import com.game.usdk.model.GameUParams;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form POSTs to the SDK server on a background thread; the answer reaches the callback on the
 * main thread.
 */
public class SDKNetworkApi {
    /**
     * Only this code goes to onSuccess; every other code, including a missing one read as -1, goes
     * to onError.
     */
    private static final int SUCCESS_CODE = 1;
    /**
     * Applied to connecting and to reading separately, so one request can take longer than 15
     * seconds in all.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private final Context context;
    private final boolean showLoading;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SDKNetworkApi(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    public void postRequest(final String url, final HashMap<String, String> params, final SDKNetworkCallback callback) {
        // The dialog needs an Activity and is shown on the calling thread, so with showLoading
        // postRequest should run on the main thread.
        final ProgressDialog loading = showLoading && context instanceof Activity
                ? ProgressDialog.show(context, null, "加载中…") : null;
        new Thread() {
            @Override
            public void run() {
                String answer = null;
                String error = null;
                try {
                    // serverUrl runs inside the try, so a malformed server setting also ends as a
                    // net error.
                    answer = post(serverUrl(url), params);
                } catch (IOException e) {
                    error = e.toString();
                }
                final String body = answer;
                final String netError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        deliver(url, body, netError, callback);
                    }
                });
            }
        }.start();
    }

    /**
     * With the "server" setting, the request goes to that address with the URL's own path.
     */
    private static String serverUrl(String url) throws IOException {
        // Example: a server setting of "base/" loses its trailing slashes and gets the URL's path
        // and query appended, so the event URL becomes "base/api/event". An empty or missing
        // setting leaves the URL as given.
        GameUParams params = GameUSDK.getInstance().getParams();
        String server = params == null ? null : params.getString("server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        return server.replaceAll("/+$", "") + new URL(url).getFile();
    }

    private static String post(String url, HashMap<String, String> params) throws IOException {
        // Keys follow the HashMap's order; {appid: "a b"} becomes "appid=a+b", and a null value
        // becomes "appid=".
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(CommonUtils.urlEncode(entry.getKey())).append('=').append(CommonUtils.urlEncode(entry.getValue()));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Any other status, 500 say, throws "HTTP 500", which postRequest reports through
            // onNetError.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs whether the request succeeded or threw.
            connection.disconnect();
        }
    }

    private static void deliver(String url, String body, String netError, SDKNetworkCallback callback) {
        // A null body means post threw; netError holds its text.
        if (body == null) {
            LoggerU.e("request " + url + " failed: " + netError);
            callback.onNetError(netError);
            return;
        }
        JSONObject answer;
        try {
            answer = new JSONObject(body);
        } catch (JSONException e) {
            LoggerU.e("request " + url + " answered no JSON: " + body);
            // A non-JSON answer is reported as a network error, not through onError.
            callback.onNetError("bad answer: " + body);
            return;
        }
        int code = answer.optInt("code", -1);
        String msg = answer.optString("msg");
        Object data = answer.opt("data");
        // Absent or JSON null data becomes ""; an object or array becomes its JSON text. Example:
        // {"code":1,"msg":"ok","data":{"uid":"7"}} calls onSuccess(1, "ok", "{"uid":"7"}").
        String dataText = data == null || data == JSONObject.NULL ? "" : data.toString();
        if (code == SUCCESS_CODE) {
            callback.onSuccess(code, msg, dataText);
        } else {
            callback.onError(code, msg, dataText);
        }
    }
}
