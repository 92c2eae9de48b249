package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for HMS's instance id (the HMS libraries are not served here): an AAID made once per
 * install, and a push token drawn from it, the app id and the scope. No app id, no token.
 */
public class HmsInstanceId {
    private static String aaid;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    private static synchronized String aaid() {
        if (aaid == null) {
            aaid = UUID.randomUUID().toString();
        }
        return aaid;
    }

    public Task<AAIDResult> getAAID() {
        return Task.success(new AAIDResult(aaid()));
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (appId == null || appId.isEmpty()) {
            throw new ApiException(new Status(907135000, "no app id in agconnect-services.json"));
        }
        return UUID.nameUUIDFromBytes((aaid() + appId + scope).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
