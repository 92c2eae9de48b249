package com.game.usdk;

import android.app.Activity;

import com.game.usdk.model.GameUGameData;

import org.junit.Test;

/**
 * The example: a game's part, from its Activity, against the SDK server stand-in on a free port.
 * Not in the default test run; README gives its command.
 */
public class GameExample extends GameUSDKTestBase {

    private void print(String step) {
        System.out.println("== " + step + ": " + results);
        results.clear();
    }

    @Test
    public void play() {
        GameUSDK sdk = GameUSDK.getInstance();
        sdk.setSwitchAccountListener(listener);
        sdk.init(activity, params(APPID), listener);
        idle();
        print("init");

        // No account yet: the sign-in page opens, and the Activity hands its result to GameUSDK.
        sdk.login(activity, listener);
        handBack(3000, Activity.RESULT_OK);
        waitFor(() -> !results.isEmpty());
        print("login");

        GameUGameData role = new GameUGameData();
        role.setDataType(1003);
        role.setZoneId("s1");
        role.setRoleLevel(1);
        role.setRoleName("Aria");
        role.setPartyName("");
        sdk.reportData(role);
        print("reportData (saved with the game service)");

        // The billing stand-in answers unpaid: the purchase page ends as a cancel, with no callback.
        sdk.pay(activity, order("gems60"), listener);
        handBack(3001, Activity.RESULT_OK);
        print("pay");

        sdk.logout(activity, listener);
        print("logout (the switch-account listener hears it)");

        sdk.exit(activity, listener);
        click("确定");
        print("exit");
    }
}
