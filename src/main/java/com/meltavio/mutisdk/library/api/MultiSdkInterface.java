/*
 * Declares what a channel SDK class must implement so that SdkHandler can forward the game's calls
 * to it: init, login, account change, pay, share, role info, exit and the Activity lifecycle
 * events the game relays. Every method returns void except the customer service and voice getters,
 * so results reach the game only through the SdkResultCallBack passed in.
 */
package com.meltavio.mutisdk.library.api;

import android.app.Activity;
import android.content.Intent;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.kefu.SdkKefuHandler;
import com.meltavio.sdk.library.voice.SdkVoiceHandler;

import java.util.HashMap;

/**
 * What every channel SDK does. SdkHandler loads the channel named by usesdk and hands each call to it.
 */
public interface MultiSdkInterface {

	void changeAccount(Activity activity, SdkResultCallBack sdkResultCallBack);

	/**
	 * Takes no Activity, unlike most calls, because SdkInstanceLoader builds the channel through
	 * its Activity constructor.
	 */
	void gameInit(SdkResultCallBack sdkResultCallBack);

	void gameLogin(Activity activity, int selectType, SdkResultCallBack sdkResultCallBack);

	/**
	 * SdkHandler passes every argument through unchanged, so channels read payType and noLogin as
	 * the game sent them.
	 */
	void gamePay(Activity activity, String goodsId, String goodName, double money, String object, String sid,
			String sname, int payType, int noLogin, SdkResultCallBack sdkResultCallBack);

	void gameShare(int isShareBySdk, int shareScene, int shareType, Activity activity, String title,
			String description, String webPageUrl, String shareIconName, String shareIconPath,
			SdkResultCallBack sdkResultCallBack);

	SdkKefuHandler getSdkKefuInstance();

	SdkVoiceHandler getSdkVoiceInstance();

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onDestroy(Activity activity);

	void onNewIntent(Activity activity, Intent intent);

	void onPause(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onStart(Activity activity);

	void onStop(Activity activity);

	void setBackToGameLoginListener(Activity activity, SdkResultCallBack sdkResultCallBack);

	void setSwitchAccountListener(Activity activity, SdkResultCallBack sdkResultCallBack);

	void showExitDialog(Activity activity, SdkResultCallBack sdkResultCallBack);

	void submitRoleInfo(HashMap hashMap);

	/**
	 * Older form of role reporting that takes the role's fields as separate arguments instead of a
	 * map.
	 */
	@Deprecated
	void submitRoleInfo(String roleId, String roleName, long roleLevel, long roleCTime, String zoneId,
			String zoneName);
}
