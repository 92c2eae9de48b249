package com.games37.h5gamessdk;

import com.games37.h5gamessdk.manager.SQEventManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the H5 games SDK (not served here): its event callbacks, and sendEvent, by which
 * that SDK hands each of its events to them.
 */
public class SQGamesSDK {
    private static SQGamesSDK instance;

    private final List<SQEventManager.EventCallback> callbacks = new CopyOnWriteArrayList<>();

    public static synchronized SQGamesSDK getInstance() {
        if (instance == null) {
            instance = new SQGamesSDK();
        }
        return instance;
    }

    public void addEventCallback(SQEventManager.EventCallback callback) {
        callbacks.add(callback);
    }

    public void sendEvent(int event, HashMap<String, String> params) {
        for (SQEventManager.EventCallback callback : callbacks) {
            callback.onEventCall(event, params);
        }
    }
}
