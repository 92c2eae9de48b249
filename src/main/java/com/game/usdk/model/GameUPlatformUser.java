/*
 * Filled by a channel after its own login and passed to Platform.loginVerifyToken, which sends
 * each field to the SDK server.
 */
package com.game.usdk.model;

import android.content.Context;

/**
 * The channel's account as the SDK server verifies it: puid, ptoken, puname and the channel's
 * pdata.
 */
public class GameUPlatformUser {
    private String ptoken;
    private String puid;
    private String puname;
    private String pdata;

    /**
     * The context is not used; every field stays null until set, and a null field is sent as an
     * empty value.
     */
    public GameUPlatformUser(Context context) {
    }

    public String getPtoken() {
        return ptoken;
    }

    public void setPtoken(String ptoken) {
        this.ptoken = ptoken;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getPuname() {
        return puname;
    }

    public void setPuname(String puname) {
        this.puname = puname;
    }

    public String getPdata() {
        return pdata;
    }

    public void setPdata(String pdata) {
        this.pdata = pdata;
    }
}
