package com.huawei.hms.jos.games.player;

/** Stand-in for HMS's player extra info (the HMS libraries are not served here). */
public class PlayerExtraInfo {
    private final boolean isRealName;
    private final boolean isAdult;
    private final String openId;
    private final String playerId;
    private final int playerDuration;

    public PlayerExtraInfo(boolean isRealName, boolean isAdult, String openId, String playerId, int playerDuration) {
        this.isRealName = isRealName;
        this.isAdult = isAdult;
        this.openId = openId;
        this.playerId = playerId;
        this.playerDuration = playerDuration;
    }

    public boolean getIsRealName() {
        return isRealName;
    }

    public boolean getIsAdult() {
        return isAdult;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPlayerId() {
        return playerId;
    }

    /** Minutes played in this session. */
    public int getPlayerDuration() {
        return playerDuration;
    }
}
