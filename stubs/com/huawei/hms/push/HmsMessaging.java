package com.huawei.hms.push;

import android.content.Context;
import android.util.Log;

import com.huawei.hmf.tasks.Task;

/** Stand-in for HMS Push (the HMS libraries are not served here): logs its switches; no push arrives here. */
public class HmsMessaging {
    private static boolean autoInit;

    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInit = enabled;
    }

    public Task<Void> turnOnPush() {
        Log.i("HmsMessaging", "push on, auto init " + autoInit);
        return Task.success(null);
    }
}
