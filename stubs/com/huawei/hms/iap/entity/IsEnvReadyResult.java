package com.huawei.hms.iap.entity;

/** Stand-in for HMS's IAP entity (the HMS libraries are not served here): the environment is ready. */
public class IsEnvReadyResult {
}
