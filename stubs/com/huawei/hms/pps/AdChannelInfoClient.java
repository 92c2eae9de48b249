package com.huawei.hms.pps;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for HMS's install channel (the HMS libraries are not served here): the installer's
 * package and the first install time, as the device's package manager records them.
 */
public class AdChannelInfoClient {

    public static Info getAdChannelInfo(Context context, boolean isSupportRepeatedReport) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        String installer = packageManager.getInstallerPackageName(context.getPackageName());
        long installTime = packageManager.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        return new Info(installer == null ? "" : installer, installTime);
    }

    public static class Info {
        private final String channelInfo;
        private final long installTimestamp;

        Info(String channelInfo, long installTimestamp) {
            this.channelInfo = channelInfo;
            this.installTimestamp = installTimestamp;
        }

        public String getChannelInfo() {
            return channelInfo;
        }

        public long getInstallTimestamp() {
            return installTimestamp;
        }

        @Override
        public String toString() {
            return "channelInfo=" + channelInfo + ", installTimestamp=" + installTimestamp;
        }
    }
}
