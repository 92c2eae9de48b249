/*
 * Single entry point the game calls: one shared instance holds the game's settings, the latest
 * Activity and one channel platform, and passes each SDK call and each Activity lifecycle event on
 * to that platform. The platform is built from the first Activity handed to init or onCreate and
 * kept for the life of the process; later calls only update the stored context. All other calls
 * use the platform as it stands, so init or onCreate must run first. The settings stored by init
 * feed getAppId, which every server request reads.
 */
package com.game.usdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.platform.HwhmsPlatformSDK;
import com.game.usdk.platform.Platform;

/**
 * The SDK as the game calls it from its Activity: each call goes to the channel's platform, which
 * is made from the first Activity handed to init or onCreate.
 */
public class GameUSDK {
    /**
     * Created lazily under the class lock by getInstance, and never reset.
     */
    private static GameUSDK instance;

    /**
     * Built once, by the first platform(activity) call; the same object serves every later
     * Activity.
     */
    private Platform platform;
    private GameUParams params;
    /**
     * The Activity last passed to init or onCreate; EventManager sends its requests with it.
     */
    private Context context;
    private GameULogoutListener switchAccountListener;

    public static synchronized GameUSDK getInstance() {
        if (instance == null) {
            instance = new GameUSDK();
        }
        return instance;
    }

    /**
     * Records the Activity as context on every call, even when the platform already exists, and
     * builds the platform only if none is there yet.
     */
    private Platform platform(Activity activity) {
        context = activity;
        if (platform == null) {
            platform = new HwhmsPlatformSDK(activity);
        }
        return platform;
    }

    public void setSwitchAccountListener(GameULogoutListener listener) {
        switchAccountListener = listener;
    }

    public GameULogoutListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    public void init(Activity activity, GameUParams params, GameUInitListener listener) {
        // Stored before the platform's init runs, so getAppId already answers during channel init.
        this.params = params;
        platform(activity).init(activity, listener);
    }

    public GameUParams getParams() {
        return params;
    }

    public String getAppId() {
        // Null until init has stored the settings, or when they hold no appid.
        return params == null ? null : params.getString("appid");
    }

    public Context getContext() {
        return context;
    }

    /**
     * Like the calls below, this goes to the platform field directly, so init or onCreate must
     * have run first.
     */
    public void login(Activity activity, GameULoginListener listener) {
        platform.login(activity, listener);
    }

    public void pay(Activity activity, GameUOrder order, GameUPayListener listener) {
        platform.pay(activity, order, listener);
    }

    public void reportData(GameUGameData gameData) {
        platform.reportData(gameData);
    }

    public void logout(Activity activity, GameULogoutListener listener) {
        platform.logout(activity, listener);
    }

    public void exit(Activity activity, GameUExitListener listener) {
        platform.exit(activity, listener);
    }

    public void queryAntiAddiction(Activity activity, GameURealNameListener listener) {
        platform.queryAntiAddiction(activity, listener);
    }

    public void showFXRealNameView() {
        platform.showFXRealNameView();
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        platform(activity).onCreate(activity, savedInstanceState);
    }

    public void onStart() {
        platform.onStart();
    }

    public void onRestart() {
        platform.onRestart();
    }

    public void onResume() {
        platform.onResume();
    }

    public void onPause() {
        platform.onPause();
    }

    public void onStop() {
        platform.onStop();
    }

    public void onDestroy() {
        platform.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        platform.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        platform.onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        platform.onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        platform.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
