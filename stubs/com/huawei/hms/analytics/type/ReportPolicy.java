package com.huawei.hms.analytics.type;

/** Stand-in for HMS Analytics' report policies (the HMS libraries are not served here). */
public enum ReportPolicy {
    ON_MOVE_BACKGROUND_POLICY, ON_SCHEDULED_TIME_POLICY, ON_APP_LAUNCH_POLICY;

    private long threshold;

    public void setThreshold(long threshold) {
        this.threshold = threshold;
    }

    @Override
    public String toString() {
        return name() + (threshold > 0 ? "(" + threshold + "s)" : "");
    }
}
