package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;

/**
 * Stand-in for HMS's app update client (the HMS libraries are not served here). No app store
 * answers here, so it knows no version newer than the installed one; its dialog shows an offered
 * upgrade.
 */
public class AppUpdateClient {

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        callback.onUpdateInfo(new Intent().putExtra(UpdateKey.STATUS, UpdateKey.NO_UPGRADE_INFO));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context)
                .setTitle("版本更新")
                .setMessage("有新版本可以更新：" + info)
                .setCancelable(!forceUpdate)
                .setPositiveButton("好", null)
                .show();
    }
}
