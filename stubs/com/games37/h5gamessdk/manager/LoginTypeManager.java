package com.games37.h5gamessdk.manager;

/** Stand-in for the H5 games SDK's login type (not served here): how its player logged in, "none" until it says. */
public class LoginTypeManager {
    private static String loginType = "none";

    public static String getLoginType() {
        return loginType;
    }

    public static void setLoginType(String type) {
        loginType = type;
    }
}
