package com.huawei.agconnect.appmessaging;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AppGallery Connect's in-app messaging (the HMS libraries are not served here): it
 * keeps its switches and listeners; no message server answers here, so none is shown.
 */
public class AGConnectAppMessaging {
    private static AGConnectAppMessaging instance;

    private boolean fetchMessageEnable;
    private boolean displayEnable;
    private final List<AGConnectAppMessagingOnDisplayListener> displayListeners = new ArrayList<>();
    private final List<AGConnectAppMessagingOnDismissListener> dismissListeners = new ArrayList<>();
    private final List<AGConnectAppMessagingOnErrorListener> errorListeners = new ArrayList<>();

    public static synchronized AGConnectAppMessaging getInstance() {
        if (instance == null) {
            instance = new AGConnectAppMessaging();
        }
        return instance;
    }

    public void setFetchMessageEnable(boolean enable) {
        fetchMessageEnable = enable;
    }

    public void setDisplayEnable(boolean enable) {
        displayEnable = enable;
    }

    public void addOnDisplayListener(AGConnectAppMessagingOnDisplayListener listener) {
        displayListeners.add(listener);
    }

    public void addOnDismissListener(AGConnectAppMessagingOnDismissListener listener) {
        dismissListeners.add(listener);
    }

    public void addOnErrorListener(AGConnectAppMessagingOnErrorListener listener) {
        errorListeners.add(listener);
    }
}
