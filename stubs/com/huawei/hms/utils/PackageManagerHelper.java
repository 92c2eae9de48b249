package com.huawei.hms.utils;

/** Stand-in for HMS's package states (the HMS libraries are not served here). */
public class PackageManagerHelper {
    public enum PackageStates {
        ENABLED, DISABLED, NOT_INSTALLED
    }
}
