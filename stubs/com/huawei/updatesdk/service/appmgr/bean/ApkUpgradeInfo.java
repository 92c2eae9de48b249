package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** Stand-in for HMS's offered upgrade (the HMS libraries are not served here). */
public class ApkUpgradeInfo implements Serializable {
}
