package com.game.usdk.model;

import java.util.HashMap;

/**
 * The game's settings: appid, appkey, island, and server (the SDK server's address; when set,
 * requests go to it in place of the scheme and host in the SDK's URLs).
 */
public class GameUParams {
    private final HashMap<String, String> params = new HashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public String getString(String key) {
        return params.get(key);
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
