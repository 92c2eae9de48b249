/*
 * Connects the game SDK's Platform base class to Huawei HMS. initPlatform sets up analytics, the
 * buoy, the trial-time callback, channel info, push and in-app messaging, then starts the Jos game
 * service; only that service's success answers initSuccess. Login tries silent Huawei ID sign-in
 * first, falls back to the sign-in screen, then fetches the game Player and passes its signed
 * fields to loginVerifyToken. Payment checks the IAP environment and buys by product ID, retrying
 * by price when the ID is invalid; screen results return through onActivityResult, keyed by the
 * request codes. Session state lives in static fields shared by all instances, and a main-looper
 * handler runs delayed game-begin retries, anti-addiction re-checks and the exit confirmation.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.manager.EventManager;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.model.GameUser;
import com.game.usdk.weidget.GameUSDKCommonDialog;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.ToastUtil;
import com.huawei.agconnect.appmessaging.AGConnectAppMessaging;
import com.huawei.agconnect.appmessaging.AGConnectAppMessagingCallback;
import com.huawei.agconnect.appmessaging.AGConnectAppMessagingOnDismissListener;
import com.huawei.agconnect.appmessaging.AGConnectAppMessagingOnDisplayListener;
import com.huawei.agconnect.appmessaging.AGConnectAppMessagingOnErrorListener;
import com.huawei.agconnect.appmessaging.model.AppMessage;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.huawei.hms.analytics.type.ReportPolicy;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.AppPlayerInfo;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.pps.AdChannelInfoClient;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.hms.utils.PackageManagerHelper;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every HMS client here is built from platformContext, which comes from the base class. onCreate,
 * pay and loginPlatform each replace it, so it is whichever Activity or context was passed last.
 * Because the listeners, ids and buoy client are static, a second instance of this class shares
 * them with the first.
 */
public class HwhmsPlatformSDK extends Platform {
    private static final String TAG = "PlatformSDK";

    //请求码
    private static final int REQUEST_CODE_LOGIN = 3000;
    /**
     * REQUEST_CODE_BUY and REQUEST_CODE_BUY_WITH_PRICE share one branch of onActivityResult and
     * only pick which result switch runs. REQUEST_CODE_LOGIN is used both by the sign-in screen
     * and by every IAP resolution for code 60050, so a login started during payment also lands in
     * the login branch and runs authHuaweiIdSuccess.
     */
    private static final int REQUEST_CODE_BUY = 3001;
    private static final int PAY_PROTOCOL_INTENT = 3002;
    private static final int REQUEST_CODE_BUY_WITH_PRICE=3003;

    /**
     * Sent as the "version" field in the anti-addiction data, the login pdata and payExtData, and
     * also passed to OrderManager, so changing it affects all four together.
     */
    private static final String hmsSdkVersion = "6";

    /**
     * Each listener is replaced every time its entry point is called, so only the latest caller is
     * answered. realNameListener is also set back to null once startAntiAddiction has answered it.
     */
    private static GameUInitListener initListener = null;
    private static GameUGameData mGameData = null;
    private static GameULoginListener loginListener = null;
    private static GameULogoutListener logoutListener = null;
    private static GameURealNameListener realNameListener = null;
    private static GameUPayListener payListener = null;
    private static GameUExitListener exitListener = null;
    /**
     * Created by initAnalytics at the start of initPlatform. Nearly every later step, including
     * login, exit and activity results, logs an event through it, so it must be set before they
     * run.
     */
    private static HiAnalyticsInstance analyticsInstance = null;
    /**
     * Built once per process by initPlatform or onCreate, whichever runs first. showFloatWindow
     * and hideFloatWindow do nothing while it is null.
     */
    private static BuoyClient floatWindow = null;
    private static OrderManager orderManager = null;

    /**
     * puid is copied from playerId at login and sent as userId in payExtData. uid holds the game
     * account id returned by loginVerifyToken and is only used in analytics events; logout does
     * not clear it.
     */
    private static String puid = "";
    private static String uid = "";
    /**
     * Set from the Huawei Player at login. gameBegin, gameEnd, reportData and startAntiAddiction
     * all return early while it is empty, and logout clears it.
     */
    private static String playerId = "";
    /**
     * The value returned by the last successful GAMEBEGIN event. gameEnd and getPlayerExtraInfo
     * both need it; logout clears it and each successful gameBegin overwrites it.
     */
    private static String transactionId = "";
    /**
     * Raw order data saved by payPlatform. realPay and tryPayWithPrice each parse it again, so the
     * price fallback reads the same order as the product-ID attempt.
     */
    private static String payData = "";
    /**
     * Written by the channel-info thread and read by sendLoginSuccessReq and loginSuccess. Until
     * that thread finishes, these stay at the empty string and 0.
     */
    private static String channelInfo = "";
    private static long installTimestamp = 0L;
    /**
     * Non-null once getChannelInfo has started its thread, which limits the channel query to one
     * per process.
     */
    private static Thread adChannelInfoThread;//渠道信息线程
    // Set when silent sign-in finds the game service not initialised: its init then resumes the login.
    // The game's own init clears it, so that init answers initSuccess.
    private static boolean loginAfterInit = false;

    /**
     * The anti-addiction re-check delay is kept between 600,000 ms (10 minutes) and 900,000 ms (15
     * minutes). A failed check or a failed GAMEBEGIN retries after 10,000 ms.
     */
    private static final long TIME_ANTI_ADDICTION_INTERVAL = 15 * 60 * 1000;
    private static final long TIME_ANTI_ADDICTION_INTERVAL_MIN = 10 * 60 * 1000;
    private static final long TIME_ANTI_ADDICTION_RETRY = 10 * 1000L;
    private static final long TIME_GAME_BEGIN_RETRY = 10 * 1000L;
    /**
     * Message codes for the main-looper handler. retryAntiAddiction removes pending copies of its
     * code before posting, so at most one anti-addiction check waits at a time.
     */
    private static final int EVENT_GAME_BEGIN = 10001;
    private static final int EVENT_ANTI_ADDICTION_RETRY = 10002;
    private static final int EVENT_SHOW_NOT_REAL_NAME_TIP_DIALOG = 10003;
    private static final int EVENT_CONFIRM_EXIT_GAME = 10004;

