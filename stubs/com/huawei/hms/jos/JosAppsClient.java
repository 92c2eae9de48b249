package com.huawei.hms.jos;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.hms.utils.PackageManagerHelper;

/**
 * Stand-in for HMS's game service init (the HMS libraries are not served here): it succeeds when
 * HMS Core is installed and enabled on the device, and fails with 907135003 otherwise.
 */
public class JosAppsClient {
    public static final int CODE_SERVICE_UNAVAILABLE = 907135003;

    private static boolean initialized;

    private final Context context;

    JosAppsClient(Context context) {
        this.context = context;
    }

    /** Whether the game service init has succeeded in this process. */
    public static boolean isInitialized() {
        return initialized;
    }

    public Task<Void> init(AppParams appParams) {
        PackageManagerHelper.PackageStates state = HMSPackageManager.getInstance(context).getHMSPackageStates();
        if (state != PackageManagerHelper.PackageStates.ENABLED) {
            return Task.failure(new ApiException(new Status(CODE_SERVICE_UNAVAILABLE, "HMS Core " + state)));
        }
        initialized = true;
        return Task.success(null);
    }
}
