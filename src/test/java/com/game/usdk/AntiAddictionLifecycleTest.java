/*
 * Tests the anti-addiction checks, the trial timeout, and how Activity lifecycle changes affect
 * the floating buoy, game transactions and scheduled checks. Each test runs against the game that
 * GameUSDKTestBase builds. The tests reach scheduled work by moving Robolectric's main-looper
 * clock forward. They read what reached the server from the check requests that `server` records.
 * Each test calls init() first because the base resets SDK statics before every test, and most
 * also call login().
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.game.usdk.listener.GameURealNameListener;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

public class AntiAddictionLifecycleTest extends GameUSDKTestBase {
    /**
     * One minute in milliseconds, so 15 * MINUTES is 900000, the gap between checks that the
     * assertions expect.
     */
    private static final long MINUTES = 60 * 1000L;

    /**
     * findViewWithTag returns null when no view carries BuoyClient.VIEW_TAG, so getVisibility on
     * the result only works once the buoy is attached, which here means after login.
     */
    private View buoy() {
        return activity.getWindow().getDecorView().findViewWithTag(BuoyClient.VIEW_TAG);
    }

    @Test
    public void antiAddictionCheckReachesServerIsRescheduledAndAnswersTheGame() throws Exception {
        init();
        // A query made before login is answered by the check that login starts.
        List<String> answers = new ArrayList<>();
        // Each answer is recorded as "isRealName isAdult", so "false false" means neither
        // real-name nor adult.
        GameURealNameListener realNameListener = (isRealName, isAdult) -> answers.add(isRealName + " " + isAdult);
        GameUSDK.getInstance().queryAntiAddiction(activity, realNameListener);
        login();
        // Exactly one answer exists by the time login returns, so the query made before login was
        // answered once and not dropped.
        assertEquals(Arrays.asList("false false"), answers);
        // The check is sent off the main thread, so waitFor keeps pumping the looper until the
        // server has recorded it.
        waitFor(() -> server.getAntiAddictionChecks().size() == 1);
        Map<String, String> check = server.getAntiAddictionChecks().get(0);
        JSONObject pdata = new JSONObject(check.get("pdata"));
        // pdata arrives as a JSON string, and the first check reports zero minutes played.
        assertEquals(Arrays.asList("1", "0", "0", "0", "6"), Arrays.asList(pdata.getString("full_fcm_info"),
                pdata.getString("IsRealName"), pdata.getString("IsAdult"), pdata.getString("PlayerDuration"),
                pdata.getString("version")));
        assertEquals("10001", new JSONObject(check.get("extdata")).getString("uid"));
        // The next main-looper task is due about 15 minutes out (within 1000 ms), which shows the
        // check was rescheduled.
        assertEquals(15 * MINUTES, nextDelay(), 1000);

        // Advancing the clock 15 minutes runs the rescheduled check, and it reports 15 as
        // PlayerDuration: one interval of play.
        ShadowLooper.idleMainLooper(15 * MINUTES, java.util.concurrent.TimeUnit.MILLISECONDS);
        waitFor(() -> server.getAntiAddictionChecks().size() == 2);
        assertEquals("15", new JSONObject(server.getAntiAddictionChecks().get(1).get("pdata")).getString("PlayerDuration"));

        // A query made after login sends a new check to the server rather than answering from the
        // earlier one.
        GameUSDK.getInstance().queryAntiAddiction(activity, realNameListener);
        waitFor(() -> server.getAntiAddictionChecks().size() == 3);
        assertEquals(Arrays.asList("false false", "false false"), answers);
    }

    @Test
    public void trialTimeoutShowsDialogWhoseRealNameButtonLogsOut() {
        init();
        // With no login, advancing the clock by PlayersClient.TRIAL_MILLIS is enough to raise the
        // trial-over dialog.
        ShadowLooper.idleMainLooper(PlayersClient.TRIAL_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertDialogShows("试玩时间结束");
        click("立即实名");
        // The button produces no callback of its own, only the switch-account notice that the
        // base's listener records after init's initSuccess.
        assertEquals(Arrays.asList("initSuccess", "switchAccount"), results);
    }

    @Test
    public void lifecycleShowsBuoySubmitsTransactionsAndDropsChecks() {
        init();
        login();
        assertEquals(View.VISIBLE, buoy().getVisibility());
        controller.pause();
        assertEquals(View.GONE, buoy().getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, buoy().getVisibility());

        // Login opened one transaction. Its id is kept to show that a restart opens a different
        // one instead of reusing it.
        String begun = PlayersClient.getOpenTransactions().iterator().next();
        controller.pause().stop();
        assertTrue(PlayersClient.getOpenTransactions().isEmpty());
        controller.restart().resume();
        assertEquals(1, PlayersClient.getOpenTransactions().size());
        assertTrue(!PlayersClient.getOpenTransactions().contains(begun));

        // While the Activity runs, a check is due within 15 minutes; after destroy, waitFor sees
        // the nearest task further away, so the pending check was removed.
        waitFor(() -> nextDelay() <= 15 * MINUTES);
        controller.pause().stop().destroy();
        waitFor(() -> nextDelay() > 15 * MINUTES);

        // Clearing the log leaves only the lines written by the three calls below.
        ShadowLog.clear();
        GameUSDK.getInstance().onNewIntent(new Intent());
        GameUSDK.getInstance().onConfigurationChanged(new Configuration());
        GameUSDK.getInstance().onRequestPermissionResult(1, new String[0], new int[0]);
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameUSDK")) {
            logged.append(item.msg).append(';');
        }
        // Each forwarded call writes exactly one line under the GameUSDK tag, in the order it was
        // called.
        assertEquals("[HWHMS] log: onNewIntent;[HWHMS] log: onConfigurationChanged;[HWHMS] log: onRequestPermissionResult;",
                logged.toString());
    }
}
