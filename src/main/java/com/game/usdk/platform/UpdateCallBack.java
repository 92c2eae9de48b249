/*
 * Handles an app update check's answer for the Activity it was built with; that Activity both gets
 * the update client and hosts its dialog.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Intent;

import com.game.usdk.xutils.tools.log.LoggerU;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;

import java.io.Serializable;

/**
 * The answer of the app update check: logged, and an offered upgrade is shown with the update
 * client's dialog.
 */
public class UpdateCallBack implements CheckUpdateCallBack {
    private final Activity activity;

    public UpdateCallBack(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateInfo(Intent intent) {
        if (intent == null) {
            return;
        }
        // Status is -1 when the intent carries none; it is only logged.
        int status = intent.getIntExtra(UpdateKey.STATUS, -1);
        Serializable info = intent.getSerializableExtra(UpdateKey.INFO);
        LoggerU.i("[HWHMS] log: check update status:" + status + ", info:" + info);
        // instanceof is false for null or any other info, so then no dialog is shown.
        if (info instanceof ApkUpgradeInfo) {
            JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, (ApkUpgradeInfo) info, false);
        }
    }
}
