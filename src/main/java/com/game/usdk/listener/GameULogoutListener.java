/*
 * Told that a logout finished; GameUSDK also keeps one as switch-account listener.
 */
package com.game.usdk.listener;

public interface GameULogoutListener {
    void logoutSuccess();
}
