package com.huawei.hms.iap;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for HMS's IAP client (the HMS libraries are not served here). It needs a signed-in
 * Huawei ID (60050), refuses a blank product id (60003) and a product that is owned and not yet
 * consumed (60051). Its purchase page is an intent that the caller starts for a result and hands
 * back; a paid page makes a signed purchase, owned until consumed.
 */
public class IapClient {
    public static final String ACTION_PURCHASE = "com.huawei.hms.stand_in.PURCHASE";

    /**
     * Only this static flag decides whether a purchase page counts as paid. No checkout screen or
     * payment server is involved here, unlike HMS IAP, whose purchase intent opens a real payment
     * page.
     */
    static boolean paid;
    // Owned, unconsumed purchases: their data and signatures.
    private static final List<String[]> owned = new ArrayList<>();

    private final Context context;

    IapClient(Context context) {
        this.context = context;
    }

    private static IapApiException error(int code, String message, Intent resolution) {
        return new IapApiException(new Status(code, message, resolution));
    }

    private IapApiException notSignedIn() {
        return error(60050, "not signed in", HuaweiIdAuthManager.getService(context,
                HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).getSignInIntent());
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        if (HuaweiIdAuthManager.getAuthResult() == null) {
            return Task.failure(notSignedIn());
        }
        return Task.success(new IsEnvReadyResult());
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        if (req.getProductId() == null || req.getProductId().trim().isEmpty()) {
            return Task.failure(error(60003, "product id invalid", null));
        }
        return purchasePage(req.getProductId(), "", "", req.getPriceType(), req.getDeveloperPayload());
    }

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        return purchasePage(req.getProductId(), req.getProductName(), req.getAmount(), req.getPriceType(),
                req.getDeveloperPayload());
    }

    private Task<PurchaseIntentResult> purchasePage(String productId, String productName, String amount, int priceType,
                                                    String developerPayload) {
        if (HuaweiIdAuthManager.getAuthResult() == null) {
            return Task.failure(notSignedIn());
        }
        synchronized (owned) {
            for (String[] purchase : owned) {
                if (!productId.isEmpty() && productId.equals(json(purchase[0]).optString("productId"))) {
                    return Task.failure(error(60051, "product owned", null));
                }
            }
        }
        Intent page = new Intent(ACTION_PURCHASE)
                .putExtra("productId", productId)
                .putExtra("productName", productName)
                .putExtra("price", amount)
                .putExtra("kind", priceType)
                .putExtra("developerPayload", developerPayload);
        return Task.success(new PurchaseIntentResult(new Status(0, "success", page)));
    }

    /**
     * The result is built from the intent's own extras and the paid flag, not from what a checkout
     * returned. An intent with any other action gives code -1.
     */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null || !ACTION_PURCHASE.equals(data.getAction())) {
            return new PurchaseResultInfo(-1, null, null, "not a purchase result");
        }
        if (!paid) {
            return new PurchaseResultInfo(60000, null, null, "cancelled");
        }
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("orderId", UUID.randomUUID().toString());
            purchase.put("packageName", context.getPackageName());
            purchase.put("productId", data.getStringExtra("productId"));
            purchase.put("productName", data.getStringExtra("productName"));
            purchase.put("price", data.getStringExtra("price"));
            purchase.put("kind", data.getIntExtra("kind", 0));
            purchase.put("developerPayload", data.getStringExtra("developerPayload"));
            purchase.put("purchaseToken", UUID.randomUUID().toString());
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String purchaseData = purchase.toString();
        String signature = sign(purchaseData);
        synchronized (owned) {
            owned.add(new String[]{purchaseData, signature});
        }
        return new PurchaseResultInfo(0, purchaseData, signature, "success");
    }

    /**
     * The continuation token is never read, and every matching purchase comes back in a single
     * page with a null token.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        if (HuaweiIdAuthManager.getAuthResult() == null) {
            return Task.failure(notSignedIn());
        }
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        synchronized (owned) {
            for (String[] purchase : owned) {
                if (json(purchase[0]).optInt("kind") == req.getPriceType()) {
                    data.add(purchase[0]);
                    signatures.add(purchase[1]);
                }
            }
        }
        return Task.success(new OwnedPurchasesResult(data, signatures, null));
    }

    public Task<Void> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        synchronized (owned) {
            for (Iterator<String[]> it = owned.iterator(); it.hasNext(); ) {
                if (json(it.next()[0]).optString("purchaseToken").equals(req.getPurchaseToken())) {
                    it.remove();
                    return Task.success(null);
                }
            }
        }
        return Task.failure(error(-1, "purchase not owned", null));
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * The signature is an unkeyed hex SHA-256 digest of the data. Unlike a real HMS IAP signature,
     * it cannot be verified with the app's IAP public key.
     */
    private static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
