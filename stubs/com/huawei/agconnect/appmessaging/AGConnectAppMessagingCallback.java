package com.huawei.agconnect.appmessaging;

/** Stand-in for AppGallery Connect's in-app message callback types (the HMS libraries are not served here). */
public class AGConnectAppMessagingCallback {
    public enum DismissType {
        CLICK, CLICK_OUTSIDE, AUTO, BACK_BUTTON
    }
}
