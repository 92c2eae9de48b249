package com.game.usdk.manager;

/**
 * How the player logged in (account, phone, wechat, …); it goes with every event.
 */
public class LoginTypeManager {
    private static String loginType = "";

    public static String getLoginType() {
        return loginType;
    }

    public static void setLoginType(String type) {
        loginType = type;
    }
}
