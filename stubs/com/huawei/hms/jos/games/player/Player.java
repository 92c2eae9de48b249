package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for HMS's game player (the HMS libraries are not served here): made from the
 * signed-in account, its player id drawn from the open id and its values signed with SHA-256.
 */
public class Player {
    private final AuthHuaweiId account;
    private final String playerId;
    private final String signTs;

    public Player(AuthHuaweiId account) {
        this.account = account;
        this.playerId = sha256(account.getOpenId()).substring(0, 20);
        this.signTs = String.valueOf(System.currentTimeMillis());
    }

    static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getAccessToken() {
        return account.getAccessToken();
    }

    public String getDisplayName() {
        return account.getDisplayName();
    }

    public String getOpenId() {
        return account.getOpenId();
    }

    public String getOpenIdSign() {
        return sha256(account.getOpenId() + account.getAccessToken());
    }

    public String getPlayerId() {
        return playerId;
    }

    /**
     * This is a SHA-256 hash made on the device, whereas HMS hands out a player sign made by its
     * servers.
     */
    public String getPlayerSign() {
        return sha256(playerId + signTs + account.getAccessToken());
    }

    public String getSignTs() {
        return signTs;
    }

    /**
     * Always 1 in this stub, whereas HMS returns the player's actual level.
     */
    public int getLevel() {
        return 1;
    }
}
