package com.huawei.agconnect.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for AppGallery Connect's config (the HMS libraries are not served here): a path such
 * as "client/app_id" read from the app's assets/agconnect-services.json, null when absent.
 */
public class AGConnectServicesConfig {
    private final Context context;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context);
    }

    public String getString(String path) {
        // Each call reopens and reparses the asset file. Any read or JSON error gives null, and so
        // does a path segment that meets a value that is not an object.
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            Object node = new JSONObject(text.toString("UTF-8"));
            for (String key : path.split("/")) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
            return node == null ? null : node.toString();
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
