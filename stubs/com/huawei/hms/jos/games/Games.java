package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.buoy.BuoyClient;

/** Stand-in for HMS's game service clients (the HMS libraries are not served here). */
public class Games {

    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient(activity);
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient(activity);
    }
}
