package com.huawei.hms.jos.games;

/** Stand-in for HMS's saved player info (the HMS libraries are not served here). */
public class AppPlayerInfo {
    public String area;
    public String rank;
    public String role;
    public String sociaty;
    public String playerId;
}
