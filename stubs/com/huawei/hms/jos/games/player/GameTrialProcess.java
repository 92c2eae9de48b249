package com.huawei.hms.jos.games.player;

/** Stand-in for HMS's trial callback (the HMS libraries are not served here). */
public interface GameTrialProcess {
    void onTrialTimeout();

    void onCheckRealNameResult(boolean realNameVerified);
}
