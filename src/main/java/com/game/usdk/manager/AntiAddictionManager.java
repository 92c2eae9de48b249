/*
 * Keeps the channel's anti-addiction data in one shared instance and posts it, with the appid and
 * the caller's extdata, as a form request; the server's answer is only written to the log and
 * never reaches the caller.
 */
package com.game.usdk.manager;

import android.content.Context;

import com.game.usdk.GameUSDK;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.HashMap;

/**
 * Sends the channel's anti-addiction data (the pdata kept by setPushPdata) with the login's
 * extdata to the SDK server's anti-addiction check.
 */
public class AntiAddictionManager {
    private static final String ANTI_ADDICTION_URL = "https://usdk.example/api/anti_addiction";
    private static AntiAddictionManager instance;

    /**
     * Empty until setPushPdata runs; the latest value goes out with every check.
     */
    private String pushPdata = "";

    public static synchronized AntiAddictionManager getInstance() {
        if (instance == null) {
            instance = new AntiAddictionManager();
        }
        return instance;
    }

    public void setPushPdata(String pdata) {
        pushPdata = pdata;
    }

    /**
     * Posts without a loading dialog; a null appid, pdata or extdata is sent as an empty form
     * value.
     */
    public void fxAuthControllerRequest(Context context, String extdata) {
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("appid", GameUSDK.getInstance().getAppId());
        reqMap.put("pdata", pushPdata);
        reqMap.put("extdata", extdata);
        new SDKNetworkApi(context, false).postRequest(ANTI_ADDICTION_URL, reqMap, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                LoggerU.i("anti-addiction check: " + data);
            }

            // Refusals and network failures are only logged; nothing retries the check.
            @Override
            public void onError(int code, String msg, String data) {
                LoggerU.e("anti-addiction check refused, code:" + code + ", msg:" + msg);
            }

            @Override
            public void onNetError(String errorMsg) {
                LoggerU.e("anti-addiction check not sent: " + errorMsg);
            }
        });
    }
}
