package com.huawei.hms.support.account.request;

/** Stand-in for HMS's account parameters (the HMS libraries are not served here): a named scope set. */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams("game");

    private final String scope;

    public AccountAuthParams(String scope) {
        this.scope = scope;
    }

    @Override
    public String toString() {
        return scope;
    }
}
