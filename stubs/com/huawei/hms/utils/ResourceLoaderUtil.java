package com.huawei.hms.utils;

import android.content.Context;

/** Stand-in for HMS's resource loader (the HMS libraries are not served here): keeps the context it loads from. */
public class ResourceLoaderUtil {
    private static Context context;

    public static void setmContext(Context context) {
        ResourceLoaderUtil.context = context;
    }
}
