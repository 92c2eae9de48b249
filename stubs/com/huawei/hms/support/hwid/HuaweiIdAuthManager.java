package com.huawei.hms.support.hwid;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import java.util.UUID;

/**
 * Stand-in for HMS's Huawei ID sign-in (the HMS libraries are not served here). The device keeps
 * the account that last signed in; the sign-in page's result, handed back, signs its account in,
 * and a null result is the user's cancel (2012).
 */
public class HuaweiIdAuthManager {
    public static final int CODE_CANCELLED = 2012;
    public static final int CODE_NO_ACCOUNT = 2005;

    private static AuthHuaweiId signedIn;

    public static HuaweiIdAuthService getService(Context context, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(context, params);
    }

    /** The signed-in account, or null. */
    public static AuthHuaweiId getAuthResult() {
        return signedIn;
    }

    public static void signOut() {
        signedIn = null;
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null) {
            return Task.failure(new ApiException(new Status(CODE_CANCELLED, "sign-in cancelled")));
        }
        String openId = data.getStringExtra(HuaweiIdAuthService.EXTRA_OPEN_ID);
        if (openId == null) {
            return Task.failure(new ApiException(new Status(CODE_NO_ACCOUNT, "sign-in result holds no account")));
        }
        signedIn = new AuthHuaweiId(openId, data.getStringExtra(HuaweiIdAuthService.EXTRA_DISPLAY_NAME),
                UUID.randomUUID().toString());
        return Task.success(signedIn);
    }
}
