package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

/** Stand-in for HMS's IAP entity (the HMS libraries are not served here): the purchase page as a status resolution. */
public class PurchaseIntentResult {
    private final Status status;

    public PurchaseIntentResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
