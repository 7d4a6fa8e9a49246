/*
 * Connects the game to the SdkHandler singleton. Each public method forwards its plain arguments
 * to SdkHandler with a callback. That callback sends the result to the Unity object named by
 * CALLBACK_OBJECT through UnitySendMessage, using a method name for each event and a string
 * payload. onCreate starts init and registers the logout and account-switch listeners; login and
 * account change are refused until init succeeds. Every lifecycle event is passed on to SdkHandler
 * after the superclass handles it.
 */
package com.quavivex.kdwwj;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class HandActivity extends UnityPlayerActivity {
	private static final String TAG = "HandActivity";
	private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String CALLBACK_OBJECT = "HandSdk";//接收结果回调的Unity对象名


    /**
     * Set only in the init success callback and never reset. It gates login and changeAcount, but
     * not pay, share, role submission or the exit dialog.
     */
    private boolean mIsInitSuc = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Init is requested before the two listeners are registered. All three run on every
        // onCreate.
        gameInit();
        setBackToGameLoginListener();
        setSwitchAccountListener();
    }


    //初始化游戏
    public void gameInit() {
        SdkHandler.getInstance().gameInit(this,APP_ID,APP_KEY, new SdkResultCallBack() {

            @Override
            public void onSuccess(Bundle bundle) {
            	writeLog("初始化成功");
                mIsInitSuc = true;
                // UnitySendMessage needs a string argument, so events without data send an empty
                // string.
                UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "onInitSuccess", "");
            }

            @Override
            public void onFailture(int code, String msg) {
                Toast.makeText(HandActivity.this, msg, Toast.LENGTH_LONG).show();
            	writeLog("初始化失败:"+msg);

                // The failure text goes both to a Toast and to Unity.
                UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "onInitFail", msg);
            }
        });
    }


//setBackToGameLoginListener 注销用户的回调
    public void setBackToGameLoginListener() {

        // This listener reports the result of a user logout.
        SdkHandler.getInstance().setBackToGameLoginListener(HandActivity.this, new SdkResultCallBack() {

            @Override
            public void onSuccess(Bundle bundle) {
                writeLog("注销用户成功");
                UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "onCancleUserSuccess", "");
            }

            @Override
            public void onFailture(int i, String s) {
                Toast.makeText(HandActivity.this, "注销失败", Toast.LENGTH_LONG).show();
                writeLog("注销用户失败"+s);
                UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "onCancleUserFail", s);
            }
        });
    }

