package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.analytics.type.ReportPolicy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for HMS Analytics' instance (the HMS libraries are not served here): it records each
 * event with the user id, and logs it once enableLog was called. There is no server to upload to.
 */
public class HiAnalyticsInstance {
    private final List<String> events = new ArrayList<>();
    private String userId;

    HiAnalyticsInstance() {
    }

    public synchronized void onEvent(String eventId, Bundle params) {
        String event = eventId + " " + params + (userId == null ? "" : " user=" + userId);
        events.add(event);
        if (HiAnalyticsTools.logEnabled) {
            Log.i("HiAnalytics", event);
        }
    }

    public void setReportPolicies(Set<ReportPolicy> policies) {
        Log.i("HiAnalytics", "report policies " + policies);
    }

    public void setCollectAdsIdEnabled(boolean enabled) {
        Log.i("HiAnalytics", "collect ads id " + enabled);
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }
}
