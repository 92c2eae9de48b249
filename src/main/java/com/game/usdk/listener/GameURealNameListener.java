package com.game.usdk.listener;

/**
 * Handed to queryAntiAddiction; the Huawei channel answers it once, with the player's real-name
 * and adult status, when its next anti-addiction check succeeds.
 */
public interface GameURealNameListener {
    void realNameResult(boolean isRealName, boolean isAdult);
}
