package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * Stand-in for HMS's Status (the HMS libraries are not served here): a code, its message, and
 * the page that resolves it, if any.
 */
public class Status {
    private final int statusCode;
    private final String statusMessage;
    private final Intent resolution;

    public Status(int statusCode, String statusMessage) {
        this(statusCode, statusMessage, null);
    }

    public Status(int statusCode, String statusMessage, Intent resolution) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getErrorString() {
        return statusMessage;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    /**
     * This stub starts a plain Intent through startActivityForResult, where HMS's Status launches
     * its PendingIntent through startIntentSenderForResult.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) {
            throw new IntentSender.SendIntentException("no resolution for status " + statusCode);
        }
        activity.startActivityForResult(resolution, requestCode);
    }
}
