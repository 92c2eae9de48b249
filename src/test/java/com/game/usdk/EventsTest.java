/*
 * Tests how events reach the server as statistics events, whether they come from the H5 SDK
 * through SQGamesSDK.sendEvent or from SDK actions such as pay. The tests find posted events with
 * the base's event(), which waits for an event of a given name whose params contain a marker text.
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.game.usdk.manager.LoginTypeManager;
import com.games37.h5gamessdk.SQGamesSDK;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class EventsTest extends GameUSDKTestBase {

    /**
     * The page value doubles as the marker text that event() looks for in the posted params.
     */
    private static HashMap<String, String> eventParams(String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", value);
        return params;
    }

    @Test
    public void listedH5EventReachesServerAndUnlistedDoesNot() throws Exception {
        init();
        // Code 1012 is not forwarded. Code 1017 is forwarded with main_type 118, sub_type 11802
        // and its params serialized as JSON.
        SQGamesSDK.getInstance().sendEvent(1012, eventParams("unlisted"));
        SQGamesSDK.getInstance().sendEvent(1017, eventParams("listed"));
        Map<String, String> event = event("data_statistics", "listed");
        assertEquals("118/11802/{\"page\":\"listed\"}", event.get("main_type") + "/" + event.get("sub_type") + "/"
                + event.get("params"));
        // Waiting gives the unlisted event time to arrive if it were going to, so the count of one
        // confirms it was dropped.
        Thread.sleep(200);
        assertEquals(1, events("data_statistics").size());
    }

    @Test
    public void payCancelEventArrivesWithItsCode() {
        init();
        login();
        GameUSDK.getInstance().pay(activity, order("gems60"), listener);
        // The billing page ends unpaid here, so handing it back OK still produces event 6044 with
        // code 60000.
        handBack(3001, Activity.RESULT_OK);
        event("6044", "\"code\":\"60000\"");
    }

    @Test
    public void h5LoginTypeIsCarriedOverAtLogin() {
        // The login type is set before init so that login copies it into the SDK's own
        // LoginTypeManager, and later forwarded events carry it as login_type.
        com.games37.h5gamessdk.manager.LoginTypeManager.setLoginType("wechat");
        init();
        login();
        assertEquals("wechat", LoginTypeManager.getLoginType());
        SQGamesSDK.getInstance().sendEvent(1001, eventParams("after login"));
        assertEquals("wechat", event("data_statistics", "after login").get("login_type"));
    }
}
