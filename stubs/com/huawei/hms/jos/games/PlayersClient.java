package com.huawei.hms.jos.games;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for HMS's players client (the HMS libraries are not served here). It needs the game
 * service init (7018) and a signed-in account (2002); it answers that account's player, opens and
 * ends GAMEBEGIN/GAMEEND transactions of a player it has answered, and keeps saved player info. Its
 * player is not real-name verified and no adult, so the trial ends an hour after
 * setGameTrialProcess.
 */
public class PlayersClient {
    /**
     * The player here is never real-name verified, so setGameTrialProcess always ends the trial
     * after this many milliseconds. The real service decides from the account's verification
     * instead.
     */
    public static final long TRIAL_MILLIS = 60 * 60 * 1000L;

    // Players that the game service has answered, and their open transactions
    // ("playerId/transactionId") with the uptime at which each began.
    private static final Set<String> players = new HashSet<>();
    private static final Map<String, Long> transactions = new HashMap<>();
    private static final Map<String, AppPlayerInfo> savedPlayerInfo = new HashMap<>();

    private final Activity activity;

    PlayersClient(Activity activity) {
        this.activity = activity;
    }

    /** Open GAMEBEGIN transactions, as "playerId/transactionId". */
    public static synchronized Set<String> getOpenTransactions() {
        return new HashSet<>(transactions.keySet());
    }

    /** Saved player info by player id. */
    public static synchronized Map<String, AppPlayerInfo> getSavedPlayerInfo() {
        return new HashMap<>(savedPlayerInfo);
    }

    private static Exception error(int code, String message) {
        return new ApiException(new Status(code, message));
    }

    // The signed-in account's player, or null with the error in failure[0].
    private static Player player(Exception[] failure) {
        AuthHuaweiId account = HuaweiIdAuthManager.getAuthResult();
        if (!JosAppsClient.isInitialized()) {
            failure[0] = error(7018, "game service not initialized");
        } else if (account == null) {
            failure[0] = error(2002, "sign-in required");
        } else {
            return new Player(account);
        }
        return null;
    }

    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        Exception[] failure = new Exception[1];
        Player player = player(failure);
        if (player == null) {
            return Task.failure(failure[0]);
        }
        synchronized (PlayersClient.class) {
            players.add(player.getPlayerId());
        }
        return Task.success(player);
    }

    /**
     * Players and transactions live only in this process's static collections, so a restart
     * forgets every open GAMEBEGIN id.
     */
    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        if (!JosAppsClient.isInitialized()) {
            return Task.failure(error(7018, "game service not initialized"));
        }
        String transactionId;
        synchronized (PlayersClient.class) {
            if (!players.contains(playerId)) {
                return Task.failure(error(7014, "unknown player " + playerId));
            }
            if ("GAMEBEGIN".equals(eventType)) {
                transactionId = UUID.randomUUID().toString().replace("-", "");
                transactions.put(playerId + "/" + transactionId, SystemClock.uptimeMillis());
            } else if ("GAMEEND".equals(eventType) && transactions.remove(playerId + "/" + eventId) != null) {
                transactionId = eventId;
            } else {
                return Task.failure(error(7015, "no transaction " + eventId + " for " + eventType));
            }
        }
        return Task.success("{\"transactionId\":\"" + transactionId + "\"}");
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        Exception[] failure = new Exception[1];
        Player player = player(failure);
        if (player == null) {
            return Task.failure(failure[0]);
        }
        Long begin;
        synchronized (PlayersClient.class) {
            begin = transactions.get(player.getPlayerId() + "/" + transactionId);
        }
        if (begin == null) {
            return Task.failure(error(7006, "no extra info for transaction " + transactionId));
        }
        // Played time is whole minutes on this device's uptime clock since GAMEBEGIN, e.g. 150000
        // ms gives 2. Both boolean flags passed here are always false.
        int minutes = (int) ((SystemClock.uptimeMillis() - begin) / 60000);
        return Task.success(new PlayerExtraInfo(false, false, player.getOpenId(), player.getPlayerId(), minutes));
    }

    public Task<Void> savePlayerInfo(AppPlayerInfo info) {
        Exception[] failure = new Exception[1];
        Player player = player(failure);
        if (player == null) {
            return Task.failure(failure[0]);
        }
        if (!player.getPlayerId().equals(info.playerId)) {
            return Task.failure(error(7014, "not the signed-in player"));
        }
        synchronized (PlayersClient.class) {
            savedPlayerInfo.put(info.playerId, info);
        }
        return Task.success(null);
    }

    public void setGameTrialProcess(final GameTrialProcess process) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                process.onTrialTimeout();
                process.onCheckRealNameResult(false);
            }
        }, TRIAL_MILLIS);
    }
}
