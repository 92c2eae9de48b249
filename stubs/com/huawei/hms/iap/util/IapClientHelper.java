package com.huawei.hms.iap.util;

import android.content.Intent;

/**
 * Stand-in for HMS's IAP helper (the HMS libraries are not served here): the return code that a
 * page's result carries, -1 when it carries none.
 */
public class IapClientHelper {
    public static final String EXTRA_RETURN_CODE = "returnCode";

    public static int parseRespCodeFromIntent(Intent data) {
        return data == null ? -1 : data.getIntExtra(EXTRA_RETURN_CODE, -1);
    }
}
