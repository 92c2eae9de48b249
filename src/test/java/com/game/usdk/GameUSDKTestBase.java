/*
 * Base class for the Robolectric tests. Before each test it restores the static state of the SDK,
 * platform and HMS classes, marks HMS Core installed, starts SDKServer, builds a resumed
 * GameActivity and registers a switch-account listener. The helpers run the main looper (idle,
 * waitFor, nextDelay), answer pages the SDK started for a result (handBack), press dialog buttons
 * by their text, and search the events the server recorded. Every listener call appends a string
 * to results, and tests compare that list with the calls they expect.
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameUser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SDKServer;

/**
 * Runs each test from a fresh game: the SDK server stand-in on a free port, HMS Core installed, a
 * GameActivity that forwards to GameUSDK, and every listener call recorded in results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameUSDKTestBase {
    /**
     * The app id the server is started with; params() built with any other id makes the server
     * refuse login, as LoginTest shows.
     */
    protected static final String APPID = "1001";
    /**
     * Installing or removing this package decides whether game-service init succeeds or shows its
     * install dialog, as InitTest shows.
     */
    protected static final String HMS_CORE = "com.huawei.hwid";

    // Classes whose static state lasts the JVM; each test starts from their first values.
    private static final String[] STATEFUL = {
            "com.game.usdk.GameUSDK", "com.game.usdk.platform.HwhmsPlatformSDK",
            "com.game.usdk.manager.LoginTypeManager", "com.game.usdk.manager.AntiAddictionManager",
            "com.games37.h5gamessdk.SQGamesSDK", "com.games37.h5gamessdk.manager.LoginTypeManager",
            "com.huawei.hms.support.hwid.HuaweiIdAuthManager", "com.huawei.hms.iap.IapClient",
            "com.huawei.hms.jos.JosAppsClient", "com.huawei.hms.jos.games.PlayersClient",
            "com.huawei.hms.analytics.HiAnalytics"};
    /**
     * Stays null until the first resetStatics call. That call stores each non-final static field's
     * value keyed by its Field, and later calls restore from it.
     */
    private static Map<Field, Object> firstValues;

    /**
     * Holds one entry per listener call, in call order.
     */
    protected final List<String> results = new ArrayList<>();
    protected final Listener listener = new Listener();
    protected SDKServer server;
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    @Before
    public void startGame() throws Exception {
        resetStatics();
        setHmsCoreInstalled(true);
        server = new SDKServer(APPID);
        server.start();
        // setup() runs create, start, postCreate, resume and visible, so GameUSDK has received
        // onCreate, onStart and onResume before any test code runs.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // init fails with initFail -1 when no switch-account listener is set. This listener
        // records "switchAccount", which differs from Listener's "logout", so tests can tell which
        // listener heard a logout.
        GameUSDK.getInstance().setSwitchAccountListener(new GameULogoutListener() {
            @Override
            public void logoutSuccess() {
                results.add("switchAccount");
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Fields that are static and final cannot be reassigned, so collections and maps held in them
     * are emptied and other final values are left alone. Non-final fields are captured on the
     * first call and reset on every later call. For example, a static instance created during one
     * test is set back to the value seen at the first capture.
     */
    private static void resetStatics() throws Exception {
        boolean first = firstValues == null;
        if (first) {
            firstValues = new HashMap<>();
        }
        for (String name : STATEFUL) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers)) {
                    continue;
                }
                // Private fields need setAccessible before get and set. A null receiver reads or
                // writes the static field.
                field.setAccessible(true);
                Object value = field.get(null);
                if (Modifier.isFinal(modifiers)) {
                    if (value instanceof Collection) {
                        ((Collection<?>) value).clear();
                    } else if (value instanceof Map) {
                        ((Map<?, ?>) value).clear();
                    }
                } else if (first) {
                    firstValues.put(field, value);
                } else {
                    field.set(null, firstValues.get(field));
                }
            }
        }
    }

    /**
     * The SDK looks the package up through Robolectric's package manager. Installing it needs a
     * PackageInfo whose ApplicationInfo carries the same package name.
     */
    protected static void setHmsCoreInstalled(boolean installed) {
        org.robolectric.shadows.ShadowPackageManager packageManager =
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = HMS_CORE;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = HMS_CORE;
            packageManager.installPackage(info);
        } else {
            packageManager.removePackage(HMS_CORE);
        }
    }

    /**
     * The appkey is derived from the id, for example "key-1001". "server" points the SDK at this
     * test's server on its own port.
     */
    protected GameUParams params(String appid) {
        GameUParams params = new GameUParams();
        params.put("appid", appid);
        params.put("appkey", "key-" + appid);
        params.put("server", server.address());
        return params;
    }

    protected void init() {
        GameUSDK.getInstance().init(activity, params(APPID), listener);
        // idle runs the tasks already posted, so the init callback is in results when init()
        // returns.
        idle();
    }

    /** Logs in through the sign-in page, as on a device where no account has signed in yet. */
    protected void login() {
        // The sign-in page is handed back OK, and then the method waits for uid 10001, which comes
        // from the server.
        GameUSDK.getInstance().login(activity, listener);
        handBack(3000, Activity.RESULT_OK);
        waitFor(() -> results.contains("loginSuccess 10001"));
    }

    /**
     * The money value is fixed at 6. A blank productId sends pay down the price-based path, with
     * request code 3003.
     */
    protected GameUOrder order(String productId) {
        GameUOrder order = new GameUOrder();
        order.setCpOrderId("cp-" + productId);
        order.setProductId(productId);
        order.setProductName("60 gems");
        order.setMoney(6);
        return order;
    }

    protected static void idle() {
        // Runs main-looper tasks that are due now without advancing the clock, so delayed tasks
        // stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Milliseconds until the next task on the main looper. */
    protected static long nextDelay() {
        // For example, a task due at uptime 1,000,000 ms with the clock at 100,000 ms gives
        // 900,000.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    /** Runs the main looper until the condition holds, while background requests come back. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time because the looper clock does not move here. Sleeping
        // 10 ms lets background requests finish between passes, and an interrupt becomes an
        // AssertionError so the test fails.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Hands the page that the SDK started for requestCode back, as the page's own result. */
    protected void handBack(int requestCode, int resultCode) {
        // The SDK may start the page only after background work, so handBack waits for it.
        // Asserting requestCode catches a different page being started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, page.requestCode);
        // receiveResult delivers the result to GameActivity.onActivityResult and on to GameUSDK.
        // The page's intent is passed back as data only on RESULT_OK, and a cancel gets null.
        shadowOf(activity).receiveResult(page.intent, resultCode, resultCode == Activity.RESULT_OK ? page.intent : null);
        idle();
    }

    /** The texts of the latest dialog, one per line. */
    protected static String dialogText() {
        // Texts appear in depth-first view order, each followed by a newline.
        StringBuilder text = new StringBuilder();
        for (TextView view : textViews(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())) {
            text.append(view.getText()).append('\n');
        }
        return text.toString();
    }

    protected static void click(String buttonText) {
        // Only the latest dialog is searched. The first shown view whose text matches exactly is
        // clicked, and then the looper runs the work the click posted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (TextView view : textViews(dialog.getWindow().getDecorView(), new ArrayList<>())) {
            if (buttonText.contentEquals(view.getText()) && view.isShown()) {
                view.performClick();
                idle();
                return;
            }
        }
        // On failure the message lists every text in the dialog, so a wrong button label is easy
        // to see.
        fail("no button " + buttonText + " in " + dialogText());
    }

    /**
     * Walks the tree depth first. Buttons are TextViews, so dialog buttons are collected along
     * with plain labels.
     */
    private static List<TextView> textViews(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The first event of that code or name whose params hold the text, waiting for it. */
    protected Map<String, String> event(String event, String text) {
        // A one-slot array holds the match because the lambda can only capture effectively final
        // locals.
        Map<String, String>[] found = new Map[1];
        waitFor(() -> {
            for (Map<String, String> posted : events(event)) {
                if (posted.get("params").contains(text)) {
                    found[0] = posted;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Returns the events recorded so far, without waiting, in the order the server received them.
     */
    protected List<Map<String, String>> events(String event) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> posted : server.getEvents()) {
            if (event.equals(posted.get("event"))) {
                found.add(posted);
            }
        }
        return found;
    }

    protected void assertDialogShows(String text) {
        assertNotNull(ShadowDialog.getLatestDialog());
        if (!dialogText().contains(text)) {
            fail("dialog shows " + dialogText());
        }
    }

    /** Records each call of the game's listeners in results. */
    protected class Listener implements GameUInitListener, GameULoginListener, GameUPayListener, GameUExitListener,
            GameULogoutListener {
        @Override
        public void initSuccess() {
            results.add("initSuccess");
        }

        @Override
        public void initFail(int code, String msg) {
            // Only the code is recorded, so tests can match strings like "initFail -1" whatever
            // the message says.
            results.add("initFail " + code);
        }

        @Override
        public void loginSuccess(GameUser user) {
            results.add("loginSuccess " + user.getUid());
        }

        @Override
        public void loginFail(int code, String msg) {
            // The message is kept here because LoginTest matches the server's refusal text.
            results.add("loginFail " + code + " " + msg);
        }

        @Override
        public void paySuccess() {
            results.add("paySuccess");
        }

        @Override
        public void payFail(int code, String msg) {
            results.add("payFail " + code + " " + msg);
        }

        @Override
        public void exitSuccess() {
            results.add("exitSuccess");
        }

        @Override
        public void logoutSuccess() {
            // "logout" is recorded only through this listener; the base's switch-account listener
            // records "switchAccount".
            results.add("logout");
        }
    }
}
