package com.huawei.hms.analytics;

import android.content.Context;

/** Stand-in for HMS Analytics (the HMS libraries are not served here): one instance per process. */
public class HiAnalytics {
    private static HiAnalyticsInstance instance;

    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) {
            instance = new HiAnalyticsInstance();
        }
        return instance;
    }
}
