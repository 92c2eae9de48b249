/*
 * Does the server-side work shared by every channel: verifying a channel login with the SDK server
 * and turning its answer into the game's user and a stored uid, and placing an order whose answer
 * hands a moid and pay data to the channel's payPlatform. init records the context, calls
 * SQEventHandler.listenEventCallback once per platform, then the channel's initPlatform. The exit
 * dialog posts an exit event before telling its listener. The lifecycle and other hooks are empty
 * here, so they do nothing unless a channel overrides them.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.manager.EventManager;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.model.GameUser;
import com.game.usdk.weidget.GameUSDKCommonDialog;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.games37.h5gamessdk.SQGamesSDK;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every channel shares: the SDK server's login verification and orders, the exit dialog and
 * its event. A channel implements the abstract steps and overrides the hooks it needs.
 */
public abstract class Platform {
    private static final String LOGIN_VERIFY_URL = "https://usdk.example/api/login/verify";
    private static final String ORDER_URL = "https://usdk.example/api/pay/order";
    /**
     * Posted by reportSDKExitEvent as the event name "6051".
     */
    private static final int EVENT_SDK_EXIT = 6051;

    /**
     * Set by the constructor and replaced by every init call.
     */
    protected Context platformContext;
    protected GameULogoutListener switchAccountListener;
    /**
     * Sent as the "ext" value of each order; empty unless a channel sets it.
     */
    protected String payExtData = "";
    protected String addictionExtdata = "";
    /**
     * Filled from the login answer's extdata, or empty when the answer has none.
     */
    protected String verifyTokenExtdata = "";
    // The game's uid from the last verified login, sent with each order.
    private String uid = "";
    /**
     * Keeps SQEventHandler.listenEventCallback from running again when init is called again on the
     * same platform.
     */
    private boolean listeningSQEvents;

    public Platform(Context context) {
        platformContext = context;
    }

    protected abstract void initPlatform(Context context, GameUInitListener listener);

    protected abstract void loginPlatform(Context context, GameULoginListener listener);

    protected abstract void payPlatform(Context context, GameUOrder order, String moid, String data, GameUPayListener listener);

    public abstract void showFXRealNameView();

    public abstract void queryAntiAddiction(Context context, GameURealNameListener listener);

    public void init(Context context, GameUInitListener listener) {
        platformContext = context;
        if (!listeningSQEvents) {
            SQEventHandler.listenEventCallback(SQGamesSDK.getInstance());
            listeningSQEvents = true;
        }
        initPlatform(context, listener);
    }

    public void login(Context context, GameULoginListener listener) {
        loginPlatform(context, listener);
    }

    /**
     * Has the SDK server verify the channel's user; its answer becomes the game's user.
     */
    protected void loginVerifyToken(Context context, GameUPlatformUser user, final GameULoginListener listener) {
        // Null user fields are sent as empty values; the loading dialog shows only when the
        // context is an Activity and stays until the answer arrives.
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("appid", GameUSDK.getInstance().getAppId());
        reqMap.put("puid", user.getPuid());
        reqMap.put("ptoken", user.getPtoken());
        reqMap.put("puname", user.getPuname());
        reqMap.put("pdata", user.getPdata());
        new SDKNetworkApi(context, true).postRequest(LOGIN_VERIFY_URL, reqMap, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                loginSuccess(data, listener);
            }

            @Override
            public void onError(int code, String msg, String data) {
                LoggerU.e("login verify refused, code:" + code + ", msg:" + msg);
                // Server codes pass through as they are; -1 here can also mean the answer held no
                // code.
                listener.loginFail(code, msg);
            }

            @Override
            public void onNetError(String errorMsg) {
                // Network failures and unreadable answers both report -1.
                listener.loginFail(-1, "网络错误：" + errorMsg);
            }
        });
    }

    /**
     * Only uid is required: without it, or when the data is not a JSON object, the login fails
     * with -1 and the stored uid stays as it was. Example: data {"uid":"1001"} gives uid "1001",
     * token "" and extdata "".
     */
    protected void loginSuccess(String serverData, GameULoginListener listener) {
        GameUser user = new GameUser();
        try {
            JSONObject json = new JSONObject(serverData);
            user.setUid(json.getString("uid"));
            user.setToken(json.optString("token"));
            verifyTokenExtdata = json.optString("extdata");
        } catch (JSONException e) {
            listener.loginFail(-1, "登录数据错误：" + serverData);
            return;
        }
        // Saved before the listener runs, so an order placed from loginSuccess already carries
        // this uid.
        uid = user.getUid();
        SQEventHandler.handleLoginType();
        listener.loginSuccess(user);
    }

    /**
     * Places the order with the SDK server, which answers its order id (moid) and the channel's
     * pay data; the channel then takes the payment.
     */
    public void pay(final Context context, final GameUOrder order, final GameUPayListener listener) {
        // uid is empty until a login has been verified. The answer must carry both moid and data,
        // or the pay fails with -1 and payPlatform is never called.
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("appid", GameUSDK.getInstance().getAppId());
        reqMap.put("uid", uid);
        reqMap.put("cp_order_id", order.getCpOrderId());
        reqMap.put("product_id", order.getProductId());
        reqMap.put("product_name", order.getProductName());
        reqMap.put("money", String.valueOf(order.getMoney()));
        reqMap.put("ext", payExtData);
        new SDKNetworkApi(context, true).postRequest(ORDER_URL, reqMap, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    payPlatform(context, order, json.getString("moid"), json.getString("data"), listener);
                } catch (JSONException e) {
                    listener.payFail(-1, "下单数据错误：" + data);
                }
            }

            @Override
            public void onError(int code, String msg, String data) {
                LoggerU.e("order refused, code:" + code + ", msg:" + msg);
                listener.payFail(code, msg);
            }

            @Override
            public void onNetError(String errorMsg) {
                listener.payFail(-1, "网络错误：" + errorMsg);
            }
        });
    }

    /**
     * Cancel only closes the dialog and tells no one; confirm closes it, posts the exit event,
     * then calls exitSuccess without waiting for the post to finish.
     */
    protected void showExitDialog(Context context, final GameUExitListener listener) {
        final GameUSDKCommonDialog dialog = new GameUSDKCommonDialog(context);
        // The content view is built in the dialog's constructor, so setting texts after show still
        // updates it.
        dialog.show();
        dialog.setTitle("退出游戏");
        dialog.setMessage("确定要退出游戏吗？");
        dialog.setButton1("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setButton2("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reportSDKExitEvent();
                listener.exitSuccess();
            }
        });
    }

    protected void reportSDKExitEvent() {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("message", "退出游戏");
        EventManager.postEvent(EVENT_SDK_EXIT, extra);
    }

    /**
     * Empty here: reportData, logout, exit and the lifecycle hooks below do nothing unless a
     * channel overrides them, so the base exit neither shows the dialog nor calls its listener.
     */
    public void reportData(GameUGameData gameData) {
    }

    public void logout(Context context, GameULogoutListener listener) {
    }

    public void exit(Context context, GameUExitListener listener) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
