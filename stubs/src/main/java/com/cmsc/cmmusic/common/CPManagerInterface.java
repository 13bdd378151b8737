// Stand-in for the music SDK's monthly package service: the real SDK can't be had here (see README).
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.DownloadResult;
import com.cmsc.cmmusic.common.data.Result;

public class CPManagerInterface {
	public static void openCPMonth(Context context, String payCode, CMMusicCallback<Result> callback) {
		callback.operationResult(StandIn.order());
	}

	public static void queryCPVibrateRingDownloadUrl(Context context, String payCode, String musicId,
			String type, CMMusicCallback<DownloadResult> callback) {
		callback.operationResult(StandIn.download(musicId, "您尚未订购该包月产品"));
	}
}
