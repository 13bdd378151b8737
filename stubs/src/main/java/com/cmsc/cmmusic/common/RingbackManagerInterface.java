// Stand-in for the music SDK's ringback service: the real SDK can't be had here (see README).
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.CrbtPrelistenRsp;
import com.cmsc.cmmusic.common.data.Result;

public class RingbackManagerInterface {
	public static CrbtPrelistenRsp getCrbtPrelisten(Context context, String musicId) {
		return new CrbtPrelistenRsp(StandIn.SUCCESS, "成功", StandIn.url(musicId));
	}

	public static void buyRingBack(Context context, String musicId, CMMusicCallback<Result> callback) {
		callback.operationResult(StandIn.order());
	}
}
