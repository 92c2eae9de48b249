package com.huawei.updatesdk.service.otaupdate;

/** Stand-in for HMS's update check keys (the HMS libraries are not served here). */
public class UpdateKey {
    public static final String STATUS = "status";
    public static final String INFO = "updatesdk_update_info";
    public static final int NO_UPGRADE_INFO = 3;
}
