package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

/** Stand-in for HMS's update check callback (the HMS libraries are not served here). */
public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);
}
