package com.meltavio.mutisdk.library.game;

import android.os.Bundle;

/**
 * The game's result callback: onSuccess with the result values, onFailture with a code and a message.
 */
public interface SdkResultCallBack {

	void onSuccess(Bundle bundle);

	void onFailture(int code, String msg);
}
