package com.games37.h5gamessdk.manager;

import java.util.HashMap;

/** Stand-in for the H5 games SDK's event types (not served here). */
public class SQEventManager {

    public interface EventCallback {
        void onEventCall(int event, HashMap<String, String> params);
    }
}
