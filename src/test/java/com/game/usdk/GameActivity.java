/*
 * Activity for tests: each lifecycle callback, activity result, new intent, configuration change
 * and permission result first calls super and then goes to the GameUSDK singleton. Robolectric's
 * ActivityController drives these callbacks, so tests reach GameUSDK through the same calls a
 * game's Activity makes.
 */
package com.game.usdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** A game's Activity, forwarding its lifecycle and results to GameUSDK as the SDK asks. */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is passed through unchanged; it is null on a fresh Robolectric
        // setup().
        GameUSDK.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameUSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onRestart before onStart after a stop, so on a return from the background
        // GameUSDK receives both, in that order.
        GameUSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameUSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameUSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameUSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameUSDK.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pages that the SDK starts for a result return here. The tests use request code 3000 for
        // sign-in, 3001 for purchase and 3003 for price-based purchase.
        GameUSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameUSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameUSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The Activity callback is onRequestPermissionsResult, but the GameUSDK method it forwards
        // to is onRequestPermissionResult.
        GameUSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
