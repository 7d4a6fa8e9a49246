/*
 * Stand-in for the UnityPlayerActivity that Unity's Android export writes into the game's package: a
 * plain Activity with no player view.
 */
package com.quavivex.kdwwj;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