//setSwitchAccountListener 切换账号失败或成功的回调
    public void setSwitchAccountListener() {
        // Registered once here; its results reach Unity under onSwitchAccount names, separate from
        // the onChangeAcount names used by gameChangeAcount.
        SdkHandler.getInstance().setSwitchAccountListener(this, new SdkResultCallBack() {

            @Override
            public void onSuccess(Bundle bundle) {
                writeLog("切换帐号成功");
                       UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "onSwitchAccountSuccess", "");

            }

            @Override
            public void onFailture(int code, String msg) {
                Toast.makeText(HandActivity.this, "切换账号失败", Toast.LENGTH_LONG).show();
                writeLog("切换账号失败"+msg);
                UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "onSwitchAccountFail" , msg);
            }
        });
    }

    //登录接口
    public void login(final int loginId) {
        // Before init succeeds the request is only logged: Unity gets neither a success nor a
        // failure message, so the game must wait for onInitSuccess.
        if (mIsInitSuc){
            // runOnUiThread runs the task at once when already on the UI thread and posts it to
            // that thread otherwise.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    writeLog("login");
                    gameLogin(loginId);
                }
            });
        }else {
            writeLog("请在初始化成功后再调用登录");
        }
    }

    private void gameLogin(int loginId) {

        SdkHandler.getInstance().gameLogin(this,loginId, new SdkResultCallBack() {

            @Override
            public void onSuccess(Bundle bundle) {
            	writeLog("登录成功:"
                        + "\n userid："
                        + bundle.getString("userid")+"\n userName:"+bundle.getString("userName"));
            	// Only the token is passed to Unity; userid and userName appear only in the log.
            	UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "onLoginSuccess", bundle.getString("token"));
            }

            @Override
            public void onFailture(int code, String msg) {
            	Toast.makeText(HandActivity.this, msg, Toast.LENGTH_LONG).show();
            	writeLog("登录失败："+msg);

                UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "onLoginFail", msg);
            }
        });
    }


    public void changeAcount() {
        // Same init gate as login, also with no message to Unity when refused.
        if (mIsInitSuc) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    writeLog("changeAcount");
                    gameChangeAcount();
                }
            });
        } else {
            writeLog("请在初始化成功后再调用切换账号");
        }
    }

    private void gameChangeAcount() {
        SdkHandler.getInstance().changeAcount(this, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {

                    writeLog("切换帐号成功："
                            + String.format("切换账号成功:\n userid: %s",
                            bundle.getString("userid")));
            	// An empty payload is sent; the userid is only logged.
            	UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "onChangeAcountSuccess", "");
            }

            @Override
            public void onFailture(int code, String msg) {
            	Toast.makeText(HandActivity.this, msg, Toast.LENGTH_SHORT).show();
                writeLog("切换帐号失败：" + msg);

                UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "onChangeAcountFail", msg);
            }
        });
    }


    /**
     * Unlike login, this is neither gated on init nor moved to the UI thread; all eight arguments
     * go to gamePay unchanged.
     */
    public void pay(String goodsId,String goodsName,double money,String object,String sid,String sname,int payType,int noLogin) {
        writeLog("pay");

        SdkHandler.getInstance().gamePay(this,goodsId,goodsName,money,object,sid,sname,payType,noLogin, new SdkResultCallBack() {

            @Override
            public void onSuccess(Bundle bundle) {
                writeLog("发起充值请求成功："
                        );
            	UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "onPaySuccess", "");
            }

            @Override
            public void onFailture(int code, String msg) {
            	Toast.makeText(HandActivity.this, msg, Toast.LENGTH_LONG).show();
            	writeLog("发起充值请求失败："+msg);

                UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "onPayFail", msg);
            }
        });
    }

    public void submitRoleInfo(String type,String roleId,String roleName,String roleLevel,String roleCTime,String zoneId,String zoneName) {
        writeLog("submitRoleInfo");
        // Raw HashMap holding the seven role fields as strings under fixed keys. The call returns
        // no result, so nothing is sent back to Unity.
        HashMap hashMap = new HashMap<String, Object>();
        hashMap.put("type", type);
        hashMap.put("roleId", roleId);
        hashMap.put("roleName", roleName);
        hashMap.put("roleLevel", roleLevel);
        hashMap.put("roleCTime", roleCTime);
        hashMap.put("zoneId", zoneId);
        hashMap.put("zoneName", zoneName);
        SdkHandler.getInstance().submitRoleInfo(hashMap);
    }

    public void showExitDialog() {
        writeLog("showExitDialog");

        SdkHandler.getInstance().showExitDialog(this, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The activity finishes before Unity is notified; the message call after it still
                // runs in the same callback.
                HandActivity.this.finish();
                writeLog("登出成功："
                );
            	UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "onExitSuccess", "");
            }

            @Override
            public void onFailture(int code, String msg) {
                writeLog("登出失败："+msg);

                UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "onExitFail", msg);

            }
        });
    }

    public void shareWeChat(int isShareBySdk,int shareScene, int shareType, String title, String content, String link) {
        writeLog("shareWeChat");
        // The fixed arguments "ic_launcher" and "" are passed as given after the caller's title,
        // content and link.
        SdkHandler.getInstance().gameShare(isShareBySdk,shareScene, shareType, this, title,content, link, "ic_launcher","", new SdkResultCallBack() {

            @Override
            public void onSuccess(Bundle bundle) {
            	 writeLog("分享成功："
                         );
            	 // The bundle's "share" string becomes the Unity payload.
            	 UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "onShareWeChatSuccess", bundle.getString("share"));
            }

            @Override
            public void onFailture(int code, String msg) {
                    Toast.makeText(HandActivity.this, msg, Toast.LENGTH_LONG)
                        .show();
                writeLog("分享失败："+msg);

                UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, "onShareWeChatFail", msg);
            }
        });
    }





	@Override
	protected void onStart() {
		super.onStart();
		// Each lifecycle override calls super first and then passes the same event to SdkHandler.
		SdkHandler.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SdkHandler.getInstance().onRestart(this);
    	}

	@Override
	protected void onResume() {
		super.onResume();
		SdkHandler.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SdkHandler.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SdkHandler.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        Log.i(TAG,"mainActivty的onDestroy执行");
		// SdkHandler is notified after the activity's own teardown has run.
		SdkHandler.getInstance().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of activities the SDK started come back here and are passed on unchanged.
		SdkHandler.getInstance().onActivityResult(this, requestCode, resultCode,
			data);
	}

	@Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused activity receives new Intents here, so the SDK gets them too.
		SdkHandler.getInstance().onNewIntent(this, intent);
	}
	private void writeLog(String log){


        // Log output goes only to logcat at debug level.
        Log.d(TAG, "writeLog > "+log);

	}

}
