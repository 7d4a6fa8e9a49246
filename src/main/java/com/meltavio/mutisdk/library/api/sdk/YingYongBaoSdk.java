/*
 * Connects the game-facing multi-SDK interface to Tencent YSDK and to the game's own backend,
 * covering login, payment, sharing, the exit dialog and activity lifecycle forwarding. gameInit
 * registers a YSDKCallback as the user and Bugly listener, so gameInit must run before gameLogin.
 * gameLogin either reuses YSDK's stored login record or starts a QQ or WX login. The result passes
 * through OnLoginNotify, which keeps the tokens, then OnRelationNotify, which saves the profile
 * and calls doLoginSuccess to verify the user with the server. gamePay creates a server order and
 * then pays through either YSDK or the separate handmobi SdkInit, based on the server's answer.
 * The login callback, the tokens and loginTypeInt are instance state shared by these steps.
 */
package com.meltavio.mutisdk.library.api.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.game.SdkUrls;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.kefu.SdkKefuHandler;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.view.SharePop;
import com.meltavio.sdk.library.voice.SdkVoiceHandler;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Built once per host activity and kept for the whole session. Every later SDK call reads the
 * fields below, so a second instance would not see the first one's login state.
 */
public class YingYongBaoSdk implements MultiSdkInterface {

	private static final String TAG = "HandMutilSDK";

	/**
	 * Activity given to the constructor. Preferences, toasts and server posts in the callbacks and
	 * in doLoginSuccess all use it, not the activity passed to gameLogin.
	 */
	private Activity initActivity;
	GestureDetector mGestureDetector;
	/**
	 * Read from config/SDK3.properties with a default of "0". It is sent as debugmode in both the
	 * login and the order requests. It stays null if the config file could not be read.
	 */
	private  String yybdebug;
	/**
	 * QQ app id from the same config, with a default of "none". It is only used to create the
	 * Tencent instance that fetches the QQ profile.
	 */
	private  String qqid;
	/**
	 * Set by gameLogin. OnLoginNotify drops notifications while it is null, and doLoginSuccess
	 * reports to it once the server login finishes.
	 */
	private SdkResultCallBack loginCallBack;
	/**
	 * The fields userPf through userPayToken are filled by a successful OnLoginNotify and passed
	 * to doLoginSuccess later in OnRelationNotify. For QQ the pay token is kept and the refresh
	 * token is null; for WX it is the other way round.
	 */
	private String userPf;
	private String userPf_key;
	private String userOpen_id;
	private String userNickName;
	private String userGender;
	private String userPictureMiddle;
	private String userAccessToken;
	private String userRefreshToken;
	private String userPayToken;
	private SharePop sharePop;
	/**
	 * 1 means QQ and 2 means WX. It is set by gameLogin, the select-login popup and
	 * OnRelationNotify. gamePay and doPayResult read it to choose which token goes out as openKey,
	 * and to set loginType. With any other value, such as the initial 0, no openKey is sent.
	 */
	private int loginTypeInt;
	/**
	 * Either "qq" or "wx", set only on a successful login notification. OnRelationNotify uses it
	 * to choose the backend login path.
	 */
	private String userLoginType;
	private YsdkSelectLoginPop ysdkSelectLogin;
	private Activity loginActivity;
	
