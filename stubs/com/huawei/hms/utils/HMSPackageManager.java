package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for HMS's HMS Core check (the HMS libraries are not served here): reads the device's packages. */
public class HMSPackageManager {
    public static final String HMS_CORE_PACKAGE = "com.huawei.hwid";

    private final Context context;

    private HMSPackageManager(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new instance, unlike HMS, whose getInstance returns one shared instance.
     */
    public static HMSPackageManager getInstance(Context context) {
        return new HMSPackageManager(context);
    }

    public PackageManagerHelper.PackageStates getHMSPackageStates() {
        try {
            return context.getPackageManager().getApplicationInfo(HMS_CORE_PACKAGE, 0).enabled
                    ? PackageManagerHelper.PackageStates.ENABLED : PackageManagerHelper.PackageStates.DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return PackageManagerHelper.PackageStates.NOT_INSTALLED;
        }
    }
}
