// Stand-in for the music SDK's set-up check: the real SDK can't be had here (see README).
package com.cmsc.cmmusic.init;

import android.content.Context;

public class InitCmmInterface {
	/** The stand-in needs no set-up, so it is always ready. */
	public static boolean initCheck(Context context) {
		return true;
	}
}
