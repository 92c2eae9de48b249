package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

/** Stand-in for HMS's ApiException (the HMS libraries are not served here): a failed call's status. */
public class ApiException extends Exception {
    protected final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
