package com.huawei.hms.iap;

/** For tests only: sets whether the billing stand-in's purchase page ends paid. */
public class IapTestSwitch {

    public static void setPurchasesPaid(boolean paid) {
        IapClient.paid = paid;
    }
}
