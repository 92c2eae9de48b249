package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;

/** Stand-in for HMS's game service entry (the HMS libraries are not served here). */
public class JosApps {

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient(activity);
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }
}
