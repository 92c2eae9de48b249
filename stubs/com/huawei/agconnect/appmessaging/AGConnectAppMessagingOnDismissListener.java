package com.huawei.agconnect.appmessaging;

import com.huawei.agconnect.appmessaging.model.AppMessage;

/** Stand-in for AppGallery Connect's in-app message listener (the HMS libraries are not served here). */
public interface AGConnectAppMessagingOnDismissListener {
    void onMessageDismiss(AppMessage msg, AGConnectAppMessagingCallback.DismissType dismissType);
}
