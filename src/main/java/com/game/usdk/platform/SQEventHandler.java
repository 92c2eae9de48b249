/*
 * Bridges SQGamesSDK into this SDK. handleLoginType copies its current login type into this SDK's
 * login-type manager in one pass. listenEventCallback registers a callback that maps each numbered
 * SQGamesSDK event to a main type and sub type and posts it as a custom "data_statistics" event.
 */
package com.game.usdk.platform;

import android.text.TextUtils;

import com.game.usdk.manager.EventManager;
import com.games37.h5gamessdk.SQGamesSDK;
import com.games37.h5gamessdk.manager.LoginTypeManager;
import com.games37.h5gamessdk.manager.SQEventManager;

import java.util.HashMap;

final class SQEventHandler {

	/**
	 * SQSDK传入不同的loginType，跟usdk中的loginType一一对应
	 */
	static void handleLoginType() {
		// Each listed value is passed on unchanged. Since the switch has no default, an unlisted
		// value leaves this SDK's login type as it was.
		switch (LoginTypeManager.getLoginType()) {
			case "account": {
				// H5账号登陆
				com.game.usdk.manager.LoginTypeManager.setLoginType("account");
				break;
			}
			case "phone":
				// 手机快捷登陆
				com.game.usdk.manager.LoginTypeManager.setLoginType("phone");
				break;
			case "quickLogin":
				// 游客登陆
				com.game.usdk.manager.LoginTypeManager.setLoginType("quickLogin");
				break;
			case "shanyan":
				// 闪验
				com.game.usdk.manager.LoginTypeManager.setLoginType("shanyan");
				break;
			case "wechat":
				// 微信登陆
				com.game.usdk.manager.LoginTypeManager.setLoginType("wechat");
				break;
			case "qq":
				// QQ登陆
				com.game.usdk.manager.LoginTypeManager.setLoginType("qq");
				break;
			case "autoLogin":
				// 自动登陆
				com.game.usdk.manager.LoginTypeManager.setLoginType("autoLogin");
				break;
			case "none":
				// 无LoginType模式
				com.game.usdk.manager.LoginTypeManager.setLoginType("none");
				break;
		}
	}

	/**
	 * SQSDK事件统计回调
	 * @param sdk
	 */
	static void listenEventCallback(SQGamesSDK sdk) {
		// The callback catches every exception from mapping or posting and prints it, so failures
		// are not thrown back into the SDK's event dispatch.
		sdk.addEventCallback(new SQEventManager.EventCallback() {

			@Override
			public void onEventCall(int event, HashMap<String, String> params) {
				try {
					postStatisticsEvent(event, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 将SQSDK事件号映射为统计主类型和子类型后上报
	private static void postStatisticsEvent(int event, HashMap<String, String> params) {
		String mainType;
		String subType;
		// Each event number maps to one fixed pair; for example, 1017 gives main type "118" and
		// sub type "11802". Numbers that are not listed, such as 1012 or 1019, fall through to the
		// default.
		switch (event) {
			case 1001:
				mainType = "105";
				subType = "10501";
				break;
			case 1002:
				mainType = "105";
				subType = "10502";
				break;
			case 1003:
				mainType = "125";
				subType = "12501";
				break;
			case 1004:
				mainType = "106";
				subType = "10601";
				break;
			case 1005:
				mainType = "107";
				subType = "10701";
				break;
			case 1006:
				mainType = "108";
				subType = "10801";
				break;
			case 1007:
				mainType = "109";
				subType = "10901";
				break;
			case 1008:
				mainType = "109";
				subType = "10902";
				break;
			case 1009:
			// 1009 and 1010 share one pair, so the two events are reported identically.
			case 1010:
				mainType = "111";
				subType = "11101";
				break;
			case 1011:
				mainType = "112";
				subType = "11201";
				break;
			case 1013:
				mainType = "113";
				subType = "11301";
				break;
			case 1014:
				mainType = "114";
				subType = "11401";
				break;
			case 1015:
				mainType = "115";
				subType = "11501";
				break;
			case 1016:
				mainType = "117";
				subType = "11701";
				break;
			case 1017:
				mainType = "118";
				subType = "11802";
				break;
			case 1018:
				mainType = "118";
				subType = "11805";
				break;
			case 1021:
				mainType = "119";
				subType = "11901";
				break;
			case 1022:
				mainType = "120";
				subType = "12001";
				break;
			case 1023:
				mainType = "122";
				subType = "12201";
				break;
			case 1024:
				mainType = "123";
				subType = "12301";
				break;
			case 1025:
				mainType = "124";
				subType = "12401";
				break;
			case 1026:
				mainType = "127";
				subType = "12701";
				break;
			case 1027:
				mainType = "126";
				subType = "12601";
				break;
			case 1028:
				mainType = "128";
				subType = "12801";
				break;
			case 1029:
				mainType = "163";
				subType = "16301";
				break;
			case 1030:
				mainType = "162";
				subType = "16203";
				break;
			case 1031:
				mainType = "146";
				subType = "14601";
				break;
			case 1032:
				mainType = "147";
				subType = "14701";
				break;
			case 1033:
				mainType = "148";
				subType = "14801";
				break;
			case 1034:
				mainType = "149";
				subType = "14901";
				break;
			case 1035:
				mainType = "150";
				subType = "15002";
				break;
			case 1038:
				mainType = "151";
				subType = "15101";
				break;

			// In the 18xxx group the sub type is the event number itself and the main type is its
			// first three digits; for example, 18104 gives "181" and "18104".
			case 18001:
				mainType = "180";
				subType = "18001";
				break;
			case 18002:
				mainType = "180";
				subType = "18002";
				break;
			case 18003:
				mainType = "180";
				subType = "18003";
				break;

			case 18101:
				mainType = "181";
				subType = "18101";
				break;
			case 18102:
				mainType = "181";
				subType = "18102";
				break;
			case 18103:
				mainType = "181";
				subType = "18103";
				break;
			case 18104:
				mainType = "181";
				subType = "18104";
				break;
			case 18105:
				mainType = "181";
				subType = "18105";
				break;
			case 18106:
				mainType = "181";
				subType = "18106";
				break;
			case 18107:
				mainType = "181";
				subType = "18107";
				break;
			case 18108:
				mainType = "181";
				subType = "18108";
				break;
			case 18109:
				mainType = "181";
				subType = "18109";
				break;

			case 18201:
				mainType = "182";
				subType = "18201";
				break;
			case 18202:
				mainType = "182";
				subType = "18202";
				break;
			case 18203:
				mainType = "182";
				subType = "18203";
				break;
			case 18204:
				mainType = "182";
				subType = "18204";
				break;
			case 18205:
				mainType = "182";
				subType = "18205";
				break;
			default:
				// Empty strings mark an unmapped event.
				mainType = "";
				subType = "";
				break;
		}

		// Unmapped events are dropped without any log. Mapped events pass their params through
		// unchanged.
		if (!TextUtils.isEmpty(mainType) && !TextUtils.isEmpty(subType)) {
			EventManager.postCustomEvent(new EventManager.CustomEvent("data_statistics", mainType, subType, params));
		}
	}
}
