package com.huawei.hms.support.hwid.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for HMS's sign-in service (the HMS libraries are not served here). Silent sign-in
 * needs the game service init (7400) and answers the signed-in account; the sign-in page's intent
 * carries the device's account, whose open id is its own per app.
 */
public class HuaweiIdAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.stand_in.SIGN_IN";
    public static final String EXTRA_OPEN_ID = "openId";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final int CODE_SIGN_IN_REQUIRED = 2002;
    public static final int CODE_NOT_INITIALIZED = 7400;

    // The Huawei ID of this device, made on first use.
    private static String deviceAccount;

    private final Context context;

    public HuaweiIdAuthService(Context context, HuaweiIdAuthParams params) {
        this.context = context;
    }

    public Task<AuthHuaweiId> silentSignIn() {
        AuthHuaweiId account = HuaweiIdAuthManager.getAuthResult();
        if (!JosAppsClient.isInitialized()) {
            return Task.failure(new ApiException(new Status(CODE_NOT_INITIALIZED, "game service not initialized")));
        }
        if (account == null) {
            return Task.failure(new ApiException(new Status(CODE_SIGN_IN_REQUIRED, "sign-in required")));
        }
        return Task.success(account);
    }

    public Intent getSignInIntent() {
        synchronized (HuaweiIdAuthService.class) {
            if (deviceAccount == null) {
                deviceAccount = UUID.randomUUID().toString();
            }
        }
        String openId = UUID.nameUUIDFromBytes((deviceAccount + "/" + context.getPackageName())
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        return new Intent(ACTION_SIGN_IN)
                .putExtra(EXTRA_OPEN_ID, openId)
                .putExtra(EXTRA_DISPLAY_NAME, "玩家" + deviceAccount.substring(0, 6));
    }

    public Task<Void> signOut() {
        HuaweiIdAuthManager.signOut();
        return Task.success(null);
    }
}
