package com.huawei.agconnect.appmessaging.model;

/** Stand-in for AppGallery Connect's in-app message (the HMS libraries are not served here). */
public class AppMessage {
}
