package com.huawei.hms.iap;

import android.content.Context;

/**
 * Stand-in for HMS In-App Purchases (the HMS libraries are not served here). Its purchase page
 * answers unpaid (a cancel, 60000) unless a test's own call to setPurchasesPaid says otherwise.
 */
public class Iap {

    public static IapClient getIapClient(Context context) {
        return new IapClient(context);
    }

    /** For tests only: whether the stand-in's purchase page ends paid. */
    public static void setPurchasesPaid(boolean paid) {
        IapClient.paid = paid;
    }
}
