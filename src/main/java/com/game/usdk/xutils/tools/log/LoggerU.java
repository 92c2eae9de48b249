/*
 * Writes info and error lines to the Android log, all under the tag "GameUSDK".
 */
package com.game.usdk.xutils.tools.log;

import android.util.Log;

public class LoggerU {
    private static final String TAG = "GameUSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