    // 防沉迷退出回调
    private final AppParams appParams = new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME,
            new AntiAddictionCallback() {
                @Override
                public void onExit() {
                    // Runs when the library's AntiAddictionCallback reports an exit. If the game
                    // passed a listener to exit(), that listener decides how to close; otherwise
                    // the Activity is finished, the process is killed and System.exit runs.
                    if (null != exitListener) {
                        exitListener.exitSuccess();
                    } else {
                        try {
                            ((Activity) platformContext).finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }
            });

    /**
     * Every message goes to LoggerU with the "[HWHMS] log: " prefix.
     */
    private static void writeLog(String log) {
        LoggerU.i("[HWHMS] log: " + log);
    }

    public HwhmsPlatformSDK(Context context) {
        super(context);
    }

    /**
     * Returns without calling the listener when no params are configured, and calls initFail only
     * when no switch-account listener is set. The later steps report their own failures through
     * postInitFailedEvent and init carries on. initSuccess arrives later, from initGameService's
     * success callback.
     */
    @Override
    protected void initPlatform(final Context context, GameUInitListener listener) {
        writeLog("[PlatformSDK] init");
        HwhmsPlatformSDK.initListener = listener;

        GameUParams gameUParams = GameUSDK.getInstance().getParams();
        if (null == gameUParams) {
            Log.e("GameUSDK", "未配置appid/appkey，请检查");
            return;
        }

        // Required because logout reports its result through switchAccountListener.logoutSuccess,
        // not through the logout listener.
        switchAccountListener = GameUSDK.getInstance().getSwitchAccountListener();
        if (switchAccountListener == null) {
            Log.e("GameUSDK", "[init] failed,请在init接口前设置切换账号回调，参考： GameUSDK.getInstance().setSwitchAccountListener()");
            listener.initFail(-1, "请在init接口前设置切换帐号回调，详见文档");
            return;
        }

        gameUParams.getInt("island");

        // A new OrderManager is created on each init, replacing any earlier one. pay, loginSuccess
        // and the purchase results all go through this instance.
        orderManager = new OrderManager(hmsSdkVersion);

        // 初始化 华为 统计
        try {
            initAnalytics(context);
        } catch (Throwable tr) {
            postInitFailedEvent(-1, "初始化华为统计失败", tr);
        }

        // 创建华为悬浮窗
        try {
            // Skipped when onCreate has already built the buoy client, so the process keeps a
            // single one.
            if (floatWindow == null) {
                floatWindow = Games.getBuoyClient((Activity) context);
            }
        } catch (Throwable tr) {
            postInitFailedEvent(-1, "创建华为悬浮窗失败", tr);
        }

        try {
            // Only a failed real-name result triggers anything. The dialog request goes through
            // the main-looper handler, so the dialog is built on the UI thread whichever thread
            // delivers the callback.
            Games.getPlayersClient((Activity) context).setGameTrialProcess(new GameTrialProcess() {
                @Override
                public void onTrialTimeout() {
                    writeLog("试玩时间结束");
                }

                @Override
                public void onCheckRealNameResult(boolean realNameVerified) {
                    writeLog("是否已实名：" + realNameVerified);
                    if (realNameVerified) {
                        return;
                    }
                    // The handler later runs showNotRealNameTipDialog, whose second button logs
                    // out through the stored logoutListener.
                    handler.sendEmptyMessage(EVENT_SHOW_NOT_REAL_NAME_TIP_DIALOG);
                }
            });
        } catch (Throwable tr) {
            postInitFailedEvent(-1, "设置防沉迷限制监听器失败", tr);
        }

        writeLog("init success");
        try{
            // Runs on its own thread. Its values reach the login pdata only if the thread finishes
            // before sendLoginSuccessReq builds it.
            getChannelInfo();
        }catch (Throwable tr){
            postInitFailedEvent(-1, "获取华为渠道消息失败", tr);
        }
        Bundle params = new Bundle();
        analyticsInstance.onEvent("super_init_success", params);

        //初始化华为推送服务
        initPush(context);
        //初始化应用内消息
        try{
            initAppMessaging(context);
        }catch (Throwable tr){
            postInitFailedEvent(-1, "初始化应用内消息失败", tr);
        }

        // 初始化华为游戏服务
        try{
            loginAfterInit = false;
            // With no AuthHuaweiId and loginAfterInit cleared just above, a successful init here
            // shows the buoy and calls initSuccess.
            initGameService(context);
        }catch (Throwable tr){
            postInitFailedEvent(-1, "初始化华为游戏服务失败", tr);
        }

    }

    /**
     * Plain init, used by initPlatform and by loginPlatform's 7400/7401 path. loginAfterInit tells
     * the success branch which of the two it is serving.
     */
    private void initGameService(final Context context) {
        initGameService(context, null);
    }


    /**
     * 初始化华为游戏服务，authHuaweiId 不为空时初始化成功后继续登录流程
     */
    private void initGameService(final Context context, AuthHuaweiId authHuaweiId) {
        JosAppsClient josAppsClient = JosApps.getJosAppsClient((Activity) context);
        ResourceLoaderUtil.setmContext(context);
        // appParams carries the anti-addiction exit callback into the Jos init, so that callback
        // is active once init succeeds.
        josAppsClient.init(appParams).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                try {
                    // A failed update check is only reported; the branch below still runs.
                    JosApps.getAppUpdateClient(context).checkAppUpdate(context, new UpdateCallBack((Activity) context));
                } catch (Throwable tr) {
                    postInitFailedEvent(-1, "检测游戏更新失败", tr);
                }

                // A successful init leads to one of three outcomes: resume a login that
                // loginPlatform deferred, finish the game's own init, or continue a login that
                // already holds a Huawei ID. For example, after silent sign-in fails with 7400,
                // loginAfterInit is true, so the flag is cleared and loginPlatform runs again with
                // the saved loginListener.
                if (authHuaweiId == null && loginAfterInit) {
                    loginAfterInit = false;
                    loginPlatform(context, loginListener);
                } else if (authHuaweiId == null) {
                    showFloatWindow();
                    HwhmsPlatformSDK.initListener.initSuccess();
                } else {
                    authHuaweiIdSuccess(authHuaweiId);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Each failure shows a dialog and posts an init-failed event. Each dialog's second
                // button reruns initGameService with the same authHuaweiId, so a login that was
                // waiting resumes once a retry succeeds.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int rtnCode = apiException.getStatusCode();
                    if (rtnCode == 7401) {
                        //联运隐私政策拒绝协议时返回此码。
                        writeLog("拒绝联运隐私协议");
                        showPrivacyWarnDialog(context, authHuaweiId);
                        postInitFailedEvent(rtnCode, "拒绝联运隐私协议", e);
                    } else if (rtnCode == 907135003) {
                        // service not available
                        PackageManagerHelper.PackageStates packageStates = HMSPackageManager.getInstance(context).getHMSPackageStates();
                        // For 907135003, the installed state of HMS Core picks the dialog. ENABLED
                        // asks for an upgrade, NOT_INSTALLED asks for an install, and any other
                        // state offers a plain retry with the state name in the message.
                        if (packageStates == PackageManagerHelper.PackageStates.ENABLED) {
                            writeLog("需要升级HMS");
                            showInstallHMSTipsDialog(context, true, authHuaweiId);
                            postInitFailedEvent(rtnCode, "需要升级HMS", e);
                        } else if (packageStates == PackageManagerHelper.PackageStates.NOT_INSTALLED) {
                            writeLog("需要安装HMS");
                            showInstallHMSTipsDialog(context, false, authHuaweiId);
                            postInitFailedEvent(rtnCode, "需要安装HMS", e);
                        } else {
                            showReinitDialog(context, "HMS Core未知状态:" + packageStates.toString(), authHuaweiId);
                            postInitFailedEvent(rtnCode, "HMS Core未知状态1", e);
                        }
                    } else if (rtnCode == -10) {
                        writeLog("需要升级HMS");
                        showInstallHMSTipsDialog(context, true, authHuaweiId);
                        postInitFailedEvent(rtnCode, "取消升级HMS", e);
                    } else {
                        showReinitDialog(context, "发生错误:" + e.getMessage(), authHuaweiId);
                        postInitFailedEvent(rtnCode, "HMS Core未知状态2", e);
                    }
                } else {
                    showReinitDialog(context, "未知错误:" + e.getMessage(), authHuaweiId);
                    postInitFailedEvent(-1, "HMS Core未知状态3", e);
                }
            }
        });
    }


    /**
     * Exit finishes the Activity, kills the process and calls System.exit; retry calls
     * initGameService again with the saved authHuaweiId. Both buttons first post an event with a
     * null throwable, so that event's stack field is the text "null".
     */
    private void showReinitDialog(final Context context, String extraInfo, final AuthHuaweiId authHuaweiId) {
        final GameUSDKCommonDialog normalDialog = new GameUSDKCommonDialog(context);
        normalDialog.show();
        normalDialog.setTitle("提示");
        normalDialog.setMessage(extraInfo);
        normalDialog.setButton1("退出游戏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postInitFailedEvent(-1, "重新初始化-退出游戏", null);
                normalDialog.dismiss();
                try {
                    ((Activity) context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        normalDialog.setButton2("重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postInitFailedEvent(-1, "重新初始化-重试", null);
                normalDialog.dismiss();
                initGameService(context, authHuaweiId);
            }
        });
        normalDialog.setCancelable(true);
    }


    /**
     * upgrade only changes the message, the second button's label and the event text. The second
     * button reruns initGameService and does not open an installer itself.
     */
    private void showInstallHMSTipsDialog(final Context context, final boolean upgrade, final AuthHuaweiId authHuaweiId) {
        final GameUSDKCommonDialog normalDialog = new GameUSDKCommonDialog(context);
        normalDialog.show();
        normalDialog.setTitle("温馨提示");
        String tips = upgrade ? "需要先升级HMS Core，才能使用游戏服务。" : "需要先安装HMS Core，才能使用游戏服务。";
        normalDialog.setMessage(tips);
        normalDialog.setButton1("退出游戏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postInitFailedEvent(-1, "安装HMS-退出游戏", null);
                normalDialog.dismiss();
                try {
                    ((Activity) context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        normalDialog.setButton2(upgrade ? "去升级" : "去安装", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postInitFailedEvent(-1, upgrade ? "安装HMS-去升级" : "安装HMS-去安装", null);
                normalDialog.dismiss();
                initGameService(context, authHuaweiId);
            }
        });
        normalDialog.setCancelable(true);
    }


    /**
     * Shown after code 7401. The exit button ends the process the same way as the other dialogs,
     * and the second button reruns initGameService with the saved authHuaweiId.
     */
    private void showPrivacyWarnDialog(final Context context, final AuthHuaweiId authHuaweiId) {
        final GameUSDKCommonDialog normalDialog = new GameUSDKCommonDialog(context);
        normalDialog.show();
        normalDialog.setTitle("温馨提示");
        normalDialog.setMessage("若您选择不同意联运游戏隐私协议，我们将无法为您提供游戏服务。");
        normalDialog.setButton1("退出游戏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postInitFailedEvent(-1, "联运协议-退出游戏", null);
                normalDialog.dismiss();
                try {
                    ((Activity) context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        normalDialog.setButton2("去同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postInitFailedEvent(-1, "联运协议-去同意", null);
                normalDialog.dismiss();
                initGameService(context, authHuaweiId);
            }
        });
        normalDialog.setCancelable(true);
    }


    private void initAnalytics(Context context) {
        HiAnalyticsTools.enableLog();
        analyticsInstance = HiAnalytics.getInstance(context);
        // 定时上报间隔60秒
        ReportPolicy moveBackgroundPolicy = ReportPolicy.ON_MOVE_BACKGROUND_POLICY;
        ReportPolicy scheduledTimePolicy = ReportPolicy.ON_SCHEDULED_TIME_POLICY;
        // The scheduled policy's threshold is set to 60. It is combined with the background and
        // app-launch policies, so events upload on any of those triggers.
        scheduledTimePolicy.setThreshold(60L);
        ReportPolicy appLaunchPolicy = ReportPolicy.ON_APP_LAUNCH_POLICY;
        Set<ReportPolicy> reportPolicies = new HashSet<>();
        reportPolicies.add(scheduledTimePolicy);
        reportPolicies.add(moveBackgroundPolicy);
        reportPolicies.add(appLaunchPolicy);
        analyticsInstance.setReportPolicies(reportPolicies);
        // Allows the analytics SDK to collect the advertising ID along with events.
        analyticsInstance.setCollectAdsIdEnabled(true);
    }

    private void initPush(final Context context) {
        try {
            // Push is enabled and turned on without waiting for the result; turnOnPush's outcome
            // is only logged. An exception here posts an init-failed event, and the token thread
            // below still starts.
            HmsMessaging.getInstance(context).setAutoInitEnabled(true);
            HmsMessaging.getInstance(context).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        writeLog("turnOnPush Complete");
                    } else {
                        writeLog("turnOnPush failed: cause=" + task.getException().getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            postInitFailedEvent(-1, "初始化华为推送失败", e);
        }

        // getToken is a blocking call, so it runs on a new thread. The token is only checked for
        // emptiness and logged, never stored.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The token is requested for the AGConnect app id read from the
                    // "client/app_id" key of the services config.
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    writeLog("get token:" + (TextUtils.isEmpty(token) ? "empty" : "success"));
                } catch (ApiException e) {
                    writeLog("get token failed, " + e);
                    postInitFailedEvent(-1, "获取华为推送token失败", e);
                }
            }
        }.start();
    }


    private void initAppMessaging(Context context) {
        // Turns on fetching and display of in-app messages. The three listeners below only log
        // display, dismissal and errors.
        AGConnectAppMessaging appMessaging = AGConnectAppMessaging.getInstance();
        appMessaging.setFetchMessageEnable(true);
        appMessaging.setDisplayEnable(true);

        appMessaging.addOnDisplayListener(new AGConnectAppMessagingOnDisplayListener() {
            @Override
            public void onMessageDisplay(AppMessage msg) {
                writeLog("显示应用内消息");
            }
        });

        appMessaging.addOnDismissListener(new AGConnectAppMessagingOnDismissListener() {
            @Override
            public void onMessageDismiss(AppMessage msg, AGConnectAppMessagingCallback.DismissType dismissType) {
                writeLog("应用内消息已销毁");
            }
        });

        appMessaging.addOnErrorListener(new AGConnectAppMessagingOnErrorListener() {
            @Override
            public void onMessageError(AppMessage msg) {
                writeLog("无法显示应用内消息");
            }
        });

        getAAID(context);
    }

    private void getAAID(Context context) {
        // Uses the application context. The AAID is only written to the log on success or failure,
        // never stored.
        Task<AAIDResult> idResult = HmsInstanceId.getInstance(context.getApplicationContext()).getAAID();
        idResult.addOnSuccessListener(new OnSuccessListener<AAIDResult>() {
            @Override
            public void onSuccess(AAIDResult aaidResult) {
                String aaid = aaidResult.getId();
                Log.d("TAG", "getAAID successfully, aaid is " + aaid);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception myException) {
                Log.d("TAG", "getAAID failed, catch exceptio : " + myException);
            }
        });
    }


    /**
     * Needs playerId and uses the transactionId from the last GAMEBEGIN. A successful check merges
     * the player's status into addictionExtdata, answers a waiting realNameListener once, passes
     * the data to AntiAddictionManager and schedules the next check. The failure handler decides
     * whether, and how soon, to check again.
     */
    @Deprecated
    public void startAntiAddiction() {
        if (TextUtils.isEmpty(playerId)) return;
        PlayersClient client = Games.getPlayersClient((Activity) platformContext);
        Task<PlayerExtraInfo> task = client.getPlayerExtraInfo(transactionId);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                if (playerExtraInfo != null) {
                    JSONObject jsonObject;
                    writeLog("IsRealName: " + playerExtraInfo.getIsRealName()
                            + ", IsAdult: " + playerExtraInfo.getIsAdult()
                            + ", PlayerId: " + playerExtraInfo.getOpenId()
                            + ", PlayerDuration: " + playerExtraInfo.getPlayerDuration());
                    try {
                        // Existing addictionExtdata is extended rather than replaced, so keys set
                        // elsewhere survive. full_fcm_info is written as "1" only when it is
                        // absent or empty, because optString returns "" for a missing key.
                        if (TextUtils.isEmpty(addictionExtdata)) {
                            jsonObject = new JSONObject();
                        } else {
                            jsonObject = new JSONObject(addictionExtdata);
                        }
                        if (jsonObject.optString("full_fcm_info").isEmpty())
                            jsonObject.put("full_fcm_info", "1");
                        // Booleans are written as "1" or "0" and numbers as strings, so every
                        // value written by this block is a string.
                        jsonObject.put("IsRealName", playerExtraInfo.getIsRealName() ? "1" : "0");
                        jsonObject.put("IsAdult", playerExtraInfo.getIsAdult() ? "1" : "0");
                        jsonObject.put("PlayerId", "" + playerExtraInfo.getPlayerId());
                        jsonObject.put("PlayerDuration", "" + playerExtraInfo.getPlayerDuration());
                        jsonObject.put("version", hmsSdkVersion);
                        addictionExtdata = jsonObject.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The listener is answered once and then cleared, so later scheduled checks do
                    // not call it again.
                    if (null != realNameListener) {
                        realNameListener.realNameResult(playerExtraInfo.getIsRealName(), playerExtraInfo.getIsAdult());
                        realNameListener = null;
                    }
                    // The merged data is given to AntiAddictionManager before
                    // fxAuthControllerRequest, which also receives verifyTokenExtdata from the
                    // base class.
                    AntiAddictionManager.getInstance().setPushPdata(addictionExtdata);
                    AntiAddictionManager.getInstance().fxAuthControllerRequest(platformContext, verifyTokenExtdata);
                    // 下次检测间隔为剩余时长（90分钟减去已玩时长），限制在10到15分钟之间
                    long playerDurationMillis = (90 - playerExtraInfo.getPlayerDuration()) * 60 * 1000;
                    // For example, 30 minutes played leaves 60 minutes, 3,600,000 ms, which is
                    // capped to 900,000. 85 minutes played leaves 300,000 ms, which is raised to
                    // 600,000. 90 minutes or more gives zero or less, so no further check is
                    // scheduled.
                    if(playerDurationMillis<=0){
                        return;
                    }
                    if(playerDurationMillis < TIME_ANTI_ADDICTION_INTERVAL_MIN){
                        playerDurationMillis = TIME_ANTI_ADDICTION_INTERVAL_MIN;
                    }
                    playerDurationMillis = Math.min(playerDurationMillis, TIME_ANTI_ADDICTION_INTERVAL);
                    retryAntiAddiction(playerDurationMillis);

                } else {
                    writeLog("Player extra info is empty.");
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only ApiException failures are handled. Any other exception schedules nothing,
                // so checking stops until startAntiAddiction is called again.
                if (e instanceof ApiException) {
                    int rtnCode = ((ApiException) e).getStatusCode();
                    writeLog("rtnCode:" + rtnCode);
                    // 7023 waits the full 15 minutes. The next condition groups as (7002 with
                    // network available) or 7006, and both stop checking; 7002 with no network
                    // falls through to the 10-second retry.
                    if (rtnCode == 7023) {
                        writeLog("It is recommended to check every 15 minutes.");
                        retryAntiAddiction(TIME_ANTI_ADDICTION_INTERVAL);
                    } else if (rtnCode == 7002 && NetworkUtil.isNetworkAvailable(platformContext) || 7006 == rtnCode) {
                        //允许玩家进入游戏
                        writeLog("No additional user information was found and allow the player to enter the game");
                    } else {
                        retryAntiAddiction(TIME_ANTI_ADDICTION_RETRY);
                    }
                }
            }
        });
    }

    /**
     * Removing pending copies first means a new schedule replaces an older one rather than adding
     * a second check. A delay of zero or less schedules nothing.
     */
    private void retryAntiAddiction(final long timeMillis) {
        if (timeMillis <= 0) return;
        handler.removeMessages(EVENT_ANTI_ADDICTION_RETRY);
        handler.sendEmptyMessageDelayed(EVENT_ANTI_ADDICTION_RETRY, timeMillis);
    }

    @Override
    public void pay(final Context context, GameUOrder order, GameUPayListener listener) {
        // Set first because payPlatform's failure handling and realPay use platformContext, not
        // the context argument. Pending purchases are queried before the base class takes the
        // order.
        platformContext = context;
        orderManager.queryPurchases(null);
        super.pay(context, order, listener);
    }

    @Override
    protected void payPlatform(final Context context, GameUOrder gameUOrder, String moid, String data, GameUPayListener listener) {
        // The listener is stored even when context is null, and in that case nothing else happens.
        // realPay starts only after isEnvReady succeeds.
        payListener = listener;
        if (context == null) return;
        writeLog("PlatformSDK 开始支付");
        payData = data;
        Task<IsEnvReadyResult> task = Iap.getIapClient((Activity) context).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult isEnvReadyResult) {
                realPay();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    // 60050 opens the sign-in resolution under REQUEST_CODE_LOGIN, but only when a
                    // resolution exists. Without one, no event is posted.
                    if (status.getStatusCode() == 60050) {
                        // 当前用户未登录
                        if (status.hasResolution()) {
                            try {
                                postPayFailedEvent(status.getStatusCode(), "支付检查-未登录");
                                status.startResolutionForResult((Activity) platformContext, REQUEST_CODE_LOGIN);
                            } catch (IntentSender.SendIntentException exp) {
                                exp.printStackTrace();
                            }
                        }
                    } else if (status.getStatusCode() == 60054) {
                        // 支付检查-当前国家不支持结算业务
                        postPayFailedEvent(status.getStatusCode(), "支付检查-当前国家不支持结算业务");
                        ToastUtil.toast(platformContext, "当前国家不支持结算业务");
                    } else {
                        postPayFailedEvent(status.getStatusCode(), "支付检查-" + status.getErrorString());
                    }
                } else {
                    // Other external errors
                    // 其他外部错误
                    postPayFailedEvent(0, "支付检查-支付出错：" + e.getMessage());
                    ToastUtil.toast(platformContext, "支付出错：" + e.getMessage());
                }
            }
        });
    }


    private void realPay() {
        writeLog("realPay");
        try {
            // Reads the pay_data object from payData. For example,
            // {"pay_data":{"productId":"p1","priceType":0,"developerPayload":"d"}} builds a
            // request for p1; missing keys default to "" and 0.
            JSONObject json = new JSONObject(payData);
            JSONObject pay_data = json.optJSONObject("pay_data");
            PurchaseIntentReq req = new PurchaseIntentReq();
            req.setProductId(pay_data.optString("productId", ""));
            req.setPriceType(pay_data.optInt("priceType", 0));
            req.setDeveloperPayload(pay_data.optString("developerPayload", ""));

            final Activity activity = (Activity) platformContext;
            IapClient mClient = Iap.getIapClient(activity);
            Task<PurchaseIntentResult> task = mClient.createPurchaseIntent(req);
            task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                @Override
                public void onSuccess(PurchaseIntentResult result) {
                    // Obtain the payment result info.
                    if (result == null) {
                        postPayFailedEvent(0, "商品ID支付-支付result为空");
                        writeLog("dealSuccess, result is null");
                        return;
                    }
                    Status status = result.getStatus();
                    // The resolution opens the purchase screen, and its result comes back through
                    // onActivityResult under REQUEST_CODE_BUY. A result without a resolution is
                    // reported as a failure.
                    if (status.hasResolution()) {
                        try {
                            status.startResolutionForResult(activity, REQUEST_CODE_BUY);
                        } catch (IntentSender.SendIntentException exp) {
                            postPayFailedEvent(0, "商品ID支付-拉起商品ID支付失败");
                            exp.printStackTrace();
                        }
                    } else {
                        postPayFailedEvent(0, "商品ID支付-未知");
                        writeLog("intent is null");
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException) e;
                        Status status = apiException.getStatus();
                        int returnCode = status.getStatusCode();
                        // Only 60000 counts as a cancel; every other code posts a failure event.
                        // 60003 then falls back to tryPayWithPrice with the same payData.
                        switch (returnCode) {
                            case 60000:
                                // 用户取消支付
                                postPayCancelEvent(status.getStatusCode(), "商品ID支付-取消支付");
                                writeLog("Order has been canceled!");
                                break;
                            case 60003:
                                // 商品ID无效时改用价格支付
                                writeLog("Order state product invalid!");
                                postPayFailedEvent(status.getStatusCode(), "商品ID支付-商品ID无效，尝试使用价格支付");
                                tryPayWithPrice();

                                break;
                            case 60050:
                                // 当前用户未登录
                                writeLog("Order hwid not login!");
                                if (status.hasResolution()) {
                                    postPayFailedEvent(status.getStatusCode(), "商品ID支付-未登录");
                                    try {
                                        status.startResolutionForResult((Activity) platformContext, REQUEST_CODE_LOGIN);
                                    } catch (IntentSender.SendIntentException exp) {
                                        exp.printStackTrace();
                                    }
                                }
                                break;
                            // The product is already owned: purchases are queried again through
                            // orderManager and the player is asked to tap buy again.
                            case 60051:
                                //当前用户已购买该商品
                                writeLog("Order owned!");
                                postPayFailedEvent(status.getStatusCode(), "商品ID支付-商品已拥有");
                                orderManager.queryPurchases(null);
                                ToastUtil.toast(platformContext,"请重新点击购买");
                                break;
                            case 60055:
                                //未同意支付协议
                                writeLog("Order not accept agreement!");
                                ToastUtil.toast(platformContext, "请先同意支付协议");
                                if (status.hasResolution()) {
                                    postPayFailedEvent(status.getStatusCode(), "商品ID支付-未同意支付协议");
                                    try {
                                        status.startResolutionForResult((Activity) platformContext, PAY_PROTOCOL_INTENT);
                                    } catch (IntentSender.SendIntentException exp) {
                                        exp.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                postPayFailedEvent(status.getStatusCode(), "商品ID支付-：" + status.getStatusMessage());
                                writeLog("Order unkown status:" + status.getStatusCode() + ", msg:" + status.getStatusMessage());
                                ToastUtil.toast(platformContext, "[" + status.getStatusCode() + "]支付出错" );
                                break;
                        }
                    } else {
                        // Other external errors
                        writeLog("unknown error:" + e.getMessage());
                        postPayFailedEvent(0, "商品ID支付-支付出错：" + e.getMessage());
                        ToastUtil.toast(platformContext, "支付出错：" + e.getMessage());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void tryPayWithPrice() {
        writeLog("tryPayWithPrice");
        try {
            // Builds a price-based request from the same payData, with each missing key replaced
            // by the default shown. An order with no amount therefore asks for "1" in CNY for
            // country CN. Any exception, including a missing pay_data object, is caught and only
            // logged.
            JSONObject json = new JSONObject(payData);

            JSONObject pay_data = json.optJSONObject("pay_data");

            PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
            req.setCurrency(pay_data.optString("currency", "CNY"));
            req.setDeveloperPayload(pay_data.optString("developerPayload", ""));
            req.setPriceType(pay_data.optInt("priceType", 0));
            req.setSdkChannel(pay_data.optString("sdkChannel", "3"));
            req.setProductName(pay_data.optString("productName", ""));
            req.setAmount(pay_data.optString("amount", "1"));
            req.setProductId(pay_data.optString("productId", ""));
            req.setServiceCatalog(pay_data.optString("serviceCatalog", "X6"));
            req.setCountry(pay_data.optString("country", "CN"));

            final Activity activity = (Activity) platformContext;
            IapClient mClient = Iap.getIapClient(activity);
            Task<PurchaseIntentResult> task = mClient.createPurchaseIntentWithPrice(req);
            task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                @Override
                public void onSuccess(PurchaseIntentResult result) {
                    // Obtain the payment result info.
                    if (result == null) {
                        writeLog("dealSuccess, result is null");
                        postPayFailedEvent(0, "价格支付-支付result为空");
                        return;
                    }
                    Status status = result.getStatus();
                    if (status.hasResolution()) {
                        try {
                            // The result returns under REQUEST_CODE_BUY_WITH_PRICE, whose result
                            // switch has no further fallback.
                            status.startResolutionForResult(activity, REQUEST_CODE_BUY_WITH_PRICE);
                        } catch (IntentSender.SendIntentException e) {
                            postPayFailedEvent(status.getStatusCode(), "价格支付-拉起价格支付失败");
                            e.printStackTrace();
                        }
                    } else {
                        writeLog("intent is null");
                        postPayFailedEvent(status.getStatusCode(), "价格支付-未知");
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException) e;
                        Status status = apiException.getStatus();
                        int returnCode = apiException.getStatusCode();

                        // Unlike realPay, 60050 here posts its failure event before checking for a
                        // resolution, and the code is read from the exception rather than from
                        // status.
                        switch (returnCode) {
                            case 60050:
                                // 当前用户未登录
                                writeLog("Order hwid not login");
                                postPayFailedEvent(status.getStatusCode(), "价格支付-未登录");

                                if (status.hasResolution()) {
                                    try {
                                        status.startResolutionForResult((Activity) platformContext, REQUEST_CODE_LOGIN);
                                    } catch (IntentSender.SendIntentException exp) {
                                        exp.printStackTrace();
                                    }
                                }
                                break;
                            case 60051:
                                //当前用户已购买该商品
                                writeLog("Order product owned");
                                postPayFailedEvent(status.getStatusCode(), "价格支付-商品已拥有");

                                orderManager.queryPurchases(null);
                                ToastUtil.toast(platformContext,"请重新点击购买");
                                break;
                            case 60055:
                                //未同意支付协议
                                writeLog("Order not accept agreement");
                                ToastUtil.toast(platformContext,"请先同意支付协议");
                                postPayFailedEvent(status.getStatusCode(), "价格支付-未同意支付协议");
                                if (status.hasResolution()) {
                                    try {
                                        status.startResolutionForResult((Activity) platformContext, PAY_PROTOCOL_INTENT);
                                    } catch (IntentSender.SendIntentException exp) {
                                        exp.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                postPayFailedEvent(status.getStatusCode(), "价格支付-：" + status.getStatusMessage());
                                writeLog("Order unkown status:" + status.getStatusCode() + ", msg:" + status.getStatusMessage());
                                ToastUtil.toast(platformContext,"[" + status.getStatusCode() + "]支付出错" );
                                break;
                        }
                    } else {
                        // Other external errors
                        // 其他外部错误
                        postPayFailedEvent(0, "价格支付-支持出错：" + e.getMessage());
                        writeLog("unknown error:" + e.getMessage());
                        ToastUtil.toast(platformContext,"支付出错："+e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            writeLog("json.error");
        }
    }

    @Override
    public void showFXRealNameView() {
        // Only logs; no real-name screen is opened for this platform.
        writeLog("showFXRealNameView");
    }

    @Override
    public void queryAntiAddiction(Context context, GameURealNameListener listener) {
        writeLog("queryAntiAddiction");
        // The listener is stored before the check runs. It is answered only if playerId is set and
        // getPlayerExtraInfo succeeds, and it is then cleared.
        realNameListener = listener;
        startAntiAddiction();
    }

    @Override
    public void reportData(GameUGameData gameData) {
        // The base class receives every report. Only types 1002, 1003 and 1004 are also saved to
        // the Huawei player info, and only after login has set playerId; role level 35 is sent as
        // the rank "35".
        super.reportData(gameData);
        writeLog("start reportData" + gameData.toString());
        if (TextUtils.isEmpty(playerId)) {
            writeLog("GetCurrentPlayer first.");
            return;
        }
        if (gameData.getDataType() != 1003
                && gameData.getDataType() != 1002
                && gameData.getDataType() != 1004) {
            writeLog("data type :" + gameData.getDataType() + ",ignore!");
            return;
        }
        mGameData = gameData;
        PlayersClient client = Games.getPlayersClient((Activity) platformContext);
        AppPlayerInfo appPlayerInfo = new AppPlayerInfo();
        appPlayerInfo.area = mGameData.getZoneId();
        appPlayerInfo.rank = mGameData.getRoleLevel() + "";
        appPlayerInfo.role = mGameData.getRoleName();
        appPlayerInfo.sociaty = mGameData.getPartyName();
        appPlayerInfo.playerId = playerId;
        Task<Void> task = client.savePlayerInfo(appPlayerInfo);
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                writeLog("save player info successfully ");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int rtnCode = ((ApiException) e).getStatusCode();
                    writeLog("reportData rtnCode:" + rtnCode);
                }
            }
        });
    }

    //切换账号
    @Override
    public void logout(Context context, GameULogoutListener listener) {
        // gameEnd runs before playerId and transactionId are cleared because it needs both, which
        // is also why the analytics event then carries an empty player_id. The stored
        // logoutListener is not called here. If any step throws, the steps after it, including
        // logoutSuccess, are skipped.
        super.logout(context, listener);
        logoutListener = listener;
        writeLog("logout");

        try {
            HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                    .createParams();
            HuaweiIdAuthService service = HuaweiIdAuthManager.getService(context, authParams);
            service.signOut();
            gameEnd((Activity) context);
            playerId = "";
            transactionId = "";
            Bundle params = new Bundle();
            params.putString("player_id", playerId);
            params.putString("uid", uid);
            analyticsInstance.onEvent("super_logout", params);
            switchAccountListener.logoutSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    private void gameBegin(Activity activity) {
        if (TextUtils.isEmpty(playerId)) {
            writeLog("GetCurrentPlayer first.");
            return;
        }
        // Starts a play session by submitting GAMEBEGIN with a fresh random UUID. The local uid
        // shadows the field, so the game account id is left untouched.
        final String uid = UUID.randomUUID().toString();
        final PlayersClient client = Games.getPlayersClient(activity);
        Task<String> task = client.submitPlayerEvent(playerId, uid, "GAMEBEGIN");
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String jsonRequest) {
                if (jsonRequest == null) {
                    writeLog("jsonRequest is null");
                    return;
                }
                // A response without transactionId throws JSONException, so neither transactionId
                // nor the anti-addiction query is updated.
                try {
                    JSONObject jsonObject = new JSONObject(jsonRequest);
                    transactionId = jsonObject.getString("transactionId");
                    // The stored realNameListener is handed on, so a query still waiting is answered.
                    queryAntiAddiction(platformContext, realNameListener);
                } catch (JSONException e) {
                    writeLog("parse jsonArray meet json exception");
                    return;
                }
                writeLog("submitPlayerEvent traceId: " + jsonRequest);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // 7022 and the allowed cases stop here. Any other API error retries after 10,000
                // ms through EVENT_GAME_BEGIN, and non-API errors are not retried.
                if (e instanceof ApiException) {
                    int rtnCode = ((ApiException) e).getStatusCode();
                    writeLog("gameBegin rtnCode:" + rtnCode);
                    if (rtnCode == 7022) {
                        writeLog("The player is an adult or has not been authenticated by real name");
                    } else if (rtnCode == 7002 && NetworkUtil.isNetworkAvailable(platformContext) || 7006 == rtnCode) {
                        //允许玩家进入游戏，无需校验剩余时间
                        writeLog("Allow the player to enter the game without checking the remaining time");
                    } else {
                        retryGameBegin();
                    }
                }
            }
        });
    }

    private void retryGameBegin() {
        // Posts without removing earlier EVENT_GAME_BEGIN messages, so each failure schedules its
        // own retry.
        handler.sendEmptyMessageDelayed(EVENT_GAME_BEGIN, TIME_GAME_BEGIN_RETRY);
    }

    @Deprecated
    private void gameEnd(Activity activity) {
        if (TextUtils.isEmpty(playerId)) {
            writeLog("GetCurrentPlayer first.");
            return;
        }
        // Closes the session opened by gameBegin with the same transactionId. transactionId is not
        // cleared here, so a second gameEnd before the next gameBegin sends the same id again.
        if (TextUtils.isEmpty(transactionId)) {
            writeLog("transactionId is empty.");
            return;
        }
        PlayersClient client = Games.getPlayersClient(activity);
        final Task<String> task = client.submitPlayerEvent(playerId, transactionId, "GAMEEND");
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                writeLog("submitPlayerEvent traceId: " + s);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int rtnCode = ((ApiException) e).getStatusCode();
                    writeLog("gameEnd rtnCode:" + rtnCode);
                }
            }
        });
    }

    @Override
    public void exit(final Context context, final GameUExitListener listener) {
        super.exit(context, listener);
        // exitListener is also used by the anti-addiction exit callback and by
        // EVENT_CONFIRM_EXIT_GAME. The dialog gets a wrapper that logs an analytics event before
        // passing success on to the game's listener.
        exitListener = listener;
        showExitDialog(context, new GameUExitListener() {
            @Override
            public void exitSuccess() {
                Bundle params = new Bundle();
                params.putString("player_id", playerId);
                params.putString("uid", uid);
                analyticsInstance.onEvent("super_exit_game_success", params);
                listener.exitSuccess();
            }
        });
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i("Lifecycle listener-->>", "onCreate");
        super.onCreate(activity, savedInstanceState);
        // Every HMS client in this class is built from platformContext, so it is pointed at the
        // newly created Activity.
        platformContext = activity;

        if (floatWindow == null) {
            floatWindow = Games.getBuoyClient((Activity) platformContext);
        }
    }


    public void onRestart() {
        Log.i("Lifecycle listener-->>", "onRestart");
        super.onRestart();
    }

    public void onStart() {
        Log.i("Lifecycle listener-->>", "onStart");
        super.onStart();
        // onStart opens a GAMEBEGIN session and onStop closes it with GAMEEND, so each return to
        // the foreground is reported as a new session.
        gameBegin((Activity) platformContext);
    }

    public void onResume() {
        Log.i("Lifecycle listener-->>", "onResume");
        super.onResume();
        // The buoy is shown on resume and hidden on pause, so it only appears while the Activity
        // is in front.
        showFloatWindow();
    }

    public void onPause() {
        Log.i("Lifecycle listener-->>", "onPause");
        super.onPause();
        hideFloatWindow();
    }

    private void showFloatWindow() {
        Log.i("Lifecycle listener-->>", "显示华为悬浮窗 showFloatWindow：" + platformContext);
        if (floatWindow != null) {
            floatWindow.showFloatWindow();
        }
    }

    private void hideFloatWindow() {
        Log.i("Lifecycle listener-->>", "隐藏华为悬浮窗 hideFloatWindow：" + platformContext);
        if (floatWindow != null) {
            floatWindow.hideFloatWindow();
        }
    }

    public void onStop() {
        Log.i("Lifecycle listener-->>", "onStop");
        super.onStop();
        gameEnd((Activity) platformContext);
    }


    /**
     * Clearing every message means queued game-begin retries, anti-addiction checks and a delayed
     * exit confirmation do not run after destroy.
     */
    public void onDestroy() {
        Log.i("Lifecycle listener-->>", "onDestroy");
        //销毁所有事件
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        writeLog("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        Bundle params = new Bundle();
        params.putString("player_id", playerId);
        params.putString("uid", uid);
        // Every request code, including ones this class does not handle, is logged to analytics
        // with the result extras as text, or "" when there are none.
        params.putString("data", (data != null && data.getExtras() != null) ? data.getExtras().toString() : "");
        analyticsInstance.onEvent("super_on_activity_result", params);
        switch (requestCode) {
            case REQUEST_CODE_LOGIN: {
                Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
                // Handles both the sign-in screen and IAP login resolutions. A success continues
                // into authHuaweiIdSuccess exactly as silent sign-in does.
                if (authHuaweiIdTask.isSuccessful()) {
                    AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();
                    authHuaweiIdSuccess(huaweiAccount);
                } else {
                    int statusCode = ((ApiException) authHuaweiIdTask.getException()).getStatusCode();
                    writeLog("sign in failed : " + statusCode);
                    // 2012 (cancel) and the default case post separate events and show the
                    // retry-or-exit dialog; 2013 only logs, leaving the sign-in already in
                    // progress to finish.
                    switch (statusCode) {
                        case 2012: {
                            //用户取消登录
                            Bundle loginParams = new Bundle();
                            analyticsInstance.onEvent("huawei_login_cancelled", loginParams);
                            HashMap<String, String> loginExtra = new HashMap<>();
                            loginExtra.put("code", statusCode + "");
                            loginExtra.put("message", "取消登录");
                            EventManager.postEvent(6023, loginExtra);
                            showCancelLoginTipDialog("您取消了登录操作。");
                            break;
                        }
                        case 2013: {
                            Bundle loginParams = new Bundle();
                            analyticsInstance.onEvent("huawei_login_repeat", loginParams);
                            //重复点击登录
                            writeLog("正在登录中，请不要再次登录。");
                            break;
                        }
                        default: {
                            Bundle loginParams = new Bundle();
                            loginParams.putInt("code", statusCode);
                            loginParams.putString("exception", authHuaweiIdTask.getException().getMessage());
                            analyticsInstance.onEvent("huawei_login_error", loginParams);
                            HashMap<String, String> loginExtra = new HashMap<>();
                            loginExtra.put("code", statusCode + "");
                            loginExtra.put("exception", authHuaweiIdTask.getException().getMessage());
                            EventManager.postEvent(6022, loginExtra);
                            showCancelLoginTipDialog("[" + statusCode + "]登录出错。");
                            break;
                        }
                    }
                }
                break;
            }

            case REQUEST_CODE_BUY_WITH_PRICE:
            case REQUEST_CODE_BUY: {
                // 处理Intent数据
                PurchaseResultInfo result = Iap.getIapClient(platformContext).parsePurchaseResultInfoFromIntent(data);
                // A null parse result posts a failure whose text names the path, chosen from the
                // request code.
                if (result != null) {
                    if (requestCode == REQUEST_CODE_BUY_WITH_PRICE) {
                        int iapRtnCode = result.getReturnCode();
                        writeLog("iapRtnCode：" + iapRtnCode);

                        // Price-path codes: 0 is success, 60051 re-queries owned purchases, 60000
                        // is a cancel, and -1 or anything else is a failure. Unknown codes also
                        // show a toast.
                        switch (result.getReturnCode()) {
                            case 0:
                                // 支付成功
                                writeLog("Order success!");
                                // paySuccess is reported before delivery is requested;
                                // orderManager receives the purchase data with its signature.
                                payListener.paySuccess();

                                orderManager.requestDelivery(result.getInAppPurchaseData(), result.getInAppDataSignature());
                                break;
                            case 60051:
                                writeLog("价格支付：Order owned!");
                                postPayFailedEvent(result.getReturnCode(), "价格支付：商品已拥有");

                                orderManager.queryPurchases(null);
                                ToastUtil.toast(platformContext, "请重新点击购买");

                                break;
                            case 60000:
                                // 购买过程中用户点击了取消，订单未完成
                                writeLog("价格支付：取消支付");
                                postPayCancelEvent(result.getReturnCode(), "价格支付：取消支付");
                                break;
                            case -1:
                                writeLog("价格支付：支付失败");
                                postPayFailedEvent(result.getReturnCode(), "价格支付：支付失败");
                                break;
                            default:
                                postPayFailedEvent(result.getReturnCode(), "价格支付：支付出错="+result.getErrMsg());
                                writeLog("Order unkown status:" + result.getReturnCode() + ", msg:" + result.getErrMsg());
                                ToastUtil.toast(platformContext, "[" + result.getReturnCode() + "]支付出错。");
                                break;

                        }

                    } else {
                        // Same mapping as the price path, with two differences: 60003 falls back
                        // to tryPayWithPrice, and -1 also shows a toast.
                        switch (result.getReturnCode()) {
                            case 0:
                                // 支付成功，请求发货
                                writeLog("Order success!");
                                payListener.paySuccess();

                                orderManager.requestDelivery(result.getInAppPurchaseData(), result.getInAppDataSignature());
                                break;
                            case 60051:
                                //Check if there are any undelivered products and deliver them to the user.
                                writeLog("Order owned!");
                                postPayFailedEvent(result.getReturnCode(), "商品ID支付：商品已拥有");

                                orderManager.queryPurchases(null);
                                ToastUtil.toast(platformContext,"请重新点击购买");
                                break;
                            case 60000:
                                // The order is not complete because you clicked cancel in the purchase process.
                                writeLog("Order has been canceled!");
                                postPayCancelEvent(result.getReturnCode(), "商品ID支付：取消支付");
                                break;
                            case 60003:
                                // 商品ID无效时改用价格支付
                                postPayFailedEvent(result.getReturnCode(), "商品ID无效，尝试价格支付");
                                writeLog("Order state product invalid!");
                                tryPayWithPrice();
                                break;
                            case -1:
                                //Purchase failed.
                                writeLog("Order failed!");
                                ToastUtil.toast(platformContext, "[" + result.getReturnCode() + "]支付失败");
                                postPayFailedEvent(result.getReturnCode(), "商品ID支付：支付失败");
                                break;
                            default:
                                postPayFailedEvent(result.getReturnCode(), "商品ID支付：支付出错=" + result.getErrMsg());
                                writeLog("Order unkown status:" + result.getReturnCode() + ", msg:" + result.getErrMsg());
                                ToastUtil.toast(platformContext,"[" + result.getReturnCode() + "]支付出错。");
                                break;
                        }

                    }
                } else {
                    writeLog("iap failed");
                    postPayFailedEvent(-1, requestCode == REQUEST_CODE_BUY_WITH_PRICE
                            ? "价格支付：解析支付结果失败" : "商品ID支付：解析支付结果失败");
                }

            }
            break;
            case PAY_PROTOCOL_INTENT:
                // A response code of 0 means the agreement was accepted. The order is not resent
                // here; a toast asks the player to pay again.
                int respCode = IapClientHelper.parseRespCodeFromIntent(data);
                if (respCode == 0) {
                    writeLog("已经同意支付协议");
                    ToastUtil.toast(platformContext,"同意支付协议后请重新支付");
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void loginPlatform(final Context context, GameULoginListener listener) {
        writeLog("[PlatformSDK] login");
        // platformContext and loginListener are stored first, because authHuaweiIdSuccess and a
        // login resumed after init both read them.
        platformContext = context;
        loginListener = listener;
        Bundle params = new Bundle();
        analyticsInstance.onEvent("huawei_login_start", params);
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .createParams();
        final HuaweiIdAuthService service = HuaweiIdAuthManager.getService(context, authParams);
        // 先尝试静默登录
        Task<AuthHuaweiId> task = service.silentSignIn();
        // A successful silent sign-in skips the sign-in screen and goes straight to fetching the
        // player.
        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                authHuaweiIdSuccess(authHuaweiId);
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    writeLog("sign failed status:" + apiException.getStatusCode());
                    Bundle loginParams = new Bundle();
                    loginParams.putInt("code", apiException.getStatusCode());
                    loginParams.putString("execption", apiException.getMessage());
                    analyticsInstance.onEvent("huawei_login_auth_start", loginParams);
                    // Codes other than 7400 and 7401 open the full-screen sign-in activity, whose
                    // result returns under REQUEST_CODE_LOGIN. 7400 and 7401 first run the
                    // game-service init, which calls loginPlatform again once it succeeds.
                    if (apiException.getStatusCode() != 7400 && apiException.getStatusCode() != 7401) {
                        // 静默登录失败，拉起华为帐号登录页
                        Intent intent = service.getSignInIntent();
                        intent.putExtra("intent.extra.isfullscreen", true);
                        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_LOGIN);
                    } else {
                        loginAfterInit = true;
                        initGameService(context);
                    }
                } else {
                    Bundle loginParams = new Bundle();
                    loginParams.putString("execption", e.getMessage());
                    analyticsInstance.onEvent("huawei_login_failed", loginParams);
                    // Failures that are not ApiException end the login at once with code -1.
                    loginListener.loginFail(-1, "登陆失败：" + e.getMessage());
                }
            }
        });
    }

    private void authHuaweiIdSuccess(final AuthHuaweiId authHuaweiId) {
        Bundle params = new Bundle();
        analyticsInstance.onEvent("huawei_login_success", params);
        final PlayersClient client = Games.getPlayersClient((Activity) platformContext);
        // Asks for the current game player. Its success hands over to sendLoginSuccessReq, which
        // completes the game-side login.
        Task<Player> task = client.getGamePlayer(true);
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                Bundle loginParams = new Bundle();
                analyticsInstance.onEvent("huawei_login_getplayer_success", loginParams);
                sendLoginSuccessReq(player);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                String msg = "";
                Bundle loginParams = new Bundle();
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int rtnCode = apiException.getStatusCode();
                    writeLog("sign failed status:" + rtnCode);
                    loginParams.putInt("code", apiException.getStatusCode());
                    msg += "code=" + apiException.getStatusCode() + ",";
                    // These codes rerun initGameService with this Huawei ID, and that init's
                    // success calls authHuaweiIdSuccess again. For example, 7018 leads to one more
                    // player request after init succeeds.
                    if (rtnCode == 7400 || rtnCode == 7401 || 7018 == rtnCode) {
                        initGameService(platformContext, authHuaweiId);
                    } else {
                        msg += "exception=" + e.getMessage();
                        loginParams.putString("exception", e.getMessage());
                        analyticsInstance.onEvent("huawei_login_getplayer_failed", loginParams);
                        // Other failures end the login with code -1 and a message such as
                        // "code=123,exception=<message>".
                        loginListener.loginFail(-1, msg);
                    }
                } else {
                    msg += "exception=" + e.getMessage();
                    loginParams.putString("exception", e.getMessage());
                    analyticsInstance.onEvent("huawei_login_getplayer_failed", loginParams);
                    loginListener.loginFail(-1, msg);
                }
            }
        });
    }

    private void sendLoginSuccessReq(final Player player) {
        String access_token = player.getAccessToken();
        String display_name = player.getDisplayName();
        String open_id = player.getOpenId();
        String open_id_sign = player.getOpenIdSign();
        // playerId is set here, before the UI-thread work, so later reportData and gameBegin calls
        // can use it even if game-side verification fails.
        playerId = player.getPlayerId();
        String player_ssign = player.getPlayerSign();
        final String ts = player.getSignTs();
        // The display name is URL-encoded before it goes into the pdata JSON.
        final String display_name_encode = CommonUtils.urlEncode(display_name);
        final int level = player.getLevel();
        puid = playerId;
        analyticsInstance.setUserId(playerId);
        // With no loginListener, the player is recorded but no game-side login starts.
        if (null != loginListener) {
            ((Activity) platformContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each field is concatenated with "", so a null value becomes the text "null"
                    // instead of dropping the key. An unfinished channel thread leaves
                    // huawei_channel as "" and huawei_ext as "0".
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("ts", ts + "");
                        obj.put("playerLevel", level + "");
                        obj.put("displayName", display_name_encode + "");
                        obj.put("huawei_channel", channelInfo + "");
                        obj.put("huawei_ext", installTimestamp + "");
                        obj.put("version", hmsSdkVersion);

                        obj.put("openId", open_id + "");
                        obj.put("openIdSign", open_id_sign + "");
                        obj.put("playerId", playerId + "");
                        obj.put("playerSSign", player_ssign + "");
                        obj.put("access_token", access_token + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GameUPlatformUser user = new GameUPlatformUser(platformContext);
                    user.setPtoken(access_token);
                    user.setPuid(playerId);
                    user.setPuname("");
                    user.setPdata(obj.toString());
                    Bundle params = new Bundle();
                    params.putString("player_id", playerId);
                    // loginVerifyToken from the base class checks the token with the game server.
                    // The wrapper records uid on success and logs analytics before forwarding
                    // either outcome to loginListener.
                    analyticsInstance.onEvent("super_login_start", params);
                    //开始登录游戏
                    loginVerifyToken(platformContext, user, new GameULoginListener() {
                        @Override
                        public void loginSuccess(GameUser user) {
                            uid = user.getUid();
                            Bundle params = new Bundle();
                            params.putString("player_id", playerId);
                            params.putString("uid", uid);
                            analyticsInstance.onEvent("super_login_success", params);
                            loginListener.loginSuccess(user);
                        }

                        @Override
                        public void loginFail(int code, String msg) {
                            Bundle params = new Bundle();
                            params.putString("player_id", playerId);
                            params.putInt("code", code);
                            params.putString("errorMessage", msg);
                            analyticsInstance.onEvent("super_login_failed", params);
                            loginListener.loginFail(code, msg);
                        }
                    });
                }
            });
        }
    }

    //获取渠道信息
    private void getChannelInfo() {

        // Because the guard is never reset, the channel query runs once per process even if init
        // runs again.
        if (adChannelInfoThread != null) return;

        adChannelInfoThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Runs on the worker thread and writes the static channel fields there. A null
                    // result leaves them at their defaults, and any throwable is only logged.
                    AdChannelInfoClient.Info adChannelInfo = AdChannelInfoClient.getAdChannelInfo(platformContext, false);
                    writeLog("开始读取华为channelInfo:" + adChannelInfo);
                    if (adChannelInfo != null) {
                        channelInfo = adChannelInfo.getChannelInfo();
                        installTimestamp = adChannelInfo.getInstallTimestamp();

                        Bundle params = new Bundle();
                        params.putString("channelInfo", channelInfo);
                        params.putString("installTimestamp", installTimestamp + "");
                        analyticsInstance.onEvent("hauwei_channel_info", params);
                        writeLog("已读取到华为渠道信息channelInfo:" + channelInfo + ", installTime:" + installTimestamp);
                    }
                } catch (Throwable t) {
                    writeLog("华为 getChannelInfo exception：\n" + t.getMessage());
                }
            }
        };
        adChannelInfoThread.start();
    }


    @Override
    protected void loginSuccess(String server_resp, GameULoginListener listener) {
        super.loginSuccess(server_resp, listener);
        try {
            writeLog("respData:" + server_resp);

            try {
                JSONObject respExt = new JSONObject();
                respExt.put("userId", puid);
                respExt.put("version", hmsSdkVersion);
                respExt.put("channelInfo", channelInfo + "");
                // For example, playerId "p9" with no channel info yet gives
                // {"userId":"p9","version":"6","channelInfo":""}.
                payExtData = respExt.toString();
                writeLog("set payExtData:" + payExtData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opens a play session and checks for unfinished purchases once the game server has
        // accepted the login; onStart also calls gameBegin each time the Activity starts.
        gameBegin((Activity) platformContext);
        orderManager.queryPurchases(null);
    }


    /**
     * Bound to the main looper, so every delayed action below runs on the UI thread whichever
     * thread posted it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_GAME_BEGIN:
                    gameBegin((Activity) platformContext);
                    break;
                case EVENT_ANTI_ADDICTION_RETRY:
                    startAntiAddiction();
                    break;
                case EVENT_SHOW_NOT_REAL_NAME_TIP_DIALOG:
                    showNotRealNameTipDialog();
                    break;
                case EVENT_CONFIRM_EXIT_GAME:
                    // A game exit listener decides how to close. Without one, the Activity is
                    // finished and the process killed, without the System.exit used in the other
                    // exit paths.
                    if (null != exitListener) {
                        exitListener.exitSuccess();
                    } else {
                        ((Activity) platformContext).finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    break;
                default:
                    break;
            }
        }
    };

    private static void postInitFailedEvent(int code, String message, Throwable tr) {

        // A null tr makes printStackTrace throw. That exception is swallowed, so the stack field
        // becomes the text "null".
        String crashStackTrace = null;
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            crashStackTrace = sw.toString();
            sw.close();
            pw.close();
        } catch (Exception e) {

        }

        // Every init failure is sent under one event code. The message is concatenated with "", so
        // a null message arrives as "null".
        HashMap<String, String> extra = new HashMap<>();
        extra.put("code", code + "");
        extra.put("message", message + "");
        extra.put("stack", crashStackTrace + "");
        EventManager.postEvent(6012, extra);
    }


    private static void postPayFailedEvent(int code, String message) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("code", code + "");
        // Failures and cancels go under separate event codes, and the message is stored as given,
        // null included.
        extra.put("message", message);
        EventManager.postEvent(6043, extra);
    }

    private static void postPayCancelEvent(int code, String message) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("code", code + "");
        extra.put("message", message);
        EventManager.postEvent(6044, extra);
    }

    private void showCancelLoginTipDialog(String cancelReason) {
        try {

            // Cannot be dismissed by touching outside it, so the player must choose between
            // exiting and signing in again.
            final GameUSDKCommonDialog normalDialog = new GameUSDKCommonDialog(platformContext);
            normalDialog.show();
            normalDialog.setTitle("温馨提示");
            normalDialog.setMessage(cancelReason);
            normalDialog.setButton1("退出游戏", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalDialog.dismiss();
                    Bundle params = new Bundle();
                    params.putString("player_id", playerId);
                    params.putString("uid", uid);
                    analyticsInstance.onEvent("super_cancel_login_exit_game", params);
                    reportSDKExitEvent();
                    // The exit is sent to the handler 500 ms after reportSDKExitEvent rather than
                    // run directly.
                    handler.sendEmptyMessageDelayed(EVENT_CONFIRM_EXIT_GAME, 500);
                }
            });
            normalDialog.setButton2("重新登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalDialog.dismiss();
                    Bundle params = new Bundle();
                    params.putString("player_id", playerId);
                    params.putString("uid", uid);
                    analyticsInstance.onEvent("super_cancel_login_retry_login", params);
                    Activity activity = (Activity) platformContext;

                    HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                            .createParams();
                    final HuaweiIdAuthService service = HuaweiIdAuthManager.getService(activity, authParams);
                    // Retry opens the sign-in screen directly, without another silent sign-in. Its
                    // result returns to the REQUEST_CODE_LOGIN branch of onActivityResult.
                    activity.startActivityForResult(service.getSignInIntent(), REQUEST_CODE_LOGIN);

                }
            });
            // 设置点击屏幕Dialog不消失
            normalDialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotRealNameTipDialog() {
        try {

            // Reached only through EVENT_SHOW_NOT_REAL_NAME_TIP_DIALOG, after the trial callback
            // reports a failed real-name check.
            final GameUSDKCommonDialog normalDialog = new GameUSDKCommonDialog(platformContext);
            normalDialog.show();
            normalDialog.setTitle("试玩时间结束");
            normalDialog.setMessage("试玩体验时长已达1小时上限。\n您可以选择完成实名认证后继续游戏，或者退出游戏。");
            normalDialog.setButton1("退出游戏", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalDialog.dismiss();
                    Bundle params = new Bundle();
                    params.putString("uid", uid);
                    params.putString("player_id", playerId);
                    analyticsInstance.onEvent("super_real_name_tip_exit_game", params);
                    reportSDKExitEvent();
                    handler.sendEmptyMessageDelayed(EVENT_CONFIRM_EXIT_GAME, 500);
                }
            });
            normalDialog.setButton2("立即实名", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalDialog.dismiss();
                    Bundle params = new Bundle();
                    params.putString("uid", uid);
                    params.putString("player_id", playerId);
                    analyticsInstance.onEvent("super_real_name_tip_real_name", params);
                    // Real-name verification goes through logout, which signs out of the Huawei ID
                    // and reports through switchAccountListener.logoutSuccess.
                    logout(platformContext, logoutListener);
                }
            });
            // 设置点击屏幕Dialog不消失
            normalDialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This and the two overrides below only log before delegating to the base class.
     */
    @Override
    public void onNewIntent(Intent newIntent) {
        writeLog("onNewIntent");
        super.onNewIntent(newIntent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        writeLog("onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        writeLog("onRequestPermissionResult");
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
