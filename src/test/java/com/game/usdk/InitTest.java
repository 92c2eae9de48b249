/*
 * Tests init. It succeeds when the game service inits, and fails with code -1 when no
 * switch-account listener is set. With HMS Core missing, init gives no callback; instead it shows
 * a dialog and posts event 6012 with code 907135003, and the dialog's button retries init.
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class InitTest extends GameUSDKTestBase {

    @Test
    public void initSucceedsOnceTheGameServiceInits() {
        init();
        assertEquals(Collections.singletonList("initSuccess"), results);
    }

    @Test
    public void initFailsWithoutSwitchAccountListener() {
        // The base registers a switch-account listener before each test, so it is cleared here.
        GameUSDK.getInstance().setSwitchAccountListener(null);
        init();
        assertEquals(Collections.singletonList("initFail -1"), results);
    }

    @Test
    public void failingGameServiceInitShowsDialogWhoseButtonRetries() {
        setHmsCoreInstalled(false);
        init();
        // While the install dialog is up, no init callback has been made.
        assertEquals(Collections.emptyList(), results);
        assertDialogShows("需要先安装HMS Core，才能使用游戏服务。");
        assertTrue(event("6012", "需要安装HMS").get("params").contains("\"code\":\"907135003\""));

        // HMS Core is reinstalled before the click so that the retry triggered by the button
        // succeeds.
        setHmsCoreInstalled(true);
        click("去安装");
        assertEquals(Arrays.asList("initSuccess"), results);
    }
}