	/**
	 * A single class implements the YSDK user, pay and Bugly listener interfaces. It holds no
	 * state of its own: it reads and writes the outer instance's fields. The constructor ignores
	 * its argument, so the two instances made in gameInit behave the same.
	 */
	class YSDKCallback implements BuglyListener,
			PayListener, UserListener {
		private static final String TAG = "YSDKCallback";

		public YSDKCallback(Activity activity) {
			
		}

		/**
		 * Flag 0 is success. The login data is stored and a user-info query starts; that query's
		 * answer arrives at OnRelationNotify, where the server login continues. Every other listed
		 * flag maps to a fixed message, which goes to loginCallBack.onFailture with code 0 and to
		 * the login trace. For example, flag 2000 produces "手机未安装微信，请安装后重试" on both paths.
		 */
		@Override
		public void OnLoginNotify(UserLoginRet ret) {

			// A notification that arrives before gameLogin has stored a callback is only logged
			// and is otherwise lost.
			if (loginCallBack==null) {
				MultiLogUtil.i(TAG, "传进的登录回调为空");
			}else {
				MultiLogUtil.d(TAG, "called");
				MultiLogUtil.d(TAG, "ret.flag"+ret.flag);
				MultiLogUtil.d(TAG, ret.toString());
				
				MultiLogUtil.i(TAG, "====OnLoginNotify: "+ret.toString());
				
				if (ret.flag == 0) {
					
					// The platform is compared to the enum's int value, because that is how YSDK
					// reports it in ret.platform.
					if (ret.platform == ePlatform.QQ.val()) {
						MultiLogUtil.i(TAG, "QQ登录成功");
						userLoginType="qq";
						AppUtil_OuterAccess.setYsdkUserLoginType(initActivity, "qq");
						userOpen_id=ret.open_id;
						userPf=ret.pf;
						userPf_key=ret.pf_key;
						userAccessToken=ret.getAccessToken();
						userPayToken=ret.getPayToken();
						userRefreshToken=null;
						// The query result comes back through OnRelationNotify on the registered
						// user listener. Login is only complete after that, not here.
						YSDKApi.queryUserInfo(ePlatform.QQ);
					} else if (ret.platform == ePlatform.WX.val()) {
						MultiLogUtil.i(TAG, "WX登录成功");
						userLoginType="wx";
						AppUtil_OuterAccess.setYsdkUserLoginType(initActivity, "wx");
						userOpen_id=ret.open_id;
						userPf=ret.pf;
						userPf_key=ret.pf_key;
						userAccessToken=ret.getAccessToken();
						userPayToken=null;
						userRefreshToken=ret.getRefreshToken();
						YSDKApi.queryUserInfo(ePlatform.WX);
					} else if (ret.platform == 7) {
						MultiLogUtil.i(TAG, "Guest登录成功");
					}
				} else if (ret.flag == 1001) {
					MultiLogUtil.i(TAG, "取消授权，请重试");
					loginCallBack.onFailture(0, "取消授权，请重试");
					channelLoginFail(initActivity, "取消授权，请重试");
				} else if (ret.flag == 1002) {
					MultiLogUtil.i(TAG, "QQ登录失败，请重试");
					loginCallBack.onFailture(0, "QQ登录失败，请重试");
					channelLoginFail(initActivity, "QQ登录失败，请重试");
				} else if (ret.flag == 1003) {
					MultiLogUtil.i(TAG, "QQ登录网络异常，请重试");
					loginCallBack.onFailture(0, "QQ登录网络异常，请重试");
					channelLoginFail(initActivity, "QQ登录网络异常，请重试");
				} else if (ret.flag == 1004) {
					MultiLogUtil.i(TAG, "手机未安装手Q，请安装后重试");
					loginCallBack.onFailture(0, "手机未安装手Q，请安装后重试");
					channelLoginFail(initActivity, "手机未安装手Q，请安装后重试");
				} else if (ret.flag == 1005) {
					MultiLogUtil.i(TAG, "手机手Q版本太低，请升级后重试");
					loginCallBack.onFailture(0, "手机手Q版本太低，请升级后重试");
					channelLoginFail(initActivity, "手机手Q版本太低，请升级后重试");
				} else if (ret.flag == 2000) {
					MultiLogUtil.i(TAG, "手机未安装微信，请安装后重试");
					loginCallBack.onFailture(0, "手机未安装微信，请安装后重试");
					channelLoginFail(initActivity, "手机未安装微信，请安装后重试");
				} else if (ret.flag == 2001) {
					MultiLogUtil.i(TAG, "手机微信版本太低，请升级后重试");
					loginCallBack.onFailture(0, "手机微信版本太低，请升级后重试");
					channelLoginFail(initActivity, "手机微信版本太低，请升级后重试");
				} else if (ret.flag == 2002) {
					MultiLogUtil.i(TAG, "取消授权，请重试");
					loginCallBack.onFailture(0, "取消授权，请重试");
					channelLoginFail(initActivity, "取消授权，请重试");
				} else if (ret.flag == 2003) {
					MultiLogUtil.i(TAG, "拒绝了授权，请重试");
					loginCallBack.onFailture(0, "拒绝了授权，请重试");
					channelLoginFail(initActivity, "拒绝了授权，请重试");
				} else if (ret.flag == 2004) {
					MultiLogUtil.i(TAG, "微信登录失败，请重试");
					loginCallBack.onFailture(0, "微信登录失败，请重试");
					channelLoginFail(initActivity, "微信登录失败，请重试");
				} else if (ret.flag == 3100) {
					MultiLogUtil.i(TAG, "您尚未登录或者之前的登录已过期，请重试");
					loginCallBack.onFailture(0, "您尚未登录或者之前的登录已过期，请重试");
					channelLoginFail(initActivity, "您尚未登录或者之前的登录已过期，请重试");
				} else if (ret.flag == 3101) {
					MultiLogUtil.i(TAG, "您的账号没有进行实名认证，请实名认证后重试");
					loginCallBack.onFailture(0, "您的账号没有进行实名认证，请实名认证后重试");
					channelLoginFail(initActivity, "您的账号没有进行实名认证，请实名认证后重试");
				}else if (ret.flag == 3102) {
					// Unlike the other non-zero flags, this one records a trace entry but does not
					// call loginCallBack.
					MultiLogUtil.i(TAG, "YSDK自动登录中");
					channelLoginFail(initActivity, "YSDK自动登录中");
				} else {
					MultiLogUtil.i(TAG, "登录失败");
					loginCallBack.onFailture(0, "登录失败");
					channelLoginFail(initActivity, "登录失败");
				}
			}

		}

		/**
		 * Flag 3302 leaves the session alone. Every other flag logs out of YSDK and shows a long
		 * toast. 3303 and 3301 differ from the fallback only in their toast text.
		 */
		@Override
		public void OnWakeupNotify(WakeupRet ret) {
			MultiLogUtil.d(TAG, "called");
			MultiLogUtil.d(TAG, "flag:"+ret.flag);
			MultiLogUtil.d(TAG, "msg:"+ret.msg);
			MultiLogUtil.d(TAG, "platform:"+ret.platform);
			
			if (3302 != ret.flag){
				if (ret.flag == 3303){
					//提示异账号，请重新登录
					YSDKApi.logout();
					MultiLogUtil.d(TAG, "diff account");
					Toast.makeText(initActivity,"异账号，请重新登录",Toast.LENGTH_LONG).show();
				} else if (ret.flag == 3301){
					MultiLogUtil.d(TAG, "need login");
					YSDKApi.logout();
					Toast.makeText(initActivity,"登录态失效，请重新登录",Toast.LENGTH_LONG).show();
				} else{
					MultiLogUtil.d(TAG, "logout");
					YSDKApi.logout();
					
					Toast.makeText(initActivity,"登录出现问题，请重新登录",Toast.LENGTH_LONG).show();
				}
			}
		}

		/**
		 * Builds a debug string from the first returned person, then stores that person's
		 * nickname, gender and middle picture both in fields and in the app preferences that
		 * doLoginSuccess reads. The server login only starts when the stored token is empty.
		 * gameLogin and changeAccount clear the token, and a successful doLoginSuccess sets it, so
		 * later relation queries do not log in again.
		 */
		@Override
		public void OnRelationNotify(UserRelationRet relationRet) {
			String result = "";

			result += "flag:" + relationRet.flag + "\n";
			result += "msg:" + relationRet.msg + "\n";
			result += "platform:" + relationRet.platform + "\n";

			// With no persons, the profile values stored earlier in preferences stay in place and
			// are what the server receives.
			if (relationRet.persons != null && relationRet.persons.size() > 0) {
				PersonInfo personInfo = relationRet.persons.firstElement();
				String nick_name = "nick_name: " + personInfo.nickName + "\n";
				String open_id = "open_id: " + personInfo.openId + "\n";
				String userId = "userId: " + personInfo.userId + "\n";
				String gender = "gender: " + personInfo.gender + "\n";
				String picture_tiny = "picture_small: "
						+ personInfo.pictureSmall + "\n";
				String picture_normal = "picture_middle: "
						+ personInfo.pictureMiddle + "\n";
				String picture_large = "picture_large: "
						+ personInfo.pictureLarge + "\n";
				String province = "provice: " + personInfo.province + "\n";
				String city = "city: " + personInfo.city + "\n";
				String country = "country: " + personInfo.country + "\n";
				result += "UserInfoResponse json: \n" + nick_name + open_id
						+ userId + gender + picture_tiny + picture_normal
						+ picture_large + province + city + country;
				
				userNickName=personInfo.nickName;
				userGender=personInfo.gender;
				userPictureMiddle=personInfo.pictureMiddle;
				AppUtil_OuterAccess.setYsdkUserNickName(initActivity, userNickName);
				AppUtil_OuterAccess.setYsdkUserGender(initActivity, userGender);
				AppUtil_OuterAccess.setYsdkUserPictureMiddle(initActivity, userPictureMiddle);
				
			} else {
				result += "relationRet.persons is bad";
			}
			MultiLogUtil.d(TAG, "OnRelationNotify" + result);
			
			MultiLogUtil.i(TAG, ""+TextUtils.isEmpty(AppUtil_OuterAccess.getToken(initActivity))+"======="+userLoginType.equals("qq"));
			
			if (TextUtils.isEmpty(AppUtil_OuterAccess.getToken(initActivity))&&userLoginType.equals("qq")) {
				loginTypeInt=1;
				// QQ takes an extra step: a Tencent UserInfo request with the configured qqid,
				// whose nickname, gender and figureurl_qq_2 overwrite the YSDK profile values
				// before the server login.
				Tencent mTencent=Tencent.createInstance(qqid, initActivity);
				UserInfo info = new UserInfo(initActivity, mTencent.getQQToken());
				info.getUserInfo(new IUiListener() {

					// On error or cancel, doLoginSuccess is never reached, so loginCallBack gets
					// no result from this path.
					@Override
					public void onError(UiError uiError) {
						MultiLogUtil.i("qq", uiError.toString());
					}

					@Override
					public void onComplete(Object response) {
						try {
							JSONObject jsonObject = new JSONObject(response.toString());
							// A missing key makes getString throw. The catch returns, but the
							// finally block still runs, so the stored profile is just left as it
							// was.
							String nickname = jsonObject.getString("nickname");
							String gender=jsonObject.getString("gender");
							String imgUrl=jsonObject.getString("figureurl_qq_2");
							
							AppUtil_OuterAccess.setYsdkUserNickName(initActivity, nickname);
							AppUtil_OuterAccess.setYsdkUserGender(initActivity, gender);
							AppUtil_OuterAccess.setYsdkUserPictureMiddle(initActivity, imgUrl);
							
							MultiLogUtil.i("qq", "nickname-"+nickname+"--"+"gender-"+gender+"--"+"imgUrl-"+imgUrl);
						} catch (JSONException e) {
							return;
						}finally {
							// 无论用户信息是否解析成功都继续登录
							MultiLogUtil.i(TAG, "qq回调里面调用登录");
							// QQ sends the pay token and no refresh token, matching what
							// OnLoginNotify stored for QQ.
							doLoginSuccess(userLoginType, userOpen_id, userPf, userPf_key, userAccessToken, null, userPayToken, loginCallBack);
							
						}
						
					}

					@Override
					public void onCancel() {
						MultiLogUtil.i("qq", "取消授权");
					}
				});
			}else if (TextUtils.isEmpty(AppUtil_OuterAccess.getToken(initActivity))&&userLoginType.equals("wx")) {
				loginTypeInt=2;
				// WX logs in with the server directly, without a profile fetch, sending the
				// refresh token and no pay token.
				doLoginSuccess(userLoginType, userOpen_id, userPf, userPf_key, userAccessToken, userRefreshToken, null, loginCallBack);
			}
		}

		/**
		 * Returns a timestamped text for the crash report. As a side effect it also records an
		 * entry through the login trace.
		 */
		@Override
		public String OnCrashExtMessageNotify() {
			// 此处游戏可以通过回调返回额外的数据信息，会上报到bugly后台...
			MultiLogUtil.d(TAG, String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
			channelLoginFail(initActivity, "OnCrashExtMessageNotify called");

			Date nowTime = new Date();
			// Uses the default locale and makes a new formatter on each call, which is enough for
			// a single crash message.
			SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strTime = time.format(nowTime);

			return "new Upload extra crashing message for bugly on "
					+ strTime;
		}

		@Override
		public byte[] OnCrashExtDataNotify() {
			// 此处游戏可以返回二进制数据，会上报到后台的附件bugly.dat中...
			return null;
		}
		
		/**
		 * Only logs the result. The outcome of purchases started by gamePay is handled by the
		 * listener passed to YSDKApi.buyGoods, not here.
		 */
		@Override
		public void OnPayNotify(PayRet ret) {
			MultiLogUtil.d(TAG, ret.toString());
			if (ret.ret == 0) {
				// 支付结果
				switch (ret.payState) {
				case 0:
					break;
				} 
			}
		}
		
	}

	/**
	 * Loads the config right away, so yybdebug and qqid are set before any login or payment
	 * request is built.
	 */
	public YingYongBaoSdk(Activity activity){
		
		mGestureDetector = new GestureDetector(new GISGestureListener(initActivity));
		MultiLogUtil.i(TAG, "-------YingYongBaoSdk版本-------");
		this.initActivity=activity;
		
		initData();
	}
	
	/**
	 * If the properties cannot be read, a toast asks the player to re-enter the game, and yybdebug
	 * and qqid stay null.
	 */
	private void initData() {
		Properties propertites = AppUtil_OuterAccess.readPropertites(initActivity, "config/SDK3.properties");
		if (propertites==null) {
			Toast.makeText(initActivity, "配置文件有误，请重进游戏", Toast.LENGTH_LONG).show();
		}else {
		yybdebug=propertites.getProperty("yybdebug", "0");
		qqid=propertites.getProperty("qqid", "none");
		}
	}
	

	/**
	 * Clearing the stored token makes the next OnRelationNotify run the server login again.
	 * Success is reported right away, without waiting for YSDK.
	 */
	@Override
	public void changeAccount(Activity activity,
			SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i(TAG, "-------changeAccount---------");
		YSDKApi.logout();
		AppUtil_OuterAccess.setToken(activity, "");
		sdkResultCallBack.onSuccess(new Bundle());
	}

	public void gameBuyGoods(String zoneId, int totalPrice, double totalMoney,
			String goodsId, String goodsName, int goodsNumber,
			String object, SdkResultCallBack sdkResultCallBack) {
		
	}

	/**
	 * Hands the launch intent to YSDK, then runs YSDK's onCreate, then registers the listeners.
	 * The listeners must be in place before gameLogin, or login and relation notifications would
	 * not reach YSDKCallback.
	 */
	@Override
	public void gameInit(SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i(TAG, "-------gameInit---------");
		YSDKApi.handleIntent(initActivity.getIntent());
		YSDKApi.onCreate(initActivity);
		YSDKApi.setUserListener(new YSDKCallback(initActivity));
		YSDKApi.setBuglyListener(new YSDKCallback(initActivity));

		sdkResultCallBack.onSuccess(new Bundle());
	}

	/**
	 * Clears the token first so that OnRelationNotify's empty-token check lets the server login
	 * run. A stored record with an access token logs in with the server directly. Otherwise
	 * selectType 11 starts a QQ login, 12 starts a WX login and 0 shows the chooser; any other
	 * value does nothing. For example, selectType 11 with no record sets loginTypeInt 1, then
	 * OnLoginNotify, queryUserInfo, OnRelationNotify, the Tencent profile fetch and finally
	 * doLoginSuccess run.
	 */
	@Override
	public void gameLogin(Activity activity, int selectType,
			 SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i(TAG, "-------gameLogin---------"+"sdk版本："+YSDKApi.getVersion());
		loginCallBack=sdkResultCallBack;
		loginActivity = activity;
		AppUtil_OuterAccess.setToken(activity, "");

		UserLoginRet userLoginRet=new UserLoginRet();
		// Fills userLoginRet from YSDK's saved login and returns its platform value. The access
		// token is empty when there is no usable record.
		int platform = YSDKApi.getLoginRecord(userLoginRet);
		MultiLogUtil.i(TAG, "userLoginRet.getRefreshToken() empty=="+TextUtils.isEmpty(userLoginRet.getRefreshToken()));
		if (!TextUtils.isEmpty(userLoginRet.getAccessToken())&&platform==ePlatform.QQ.val()) {
			this.loginTypeInt=1;
			doLoginSuccess("qq", userLoginRet.open_id, userLoginRet.pf, userLoginRet.pf_key, userLoginRet.getAccessToken(), null, userLoginRet.getPayToken(), loginCallBack);
		}else if (!TextUtils.isEmpty(userLoginRet.getAccessToken())&&platform==ePlatform.WX.val()) {
			this.loginTypeInt=2;
			doLoginSuccess("wx", userLoginRet.open_id, userLoginRet.pf, userLoginRet.pf_key, userLoginRet.getAccessToken(), userLoginRet.getRefreshToken(), null, loginCallBack);
		}else if (selectType == 11) {
			this.loginTypeInt=1;
			YSDKApi.login(ePlatform.QQ);
		}else if (selectType == 12) {
			this.loginTypeInt=2;
			YSDKApi.login(ePlatform.WX);
		}else if (selectType == 0) {
			//用户选择登录方式
			ysdkSelectLogin = new YsdkSelectLoginPop(activity, null);
			ysdkSelectLogin.showAtLocation(
					ysdkSelectLogin.getMainID(), Gravity.CENTER, 0, 0);
		}
	  
	}

	

	/**
	 * Posts an order to /api/pay/order, with YSDK identity data packed into customStr. A reply of
	 * state 1 carries data.payType: 0 pays through YSDKApi.buyGoods with the server's url_params,
	 * and any other value hands the payment to SdkInit.gamePay. Network errors, state 0, parse
	 * errors and unexpected message codes all end in onFailture with code 0.
	 */
	@Override
	public void gamePay(final Activity activity, String goodsId, final String goodName,
			final double money, final String object, final String sid,
			final String sname, final int payType, int noLogin, final SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i(TAG, "-------gamePay---------"+sid);
		
		RequestParams params=new RequestParams();
		params.put("appid", AppUtil_OuterAccess.getHmAppid(activity));
		params.put("money", ""+ money);
		params.put("token", AppUtil_OuterAccess.getToken(activity));
		params.put("sversion", AppUtil_OuterAccess.getSdkVersion(activity));
		params.put("object", object);
		params.put("sid", sid);
		// The signature is the MD5 of the app key, an underscore and the token. For example, key
		// "k" with token "t" signs "k_t".
		params.put("sign", AppUtil_OuterAccess.Md5(AppUtil_OuterAccess.getHmAppKey(activity)+"_"+AppUtil_OuterAccess.getToken(activity)));
		params.put("channelid", AppUtil_OuterAccess.getChannelId(activity));
		
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("orderType", "1");
			jsonObject.put("loginType", loginTypeInt);
			// The login record is read again here, so openId and openKey come from YSDK's current
			// saved login, not from the fields filled in OnLoginNotify.
			UserLoginRet userLoginRet=new UserLoginRet();
			YSDKApi.getLoginRecord(userLoginRet);
			jsonObject.put("openId", userLoginRet.open_id);
			if (loginTypeInt==1) {
				jsonObject.put("openKey", userLoginRet.getPayToken());
			}else if (loginTypeInt==2) {
				jsonObject.put("openKey", userLoginRet.getAccessToken());
			}
			
			MultiLogUtil.i(TAG, "gamePay===="+userLoginRet.toString());
			MultiLogUtil.i(TAG, "loginTypeInt::"+loginTypeInt);
			// The amount is scaled by ten. For example, money 6.0 sends goodsPrice 60.0, while
			// goodsNum is always "1".
			jsonObject.put("goodsPrice",10*money);
			jsonObject.put("goodsNum", "1");
			jsonObject.put("goodsName", goodName);
			jsonObject.put("goodsId",goodsId);
			// goodName "Gems" gives goodsDes "Gems×1".
			jsonObject.put("goodsDes",goodName+"×1");
			// org.json drops a key when the value put is null, so goodsUrl is left out of the
			// JSON.
			jsonObject.put("goodsUrl", null);
			jsonObject.put("pf", YSDKApi.getPf());
			jsonObject.put("pfKey", YSDKApi.getPfKey());
			jsonObject.put("zoneId", "1");
			jsonObject.put("debugmode", yybdebug+"");
			jsonObject.put("de_app_id", AppUtil_OuterAccess.getDataeyeId(activity));
			jsonObject.put("device_type",0 );
			jsonObject.put("de_uid", DCTrackingAgent.getUID(activity));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("customStr", jsonObject.toString());
		
		// aversion is left out when the package lookup fails.
		try {
			int versionCode = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionCode;
			params.put("aversion", versionCode + "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		params.put("ptype", payType + "");
		MultiLogUtil.i(TAG, "json字段========" + params.toString());
		
		// new Handler() binds to the calling thread's Looper, so gamePay must be called on a
		// thread that has one, such as the main thread. msg.what is -1 for a network error and 1
		// for a response body.
		AppUtil_OuterAccess.doAppHttpClientPost(SdkUrls.BASE_URL + "/api/pay/order", params, new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what==-1) {
					//网络异常
					MultiLogUtil.i(TAG, "dispatchMessage: " + "网络错误，请稍后重试");
					sdkResultCallBack.onFailture(0, "网络错误, 请稍后重试");
				}else if (msg.what==1) {
					try {
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						MultiLogUtil.i(TAG, "dispatchMessage: " +  msg.obj.toString());
						int state = jsonObj.getInt("state");
						// A state other than 1 or 0 produces no callback.
						if (state == 1) {
							JSONObject data=jsonObj.getJSONObject("data");
							
							 // payType arrives as a string. A non-numeric value throws
							 // NumberFormatException, which the outer catch reports as a
							 // pre-payment failure.
							 int payType=Integer.parseInt(data.getString("payType"));
							 if (payType==0) {
							MultiLogUtil.i(TAG, "gamePay: " + "调用应用宝支付"+payType);
							// changeId must be present in data. If it is missing, getString throws
							// and the outer catch reports failure before any payment starts.
							data.getString("changeId");
							final String ysdkExtInfo="ysdkExt";
							YSDKApi.buyGoods("1",
									data.getString("url_params"),
									null,
									 ysdkExtInfo,
								new PayListener() {

										@Override
										public void OnPayNotify(
												PayRet rcallback) {
											MultiLogUtil.i(TAG, rcallback.toString());
											// ret 0 means the payment flow ran, and payState gives
											// the result: 0 success, 1 cancelled, -1 unknown, 2
											// failed. Any other payState produces no callback.
											if (rcallback.ret == 0) {
												// 支付流程成功
												if (rcallback.payState==0) {
													MultiLogUtil.i(TAG, "支付成功");
													sdkResultCallBack.onSuccess(new Bundle());
												}else if (rcallback.payState==1) {
													MultiLogUtil.i(TAG, "支付流程成功， 取消支付");
													sdkResultCallBack.onFailture(0, "取消支付");
												}else if (rcallback.payState==-1) {
													MultiLogUtil.i(TAG, "支付流程成功, 支付结果未知");
													sdkResultCallBack.onFailture(0, "支付结果未知");
												}else if (rcallback.payState==2) {
													MultiLogUtil.i(TAG, "支付流程成功, 支付失败");
													sdkResultCallBack.onFailture(0, "支付失败");
												}
											} else {
												// 支付失败
												if (rcallback.flag == 3100) {
													MultiLogUtil.i(TAG, "支付流程失败，登录态过期，请重新登录");
													sdkResultCallBack.onFailture(0, "登录态过期，请重新登录");
												} else if (rcallback.flag == 4001) {
													MultiLogUtil.i(TAG, "支付流程失败，取消支付");
													sdkResultCallBack.onFailture(0, "取消支付");
												} else if (rcallback.flag == 4002) {
													MultiLogUtil.i(TAG, "支付流程失败，支付失败，参数错误");
													sdkResultCallBack.onFailture(0, "支付失败，参数错误");
												}else{
													MultiLogUtil.i(TAG, "支付流程失败，支付异常");
													sdkResultCallBack.onFailture(0, "支付异常");
												}
											}
										}
									});
									 }else {
										 MultiLogUtil.i(TAG, "gamePay: " + "调用handmobisdk支付"+payType+"==="+AppUtil_OuterAccess.getToken(activity));
										 SdkInit sdkinit=new SdkInit(activity);
										 
										 AppUtil_OuterAccess.setToken(activity, AppUtil_OuterAccess.getToken(activity));
										 AppUtil_OuterAccess.setHmAppid(activity, AppUtil_OuterAccess.getHmAppid(activity));
										 // The handmobi payment always gets payType 0, whatever
										 // ptype the order used.
										 sdkinit.gamePay(activity, goodName, money, object, sid, sname, 0, new com.meltavio.sdk.library.app.SdkResultCallBack() {
											
											@Override
											public void onSuccess(Bundle bundle) {

												MultiLogUtil.i(TAG, "gamePay: " + "调用handmobisdk支付成功");
												if (sdkResultCallBack!=null) {
													sdkResultCallBack.onSuccess(bundle);
												}
											}
											
											@Override
											public void onFailture(int code, String msg) {
												MultiLogUtil.i(TAG, "gamePay: " + "调用handmobisdk失败");
												if (sdkResultCallBack!=null) {
													// The failure code from SdkInit is replaced with 0,
													// while its message is passed through.
													sdkResultCallBack.onFailture(0, msg);
												}
											}
										});
										 
									 }

						} else if (state == 0) {
							MultiLogUtil.i(TAG, "handleMessage: "+"state == 0");
							if (sdkResultCallBack!=null) {
								sdkResultCallBack.onFailture(0, "预支付失败\n请重试，或重新登录");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						MultiLogUtil.i(TAG, "handleMessage: "+"预支付失败   e");
						if (sdkResultCallBack!=null) {
							sdkResultCallBack.onFailture(0, "预支付失败");
						}
					}
				}else {
					MultiLogUtil.i(TAG, "handleMessage: "+"预支付失败  msg.what不为0和1");
					if (sdkResultCallBack!=null) {
						sdkResultCallBack.onFailture(0, "预支付失败");
					}
				}
			}
		});
	}
	

	/**
	 * Runs on the UI thread, because building a popup needs it. isShareBySdk 1 builds and shows
	 * the share popup. 0 builds one with a share scene but does not show it here. Any other value
	 * does nothing. In every case the callback results are passed through unchanged.
	 */
	@Override
	public void gameShare(final int isShareBySdk, final int shareScene, final int shareType, final Activity activity,
			final String title, final String description, final String webPageUrl, final String shareIconName,
			final String shareIconPath, final SdkResultCallBack sdkResultCallBack) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The popup is kept in sharePop so that onStop can dismiss it when the screen
				// turns off.
				if (isShareBySdk == 1) {
					sharePop = new SharePop(shareType, activity, title, description, webPageUrl,
							shareIconName, shareIconPath, new com.meltavio.sdk.library.app.SdkResultCallBack() {
						@Override
						public void onSuccess(Bundle bundle) {
							sdkResultCallBack.onSuccess(bundle);
						}

						@Override
						public void onFailture(int code, String msg) {
							sdkResultCallBack.onFailture(code, msg);
						}
					});
					sharePop.setSharePop(sharePop);
					sharePop.showAtLocation(sharePop.getMainID(), Gravity.CENTER, 0, 0);
				} else if (isShareBySdk == 0) {
					sharePop = new SharePop(shareScene, shareType, activity, title, description,
							webPageUrl, shareIconName, shareIconPath,
							new com.meltavio.sdk.library.app.SdkResultCallBack() {
						@Override
						public void onSuccess(Bundle bundle) {
							sdkResultCallBack.onSuccess(bundle);
						}

						@Override
						public void onFailture(int code, String msg) {
							sdkResultCallBack.onFailture(code, msg);
						}
					});
				}
			}
		});
	}

	@Override
	public SdkKefuHandler getSdkKefuInstance() {
		// No customer-service handler is provided by this channel, so callers get null.
		return null;
	}

	@Override
	public SdkVoiceHandler getSdkVoiceInstance() {
		// No voice handler is provided by this channel, so callers get null.
		return null;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		MultiLogUtil.i(TAG, "-------onActivityResult---------");
		// YSDK needs the activity result to finish the QQ or WX authorization screens it started.
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	public void onDestroy(Activity activity) {
		MultiLogUtil.i(TAG, "-------onDestroy---------");
		YSDKApi.onDestroy(activity);
	}

	

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		MultiLogUtil.i(TAG, "-------onNewIntent---------");
		// New intents are passed to YSDK because a wakeup or a login return can arrive this way,
		// and that leads to OnWakeupNotify.
		YSDKApi.handleIntent(intent);
		
	}

	@Override
	public void onPause(Activity activity) {
		MultiLogUtil.i(TAG, "-------onPause---------");
		YSDKApi.onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		MultiLogUtil.i(TAG, "-------onRestart---------");
		YSDKApi.onRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		MultiLogUtil.i(TAG, "-------onResume---------");
		YSDKApi.onResume(activity);
	}

	/**
	 * Only logs; unlike the other lifecycle calls, nothing is forwarded to YSDK.
	 */
	@Override
	public void onStart(Activity activity) {
		MultiLogUtil.i(TAG, "-------onStart---------");
	}

	/**
	 * A visible share popup is dismissed only when the screen is off. Moving to the background
	 * with the screen on leaves it open. YSDK's onStop is called in both cases.
	 */
	@Override
	public void onStop(Activity activity) {
		MultiLogUtil.i(TAG, "-------onStop---------");
		if (sharePop!=null&&sharePop.isShowing()) {
	        PowerManager powerManager=(PowerManager) activity.getSystemService(Context.POWER_SERVICE);
	        if(powerManager!=null){
	            boolean isScreenOff=!powerManager.isScreenOn();
	            if (isScreenOff) {
	            	sharePop.dismiss();
				}
	        }
		}
		
		YSDKApi.onStop(activity);
	}

	/**
	 * Only logs. The callback is not stored, so it is never called.
	 */
	@Override
	public void setBackToGameLoginListener(Activity activity,
			SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i(TAG, "-------setBackToGameLoginListener---------");
		
		
		
	}

	/**
	 * Only logs. The callback is not stored, so it is never called.
	 */
	@Override
	public void setSwitchAccountListener(Activity activity,
			SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i(TAG, "-------setSwitchAccountListener---------");
	}

	/**
	 * Looks up its style, layout and button ids by resource name in the host package, so those
	 * resources must exist there. Cancel reports onFailture(0,"继续游戏"), and confirm reports
	 * onSuccess with an empty Bundle. Touching outside does not close the dialog, but the back key
	 * still can, and then no callback is made.
	 */
	@Override
	public void showExitDialog(final Activity activity, final SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i(TAG, "-------showExitDialog---------");
		final Dialog exitDialog = new Dialog(activity,
				AppUtil_OuterAccess.getIdByName("hand_WaitProgressDialog", "style",
						activity.getPackageName(), activity));
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		
		View exitView = layoutInflater.inflate(AppUtil_OuterAccess
				.getIdByName("hand_layout_gameexit", "layout",
						activity.getPackageName(), activity),null);
		Button id_layout_exit_false= exitView.findViewById(AppUtil_OuterAccess.getIdByName("id_layout_gameexit_cancel", "id", activity.getPackageName(), activity));
		id_layout_exit_false.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				sdkResultCallBack.onFailture(0,"继续游戏");
			}
		});
		Button id_layout_exit_true= exitView.findViewById(AppUtil_OuterAccess.getIdByName("id_layout_gameexit_true", "id", activity.getPackageName(), activity));
		id_layout_exit_true.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				sdkResultCallBack.onSuccess(new Bundle());
			}
		});
		
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.setContentView(exitView);
		exitDialog.show();
	}

	/**
	 * Only logs; role info is not sent anywhere.
	 */
	@Override
	public void submitRoleInfo(HashMap hashMap) {
		MultiLogUtil.i(TAG, "-------submitRoleInfo   hashMap---------");
	}

	/**
	 * Only logs; role info is not sent anywhere.
	 */
	@Deprecated
	@Override
	public void submitRoleInfo(String roleId, String roleName, long roleLevel,
			long roleCTime, String zoneId, String zoneName) {
		MultiLogUtil.i(TAG, "-------submitRoleInfo  roleinfo---------");
	}

	/**
	 * Verifies the YSDK user with /api/check/user. The profile values are read from preferences,
	 * where OnRelationNotify or the QQ profile fetch stored them. On state 1 it stores the server
	 * token, which also stops repeat logins in OnRelationNotify, and returns token, userid and
	 * appid in a Bundle. It then records the tracking login, plus account creation for a new user.
	 * Every failure path logs out of YSDK, so the next gameLogin starts from a fresh YSDK login.
	 */
	private void doLoginSuccess(String type,String openid,String pf,String pfKey,String openkey,String refreshToken,String payToken,final SdkResultCallBack sdkResultCallBack){
		MultiLogUtil.i(TAG, "====initActivity:"+initActivity);
		RequestParams params=new RequestParams();
		params.put("appid",
				AppUtil_OuterAccess.getHmAppid(initActivity));
		params.put("channelid",
				AppUtil_OuterAccess.getChannelId(initActivity));// 渠道
		params.put("deviceid",
				AppUtil_OuterAccess.getDeviceId(initActivity));
		
		params.put("type", type);// 登录类型（应用宝）
		params.put("debugmode", yybdebug+"");// debugmode（应用宝）
		params.put("openid", openid);// 用户登录的openid
		params.put("pf", pf);// 用户登录的pf
		params.put("pf_key", pfKey);// 用户登录的pf_key

		// Empty tokens are left out. A QQ login therefore sends openkey and payToken, and a WX
		// login sends openkey and refreshToken.
		if (!TextUtils.isEmpty(openkey)) {
			params.put("openkey", openkey);// accessToken
		}
		if (!TextUtils.isEmpty(refreshToken)) {
			params.put("refreshToken", refreshToken);
		}
		if (!TextUtils.isEmpty(payToken)) {
			params.put("payToken", payToken);
		}
		
		
		params.put("headUrl",
				AppUtil_OuterAccess.getYsdkUserPictureMiddle(initActivity));// 用户头像MIDDLE
		try {
			// The nickname is URL-encoded as UTF-8. For example, "小明" becomes
			// "%E5%B0%8F%E6%98%8E".
			params.put("nickName", URLEncoder.encode(
					AppUtil_OuterAccess.getYsdkUserNickName(initActivity), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}// 用户昵称utf-8
		// Only the stored gender "男" maps to "1"; any other stored value sends "0".
		params.put("sex", AppUtil_OuterAccess.getYsdkUserGender(initActivity)
				.equals("男") ? "1" : "0");// 性别
		MultiLogUtil.i(TAG, "===========VERIFYUSER_URL==================" + AppUtil_OuterAccess.getHmAppid(initActivity)
				+ "==" + params.toString());
		AppUtil_OuterAccess.doAppHttpClientPost(SdkUrls.BASE_URL + "/api/check/user",
				params, new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what==-1) {
							//网络异常
							YSDKApi.logout();// 退出ysdk登录
							MultiLogUtil.i(TAG, "网络异常，请重新登录");
							sdkResultCallBack.onFailture(0, "网络异常，请重新登录");
							
						}else if (msg.what==1) {
							try {
								JSONObject jsonObj = new JSONObject(msg.obj.toString());
								MultiLogUtil.i(TAG, "dispatchMessage: " +  msg.obj.toString());
								int state = jsonObj.getInt("state");
								if (state == 1) {
									MultiLogUtil.i(TAG, "交互登录成功");
									JSONObject data=jsonObj.getJSONObject("data");
									String token=data.getString("token");
									AppUtil_OuterAccess.setToken(initActivity, token);
									String uid=data.getString("userid");
									String appid=data.getString("appid");
									Bundle bundle=new Bundle();
									bundle.putString("token",token);
									bundle.putString("userid",uid);
									bundle.putString("appid",appid);
									MultiLogUtil.i(TAG, "登录成功的结果"+bundle.toString());
									sdkResultCallBack.onSuccess(bundle);
									
									// hasRegistered "0" marks a new user, recorded as both an
									// account creation and a login. "1" records only a login.
									// Other values record nothing.
									if (Integer.parseInt(data.getString("hasRegistered"))==0) {
										//新用户
										DCTrackingPoint.createAccount(data.getString("userid"));
										DCTrackingPoint.login(data.getString("userid"));
									}else if (Integer.parseInt(data.getString("hasRegistered"))==1) {
										//老用户
										DCTrackingPoint.login(data.getString("userid"));
									}
									
								} else if (state == 0) {
									YSDKApi.logout();// 退出ysdk登录
									MultiLogUtil.i(TAG, "交互登录失败");
									sdkResultCallBack.onFailture(0, "交互登录失败");
								}
							} catch (Exception e) {
								YSDKApi.logout();// 退出ysdk登录
								MultiLogUtil.i(TAG, "交互登录失败");
								sdkResultCallBack.onFailture(0, "交互登录失败");
							}
						}else {
							//其他未知情况
							YSDKApi.logout();// 退出ysdk登录
							MultiLogUtil.i(TAG, "交互登录失败");
							sdkResultCallBack.onFailture(0, "交互登录失败");
						}
					}
				});
	
	}private class GISGestureListener extends GestureDetector.SimpleOnGestureListener {  

        private Context mContext;  

        GISGestureListener(Context context) {  
            mContext = context;  
        }  
        /**
         * Shows the tap coordinates in a short toast. It returns false, so the tap is not treated
         * as consumed.
         */
        @Override  
        public boolean onSingleTapUp(MotionEvent e) {  
            Toast.makeText(mContext, "SHOW " + e.getX() + "     " + e.getY(),   
                    Toast.LENGTH_SHORT).show();  
            return false;  
        }  

  
    }  

	/**
	 * A full-screen, focusable chooser whose layout and button ids are looked up by resource name.
	 * The WX and QQ buttons set loginTypeInt before starting the YSDK login, so gamePay later
	 * picks the right token, and then close the popup.
	 */
	class YsdkSelectLoginPop extends PopupWindow{
		private View view;
		private Context mContext;
		private Button id_ysdk_login_WX,id_ysdk_login_QQ,id_ysdk_login_GUEST;
		public YsdkSelectLoginPop(final Context context, final SdkResultCallBack sdkResultCallBack) {
			mContext=context;
			view = LayoutInflater.from(context).inflate(AppUtil_OuterAccess.getIdByName("hand_ysdk_select_login", "layout", mContext.getPackageName(), mContext), null);
			id_ysdk_login_WX=view.findViewById(AppUtil_OuterAccess.getIdByName("id_ysdk_login_WX", "id", mContext.getPackageName(), mContext));
			id_ysdk_login_QQ=view.findViewById(AppUtil_OuterAccess.getIdByName("id_ysdk_login_QQ", "id", mContext.getPackageName(), mContext));
			id_ysdk_login_GUEST=view.findViewById(AppUtil_OuterAccess.getIdByName("id_ysdk_login_GUEST", "id", mContext.getPackageName(), mContext));
			
			id_ysdk_login_WX.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loginTypeInt=2;
					YSDKApi.login(ePlatform.WX);
					dismiss();
				}
			});
			
			id_ysdk_login_QQ.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loginTypeInt=1;
					YSDKApi.login(ePlatform.QQ);
					dismiss();
				}
			});
			
			id_ysdk_login_GUEST.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});

			// 设置弹窗外部可触摸
			setOutsideTouchable(true);
			// 设置弹窗内容
			setContentView(view);
			// 设置弹窗的宽和高
			setHeight(LayoutParams.MATCH_PARENT);
			setWidth(LayoutParams.MATCH_PARENT);
			// 设置弹窗可获取焦点
			setFocusable(true);
			// The animation style is also looked up by name, so hand_share_pop_anim must exist as
			// a style in the host package.
			setAnimationStyle(AppUtil_OuterAccess.getIdByName("hand_share_pop_anim", "style", mContext.getPackageName(), mContext));

		}

		/**
		 * The view that gameLogin passes to showAtLocation as the anchor for centring the popup.
		 */
		public View getMainID() {
			return view.findViewById(AppUtil_OuterAccess.getIdByName("id_ysdk_login_main_view", "id", mContext.getPackageName(), mContext));
		}
	}
	
	
	/**
	 * Posts a payment result to /api/v1/ysdkClientNotify together with the current YSDK identity.
	 * loginTypeInt decides openKey and loginType: the pay token and "1" for QQ, the access token
	 * and "2" for WX. Only state 1 reports success. A network error, state 0, a parse error or an
	 * unexpected message code reports onFailture(0,"交互支付失败"), and any other state produces no
	 * callback.
	 */
	public void doPayResult(Activity activity, String state,String orderId,String payOrderId,String totalAmount,final SdkResultCallBack sdkResultCallBack) {
		
		RequestParams params=new RequestParams();
		params.put("appid", AppUtil_OuterAccess.getHmAppid(activity));
		params.put("channelid", AppUtil_OuterAccess.getChannelId(activity));// 渠道
		params.put("deviceid", AppUtil_OuterAccess.getDeviceId(activity));
		params.put("state", state);
		params.put("orderId", orderId);
		params.put("payOrderId", payOrderId);
		params.put("totalAmount", totalAmount);
		UserLoginRet userLoginRet=new UserLoginRet();
		YSDKApi.getLoginRecord(userLoginRet);
		params.put("openId", userLoginRet.open_id);
		if (loginTypeInt==1) {
			params.put("openKey", userLoginRet.getPayToken());
			params.put("loginType", "1");
		}else if (loginTypeInt==2) {
			params.put("openKey", userLoginRet.getAccessToken());
			params.put("loginType", "2");
		}
		params.put("pf", YSDKApi.getPf());
		params.put("pfKey", YSDKApi.getPfKey());
		params.put("gameType", "0");
		
		MultiLogUtil.i(TAG, "ysdk doPayResult======================================");
		
		AppUtil_OuterAccess.doAppHttpClientPost(SdkUrls.BASE_URL + "/api/v1/ysdkClientNotify", params, new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what==-1) {
					//网络异常
					MultiLogUtil.i(TAG, "交互支付失败");
					sdkResultCallBack.onFailture(0, "交互支付失败");
				}else if (msg.what==1) {
					try {
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						MultiLogUtil.i(TAG, "dispatchMessage: " +  msg.obj.toString());
						int state = jsonObj.getInt("state");
						if (state == 1) {
							MultiLogUtil.i(TAG, "交互支付成功");
							sdkResultCallBack.onSuccess(new Bundle());
						} else if (state == 0) {
							MultiLogUtil.i(TAG, "交互支付失败");
							sdkResultCallBack.onFailture(0, "交互支付失败");
						}
					} catch (Exception e) {
						MultiLogUtil.i(TAG, "交互支付失败");
						sdkResultCallBack.onFailture(0, "交互支付失败");
					}
				}else {
					MultiLogUtil.i(TAG, "交互支付失败");
					sdkResultCallBack.onFailture(0, "交互支付失败");
				}
			}
		});
	
	}
	
	/**
	 * Passes the message to the login trace's onAfter. It is used for failed login notifications
	 * and also from the crash-message callback.
	 */
	private void channelLoginFail(Activity activity,String loginFailMsg){
		AppUtil_OuterAccess.getHmLoginTrace().onAfter(activity,loginFailMsg);
	}
	
}
