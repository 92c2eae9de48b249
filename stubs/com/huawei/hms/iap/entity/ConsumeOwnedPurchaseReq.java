package com.huawei.hms.iap.entity;

/** Stand-in for HMS's IAP entity (the HMS libraries are not served here): which purchase to consume. */
public class ConsumeOwnedPurchaseReq {
    private String developerChallenge;
    private String purchaseToken;

    public void setDeveloperChallenge(String developerChallenge) {
        this.developerChallenge = developerChallenge;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
