package com.huawei.hms.iap;

import android.content.Context;

/**
 * Stand-in for HMS In-App Purchases (the HMS libraries are not served here). Its purchase page
 * answers unpaid (a cancel, 60000); only the tests, by code of their own, set it to paid.
 */
public class Iap {

    public static IapClient getIapClient(Context context) {
        return new IapClient(context);
    }
}
