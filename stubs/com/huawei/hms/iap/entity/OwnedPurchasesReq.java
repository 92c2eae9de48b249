package com.huawei.hms.iap.entity;

/** Stand-in for HMS's IAP entity (the HMS libraries are not served here): a query of owned purchases. */
public class OwnedPurchasesReq {
    private String continuationToken;
    private int priceType;

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
