/*
 * Tests payment: a paid purchase is delivered to the server and consumed, a blank product id goes
 * through the price-based page, an undelivered purchase is delivered again at the next login, and
 * a failing purchases query is retried. IapTestSwitch.setPurchasesPaid makes the purchase page end
 * paid. nothingOwned checks the owned purchases, which are empty once the purchase is consumed,
 * and onlyOrder asserts that the server holds exactly one order.
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapTestSwitch;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class PayTest extends GameUSDKTestBase {

    private boolean nothingOwned() {
        // The task's result is read at once, without waiting, and an empty list means every
        // purchase has been consumed.
        return Iap.getIapClient(activity).obtainOwnedPurchases(new OwnedPurchasesReq()).getResult()
                .getInAppPurchaseDataList().isEmpty();
    }

    private Map<String, String> onlyOrder() {
        assertEquals(1, server.getOrders().size());
        return server.getOrders().values().iterator().next();
    }

    @Test
    public void paidPurchaseIsDeliveredAndConsumed() {
        init();
        login();
        IapTestSwitch.setPurchasesPaid(true);
        GameUSDK.getInstance().pay(activity, order("gems60"), listener);
        handBack(3001, Activity.RESULT_OK);
        // Index 2 follows initSuccess and loginSuccess.
        assertEquals("paySuccess", results.get(2));
        // Consumption comes after delivery, so the test waits for it before checking the order.
        waitFor(this::nothingOwned);
        Map<String, String> order = onlyOrder();
        assertEquals("cp-gems60", order.get("cp_order_id"));
        assertEquals("10001", order.get("uid"));
        // ext carries version 6, the same value the anti-addiction checks send.
        assertTrue(order.get("ext").contains("\"version\":\"6\""));
        assertTrue(order.containsKey("purchase_token"));
    }

    @Test
    public void blankProductIdFallsBackToPayWithPrice() {
        init();
        login();
        IapTestSwitch.setPurchasesPaid(true);
        GameUSDK.getInstance().pay(activity, order(""), listener);
        handBack(3003, Activity.RESULT_OK);
        assertEquals("paySuccess", results.get(2));
        waitFor(this::nothingOwned);
        assertTrue(onlyOrder().containsKey("purchase_token"));
    }

    @Test
    public void undeliveredPurchaseIsRedeliveredByNextQuery() throws Exception {
        init();
        login();
        IapTestSwitch.setPurchasesPaid(true);
        GameUSDK.getInstance().pay(activity, order("gems60"), listener);
        // The order is on the server before the page returns. Stopping the server now makes only
        // the later delivery fail, while the pay callback still reports success.
        waitFor(() -> !server.getOrders().isEmpty());
        server.stop();
        handBack(3001, Activity.RESULT_OK);
        assertEquals("paySuccess", results.get(2));
        // The delivery fails and waits for its first retry.
        waitFor(() -> nextDelay() <= 4000);
        assertTrue(!nothingOwned());

        server.start();
        // Once the server is back, a silent login queries owned purchases again, and that delivers
        // and consumes the waiting purchase.
        GameUSDK.getInstance().login(activity, listener);
        waitFor(this::nothingOwned);
        assertTrue(onlyOrder().containsKey("purchase_token"));
    }

    @Test
    public void failingQueryRetriesWithDoublingDelayAndStopsAfterSix() {
        init();
        // Not signed in: the owned purchases query fails, and so does the order.
        GameUSDK.getInstance().pay(activity, order("gems60"), listener);
        waitFor(() -> results.size() == 2);
        assertTrue(results.get(1).startsWith("payFail -1"));

        List<Long> delays = new ArrayList<>();
        // Each round records the next delay in whole seconds and advances the clock by it, which
        // runs that retry. The loop stops once the next task is more than 130 s away or after 10
        // rounds. Delays double from 4 s: 4, 8, 16, 32, 64, 128 is six retries, so there is no
        // seventh at 256.
        for (int i = 0; i < 10 && nextDelay() <= 130000; i++) {
            delays.add(Math.round(nextDelay() / 1000.0));
            ShadowLooper.idleMainLooper(nextDelay(), java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(Arrays.asList(4L, 8L, 16L, 32L, 64L, 128L), delays);
    }
}
