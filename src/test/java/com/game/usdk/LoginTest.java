/*
 * Tests login: through the sign-in page, a silent second login, a cancelled sign-in with a retry
 * dialog, a login that must first re-init the game service, and a refusal from the server. Each
 * path hands back the sign-in page (request code 3000) where one opens, and waits for the result.
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends GameUSDKTestBase {

    @Test
    public void loginThroughSignInPageEndsWithServerUid() {
        init();
        login();
        assertEquals(Arrays.asList("initSuccess", "loginSuccess 10001"), results);

        // Signed in now, the next login is silent and the server knows the player.
        GameUSDK.getInstance().login(activity, listener);
        // No page is handed back here: a silent login starts none, and the third result still
        // arrives.
        waitFor(() -> results.size() == 3);
        assertEquals("loginSuccess 10001", results.get(2));
    }

    @Test
    public void cancelledSignInShowsDialogWhoseRetrySignsIn() {
        init();
        GameUSDK.getInstance().login(activity, listener);
        // Cancelling sign-in shows a dialog and posts event 6023 with code 2012.
        handBack(3000, Activity.RESULT_CANCELED);
        assertDialogShows("您取消了登录操作。");
        event("6023", "\"code\":\"2012\"");

        click("重新登录");
        handBack(3000, Activity.RESULT_OK);
        waitFor(() -> results.contains("loginSuccess 10001"));
    }

    @Test
    public void loginBeforeGameServiceInitsInitsItThenSignsIn() {
        setHmsCoreInstalled(false);
        init();
        // init failed while HMS Core was missing. login re-inits the game service first, and the
        // only callback is loginSuccess, so the earlier init is never answered.
        setHmsCoreInstalled(true);
        GameUSDK.getInstance().login(activity, listener);
        handBack(3000, Activity.RESULT_OK);
        waitFor(() -> !results.isEmpty());
        assertEquals(Arrays.asList("loginSuccess 10001"), results);
    }

    @Test
    public void laterInitAnswersInitSuccessAfterLoginsReInitFailed() {
        setHmsCoreInstalled(false);
        init();
        GameUSDK.getInstance().login(activity, listener);
        idle();
        // With HMS Core still missing, login's re-init fails and shows a dialog, and dismissing it
        // answers nothing. The later init then gives initSuccess, and the failed login adds
        // nothing to results.
        ShadowDialog.getLatestDialog().dismiss();
        setHmsCoreInstalled(true);
        init();
        waitFor(() -> !results.isEmpty());
        assertEquals(Arrays.asList("initSuccess"), results);
    }

    @Test
    public void serverRefusalEndsInLoginFail() {
        // login follows init without idling. The init callback is first in results, and the
        // server's refusal text reaches loginFail unchanged with code -1.
        GameUSDK.getInstance().init(activity, params("wrong-appid"), listener);
        GameUSDK.getInstance().login(activity, listener);
        handBack(3000, Activity.RESULT_OK);
        waitFor(() -> results.size() == 2);
        assertEquals("loginFail -1 appid wrong-appid is not served", results.get(1));
    }
}
