package com.huawei.hms.jos;

/** Stand-in for HMS's anti-addiction callback (the HMS libraries are not served here). */
public interface AntiAddictionCallback {
    void onExit();
}
