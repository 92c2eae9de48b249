package com.huawei.hms.support.hwid.request;

/** Stand-in for HMS's sign-in parameters (the HMS libraries are not served here): a named scope set. */
public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams("game");

    private final String scope;

    HuaweiIdAuthParams(String scope) {
        this.scope = scope;
    }

    @Override
    public String toString() {
        return scope;
    }
}
