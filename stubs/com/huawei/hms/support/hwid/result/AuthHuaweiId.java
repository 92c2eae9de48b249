package com.huawei.hms.support.hwid.result;

/**
 * Stand-in for HMS's signed-in account (the HMS libraries are not served here): the app's open
 * id of the account, its name and the access token of this sign-in.
 */
public class AuthHuaweiId {
    private final String openId;
    private final String displayName;
    private final String accessToken;

    public AuthHuaweiId(String openId, String displayName, String accessToken) {
        this.openId = openId;
        this.displayName = displayName;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
