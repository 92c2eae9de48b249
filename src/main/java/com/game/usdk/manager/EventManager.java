/*
 * Builds one form request per event holding the appid, the current login type, the event name,
 * main and sub type, and the params as JSON object text, and posts it without a loading dialog;
 * outcomes are only logged. A numeric event is named by its decimal code, with empty main and sub
 * types.
 */
package com.game.usdk.manager;

import com.game.usdk.GameUSDK;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends the SDK's events to the SDK server, each with the appid and the current login type.
 */
public class EventManager {
    private static final String EVENT_URL = "https://usdk.example/api/event";

    /**
     * Example: postEvent(6051, {message: x}) posts event "6051", main_type "" and sub_type "",
     * with params {"message":"x"}.
     */
    public static void postEvent(int code, HashMap<String, String> params) {
        post(String.valueOf(code), "", "", params);
    }

    public static void postCustomEvent(CustomEvent event) {
        post(event.name, event.mainType, event.subType, event.params);
    }

    private static void post(final String event, String mainType, String subType, HashMap<String, String> params) {
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("appid", GameUSDK.getInstance().getAppId());
        reqMap.put("login_type", LoginTypeManager.getLoginType());
        reqMap.put("event", event);
        reqMap.put("main_type", mainType);
        reqMap.put("sub_type", subType);
        // Null params become "{}"; with several entries, key order in the JSON text follows the
        // HashMap's iteration.
        reqMap.put("params", params == null ? "{}" : new JSONObject(params).toString());
        // The context is the latest Activity held by GameUSDK; without a loading dialog the
        // request does not use it.
        new SDKNetworkApi(GameUSDK.getInstance().getContext(), false).postRequest(EVENT_URL, reqMap, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                LoggerU.i("event " + event + " posted");
            }

            @Override
            public void onError(int code, String msg, String data) {
                LoggerU.e("event " + event + " refused, code:" + code + ", msg:" + msg);
            }

            @Override
            public void onNetError(String errorMsg) {
                LoggerU.e("event " + event + " not sent: " + errorMsg);
            }
        });
    }

    /**
     * A named event with its own main and sub type; the outer class reads its private fields
     * directly.
     */
    public static class CustomEvent {
        private final String name;
        private final String mainType;
        private final String subType;
        private final HashMap<String, String> params;

        public CustomEvent(String name, String mainType, String subType, HashMap<String, String> params) {
            this.name = name;
            this.mainType = mainType;
            this.subType = subType;
            this.params = params;
        }
    }
}
