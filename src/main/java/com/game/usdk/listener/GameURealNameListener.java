package com.game.usdk.listener;

/**
 * Handed to queryAntiAddiction; the Huawei channel keeps it but reports the check to the SDK
 * server instead of calling it back.
 */
public interface GameURealNameListener {
}
