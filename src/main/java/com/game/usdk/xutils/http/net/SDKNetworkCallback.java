package com.game.usdk.xutils.http.net;

/**
 * The SDK server answers {"code":…, "msg":…, "data":…}: code 1 is onSuccess, any other code
 * onError, and no readable answer onNetError. Called on the main thread.
 */
public interface SDKNetworkCallback {
    void onSuccess(int code, String msg, String data);

    void onError(int code, String msg, String data);

    void onNetError(String errorMsg);
}
