package com.huawei.hms.aaid.entity;

/** Stand-in for HMS's AAID result (the HMS libraries are not served here). */
public class AAIDResult {
    private final String id;

    public AAIDResult(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
