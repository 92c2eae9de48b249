package com.huawei.hms.analytics;

/** Stand-in for HMS Analytics' tools (the HMS libraries are not served here): turns on the event log. */
public class HiAnalyticsTools {
    static boolean logEnabled;

    public static void enableLog() {
        logEnabled = true;
    }
}
