/*
 * Finds in-app purchases the user still owns through the HMS IAP client, asks the game server to
 * deliver each one, and consumes those the server accepts. queryPurchases pages through owned
 * purchases, and each purchase becomes an OrderInfo that requestDelivery posts to the server. A
 * success reply leads to consumption when the purchase state is 0. Failed queries and failed
 * deliveries are retried through the internal handler, with a delay that doubles each time. The
 * two retry maps hold the attempt count and the delay for each key: query retries are keyed by
 * continuation token and delivery retries by signature, so both kinds share the same maps.
 */
package com.game.usdk.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.game.usdk.GameUSDK;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OrderManager {
    // 重试间隔基准时间（毫秒）
    private final long BASE_RETRY_TIME = 4000;
    // 查询购买信息事件
    private final int EVENT_QUERY_PURCHASES = 9527;
    // 请求发货事件
    private final int EVENT_REQUEST_DELIVERY = 9528;
    // 最大请求次数
    private static final int MAX_REQUEST_COUNT = 6;
    // 次方（每次重试的间隔时间，是上次的pow倍）
    private static final int POW = 2;
    // 请求发货接口
    private static final String REQUEST_DELIVERY_URL = "https://pay.example/charge_android_sdk/pay_to_game/huawei/%s";
    // 内部handler
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs scheduled retries on the looper of the thread that built this object. It calls
            // the internal methods rather than the reset-first entry points, so the backoff keeps
            // growing across retries.
            if (msg.what == EVENT_QUERY_PURCHASES) {
                // A null token, meaning the first page, is carried through as null.
                String continuationToken = msg.obj != null ? (String) msg.obj : null;
                obtainOwnedPurchases(continuationToken);
            } else if (msg.what == EVENT_REQUEST_DELIVERY) {
                requestDelivery((OrderInfo) msg.obj);
            }
        }
    };
    // 记录轮询查询订单请求次数，key为查询标识，value为请求次数
    private Map<String, Integer> retryCounts = new HashMap<String, Integer>();
    // 记录轮询查询订单请求时间间隔，key为查询标识，value为时间间隔
    private Map<String, Long> retryTimes = new HashMap<String, Long>();

    /**
     * HMS SDK版本
     */
    private String hmsSdkVersion;

    /**
     * The version is sent as the "version" field of every delivery request.
     */
    public OrderManager(String hmsSdkVersion) {
        this.hmsSdkVersion = hmsSdkVersion;
    }

    private static void writeLog(String log) {
        LoggerU.i("[HWHMS] log: " + log);
    }

    private static Context getContext() {
        return GameUSDK.getInstance().getContext();
    }

    void queryPurchases(final String continuationToken) {
        // If this token already has an entry, the backoff restarts. A scheduled retry calls
        // obtainOwnedPurchases directly, so its count keeps its value.
        tryResetQueryPurchases(continuationToken);
        obtainOwnedPurchases(continuationToken);
    }

    /**
     * Requests one page of owned purchases, of price type 0 only. On success this token's retry
     * state is cleared and each purchase is delivered; on failure a retry is scheduled.
     */
    private void obtainOwnedPurchases(final String continuationToken) {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setContinuationToken(continuationToken);
        ownedPurchasesReq.setPriceType(0);
        IapClient iapClient = Iap.getIapClient(getContext());

        Task<OwnedPurchasesResult> task = iapClient.obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // This is cleared before the null check, so a null result also ends the backoff
                // for this token and schedules no retry.
                retryCounts.remove(continuationToken);
                retryTimes.remove(continuationToken);
                if (null == result) {
                    writeLog("obtainOwnedPurchases result is null");
                    return;
                }
                writeLog("obtainOwnedPurchases, success");
                writeLog(result.getInAppSignature().toString());
                if (null != result.getInAppPurchaseDataList()) {
                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                    // The signatures are matched to the purchase data by index, so both lists need
                    // the same length.
                    List<String> inAppSignatureList = result.getInAppSignature();
                    for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                        String inAppPurchaseData = inAppPurchaseDataList.get(i);
                        String inAppSignature = inAppSignatureList.get(i);
                        OrderInfo orderInfo = new OrderInfo(inAppPurchaseData, inAppSignature);
                        // If this signature is already being retried, its backoff restarts before
                        // the new delivery attempt.
                        tryResetRequestDelivery(orderInfo);
                        requestDelivery(orderInfo);
                    }
                }
                // If continuationToken is not empty, call obtainOwnedPurchases again.
                if (!TextUtils.isEmpty(result.getContinuationToken())) {
                    // The next page goes through queryPurchases, so its token's backoff is reset
                    // if it was already tracked.
                    queryPurchases(result.getContinuationToken());
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                writeLog("obtainOwnedPurchases, type=" + 0 + ", " + e.getMessage());
                retryQueryPurchases(continuationToken);
            }
        });
    }

    /**
     * Resets only keys that are already tracked. After a reset the next failure yields count 2 and
     * 8000 ms, not 4000 ms. An untracked token stays absent, so retryQueryPurchases starts it at
     * count 1 and 4000 ms.
     */
    private void tryResetQueryPurchases(String continuationToken) {
        Integer count = retryCounts.get(continuationToken);
        if (count != null) {
            retryCounts.put(continuationToken, 1);
            retryTimes.put(continuationToken, BASE_RETRY_TIME);
        }
    }

    /**
     * Worked schedule: the first failure gives count 1 and 4000 ms, then 2/8000, 3/16000, 4/32000,
     * 5/64000 and 6/128000 ms. The next failure finds count 6 and stops, so at most six retries
     * follow the first attempt. Entries stay in the maps after giving up; only a success removes
     * them.
     */
    private void retryQueryPurchases(String continuationToken) {
        Integer count = retryCounts.get(continuationToken);
        if (count == null) {
            count = 1;
        } else if (count >= MAX_REQUEST_COUNT) {
            return;
        } else {
            count += 1;
        }
        Long time = retryTimes.get(continuationToken);
        if (time == null) {
            time = BASE_RETRY_TIME;
        } else {
            time = time * POW;
        }
        writeLog("queryPurchases retry count:" + count + ", time:" + time);
        retryCounts.put(continuationToken, count);
        retryTimes.put(continuationToken, time);

        // The token travels as the message object and is read back in handleMessage.
        Message message = handler.obtainMessage(EVENT_QUERY_PURCHASES, continuationToken);
        handler.sendMessageDelayed(message, time);
    }

    private void tryResetRequestDelivery(OrderInfo orderInfo) {
        Integer count = retryCounts.get(orderInfo.signature);
        if (count != null) {
            retryCounts.put(orderInfo.signature, 1);
            retryTimes.put(orderInfo.signature, BASE_RETRY_TIME);
        }
    }

    /**
     * Entry point for delivering a single purchase. Like the query path, it resets any existing
     * backoff for this signature before sending.
     */
    void requestDelivery(String purchaseData, String signature) {
        OrderInfo orderInfo = new OrderInfo(purchaseData, signature);
        tryResetRequestDelivery(orderInfo);
        requestDelivery(orderInfo);
    }


    /**
     * Posts the signature and the purchase data, Base64-encoded without line wraps, to a URL built
     * from the app id. It does not touch retry state, which lets the handler call it for scheduled
     * retries.
     */
    void requestDelivery(final OrderInfo orderInfo) {
        HashMap<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("version", hmsSdkVersion);
        reqMap.put("notifycationSignature", orderInfo.signature);
        reqMap.put("statusUpdateNotification", Base64.encodeToString(orderInfo.purchaseData.getBytes(), Base64.NO_WRAP));

        SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(getContext(), false);
        String url = String.format(REQUEST_DELIVERY_URL, GameUSDK.getInstance().getAppId());

        sdkNetworkApi.postRequest(url, reqMap, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                LoggerU.i(" handlePayresult onSuccess, msg：" + msg + ", data:" + data);

                try {
                    // Retry state is cleared as soon as the server reports success, before the
                    // purchase data is parsed. A JSONException below therefore schedules a fresh
                    // backoff starting at count 1.
                    retryCounts.remove(orderInfo.signature);
                    retryTimes.remove(orderInfo.signature);

                    InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(orderInfo.purchaseData);
                    // Only purchase state 0 is consumed. Any other state returns here with retry
                    // state already cleared.
                    if (inAppPurchaseDataBean.getPurchaseState() != 0) {
                        return;
                    }
                    // consume purchases.
                    ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
                    consumeOwnedPurchaseReq.setDeveloperChallenge(inAppPurchaseDataBean.getDeveloperChallenge());
                    consumeOwnedPurchaseReq.setPurchaseToken(inAppPurchaseDataBean.getPurchaseToken());
                    IapClient iapClient = Iap.getIapClient(getContext());
                    // No listener is attached to the returned task, so the consume outcome is not
                    // observed here.
                    iapClient.consumeOwnedPurchase(consumeOwnedPurchaseReq);
                } catch (JSONException e) {
                    writeLog("delivery fail");
                    e.printStackTrace();
                    retryRequestDelivery(orderInfo);
                }
            }

            @Override
            public void onError(int code, String msg, String data) {
                LoggerU.e("handlePayresult onError, code:" + code + ",msg:" + msg);

                // Only these four codes trigger a retry. Any other code is only logged, and the
                // order keeps whatever retry state it had.
                if (code == -2
                    || code == -3
                    || code == -10
                    || code == -12
                ) {
                    retryRequestDelivery(orderInfo);
                } else {
                    // 其他未定义异常
                    writeLog("下单信息错误，请联系客服，错误码：" + code);
                }
            }

            @Override
            public void onNetError(String errorMsg) {
                LoggerU.e("handlePayresult onNetError, msg:" + errorMsg);
                // 这里启动重试
                retryRequestDelivery(orderInfo);
            }
        });
    }


    /**
     * Same schedule as retryQueryPurchases but keyed by signature: 4000 ms doubling up to 128000
     * ms, six retries at most.
     */
    private void retryRequestDelivery(OrderInfo orderInfo) {
        Integer count = retryCounts.get(orderInfo.signature);
        if (count == null) {
            count = 1;
        } else if (count >= MAX_REQUEST_COUNT) {
            return;
        } else {
            count += 1;
        }
        Long time = retryTimes.get(orderInfo.signature);
        if (time == null) {
            time = BASE_RETRY_TIME;
        } else {
            time = time * POW;
        }
	    writeLog("retryRequestDelivery retry count:" + count + ", time:" + time);
        retryCounts.put(orderInfo.signature, count);
        retryTimes.put(orderInfo.signature, time);
        Message message = handler.obtainMessage(EVENT_REQUEST_DELIVERY, orderInfo);
	    handler.sendMessageDelayed(message, time);
    }

    // 订单信息
    private static class OrderInfo {
        /**
         * The purchase JSON string. It is parsed into InAppPurchaseData for consumption and sent
         * Base64-encoded to the server.
         */
        private String purchaseData;
        /**
         * Also serves as the key in both retry maps, so orders sharing a signature share retry
         * state.
         */
        private String signature;

        public OrderInfo(String purchaseData, String signature) {
            this.purchaseData = purchaseData;
            this.signature = signature;
        }
    }
}
