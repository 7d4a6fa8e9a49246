/*
 * Single entry object the game calls. gameInit stores the app id and key, points the permission
 * checker at the activity, sets the server address for both library halves and loads the channel.
 * Each later call is forwarded to that channel. The order matters: until gameInit has loaded a
 * channel, every other method does nothing and reports nothing to its callback.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.content.Intent;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.config.ServerConfig;
import com.meltavio.sdk.library.permission.PermissionChecker;
import com.meltavio.sdk.library.sdkmap.SdkInstanceLoader;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

import java.util.HashMap;
import java.util.Properties;

/**
 * The game's entry to the SDK. gameInit loads the channel named by usesdk in config/SDK.properties,
 * and every other call is handed to that channel.
 */
public class SdkHandler {

	/**
	 * volatile so the double-checked locking in getInstance never lets another thread see a
	 * half-built instance.
	 */
	private static volatile SdkHandler instance = null;
	/**
	 * Stays null until gameInit loads a channel, and every forwarding method checks it first.
	 */
	private MultiSdkInterface channel;

	private SdkHandler() {

	}

	/**
	 * Checks once without the lock for speed, and again inside it so that two threads racing here
	 * still create only one instance.
	 */
	public static SdkHandler getInstance() {
		if (instance == null) {
			synchronized (SdkHandler.class) {
				if (instance == null) {
					instance = new SdkHandler();
				}
			}
		}
		return instance;
	}

	public void gameInit(Activity activity, String appId, String appKey, SdkResultCallBack sdkResultCallBack) {
		// The object is discarded; the constructor only records the activity in SdkInit's static
		// field for later lookups.
		new SdkInit(activity);
		// The id and key go into preferences before the channel is built, so the channel finds
		// them when it is constructed and initialised.
		AppUtil_OuterAccess.setHmAppid(activity, appId);
		AppUtil_OuterAccess.setHmAppKey(activity, appKey);
		// The checker needs the activity set before checkPermissions runs, because it uses that
		// activity for its dialogs and for starting settings.
		PermissionChecker.getInstance().activity = activity;
		PermissionChecker.getInstance().checkPermissions();
		Properties config = AppUtil_OuterAccess.readPropertites(activity, AppUtil_OuterAccess.SDK_CONFIG);
		// Both static fields get the same serverurl value, so code in the mutisdk package and code
		// in the sdk library post to the same server.
		ServerConfig.baseUrl = SdkUrls.BASE_URL = config.getProperty("serverurl");
		// With no channel loaded, the calls after init do nothing.
		channel = SdkInstanceLoader.load(activity, config.getProperty("usesdk"), MultiSdkInterface.class);
		// On a failed load the game gets code 0 with a message, and the channel stays null. A
		// later gameInit call loads again and replaces it.
		if (channel == null) {
			sdkResultCallBack.onFailture(0, "初始化失败");
			return;
		}
		channel.gameInit(sdkResultCallBack);
	}

	public void gameLogin(Activity activity, int selectType, SdkResultCallBack sdkResultCallBack) {
		// The login trace's onBefore event fires even when no channel is loaded, before the null
		// check.
		AppUtil_OuterAccess.getHmLoginTrace().onBefore(activity);
		if (channel != null) {
			channel.gameLogin(activity, selectType, sdkResultCallBack);
		}
	}

	public void changeAcount(Activity activity, SdkResultCallBack sdkResultCallBack) {
		if (channel != null) {
			channel.changeAccount(activity, sdkResultCallBack);
		}
	}

	public void gamePay(Activity activity, String goodsId, String goodsName, double money, String object,
			String sid, String sname, int payType, int noLogin, SdkResultCallBack sdkResultCallBack) {
		if (channel != null) {
			channel.gamePay(activity, goodsId, goodsName, money, object, sid, sname, payType, noLogin, sdkResultCallBack);
		}
	}

	public void gameShare(int isShareBySdk, int shareScene, int shareType, Activity activity, String title,
			String description, String webPageUrl, String shareIconName, String shareIconPath,
			SdkResultCallBack sdkResultCallBack) {
		if (channel != null) {
			channel.gameShare(isShareBySdk, shareScene, shareType, activity, title, description, webPageUrl,
				shareIconName, shareIconPath, sdkResultCallBack);
		}
	}

	public void submitRoleInfo(HashMap hashMap) {
		if (channel != null) {
			channel.submitRoleInfo(hashMap);
		}
	}

	public void showExitDialog(Activity activity, SdkResultCallBack sdkResultCallBack) {
		if (channel != null) {
			channel.showExitDialog(activity, sdkResultCallBack);
		}
	}

	public void setBackToGameLoginListener(Activity activity, SdkResultCallBack sdkResultCallBack) {
		if (channel != null) {
			channel.setBackToGameLoginListener(activity, sdkResultCallBack);
		}
	}

	public void setSwitchAccountListener(Activity activity, SdkResultCallBack sdkResultCallBack) {
		if (channel != null) {
			channel.setSwitchAccountListener(activity, sdkResultCallBack);
		}
	}

	/**
	 * Each lifecycle forwarder below behaves the same way: it is silent before a successful
	 * gameInit and passes the activity straight to the channel after it.
	 */
	public void onStart(Activity activity) {
		if (channel != null) {
			channel.onStart(activity);
		}
	}

	public void onRestart(Activity activity) {
		if (channel != null) {
			channel.onRestart(activity);
		}
	}

	public void onResume(Activity activity) {
		if (channel != null) {
			channel.onResume(activity);
		}
	}

	public void onPause(Activity activity) {
		if (channel != null) {
			channel.onPause(activity);
		}
	}

	public void onStop(Activity activity) {
		if (channel != null) {
			channel.onStop(activity);
		}
	}

	public void onDestroy(Activity activity) {
		if (channel != null) {
			channel.onDestroy(activity);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (channel != null) {
			channel.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void onNewIntent(Activity activity, Intent intent) {
		if (channel != null) {
			channel.onNewIntent(activity, intent);
		}
	}
}
