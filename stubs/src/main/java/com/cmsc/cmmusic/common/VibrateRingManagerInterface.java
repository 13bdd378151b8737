// Stand-in for the music SDK's ring tone service: the real SDK can't be had here (see README).
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.DownloadResult;

public class VibrateRingManagerInterface {
	public static DownloadResult getRingPrelisten(Context context, String musicId) {
		return new DownloadResult(StandIn.SUCCESS, "成功", StandIn.url(musicId));
	}

	public static void queryVibrateRingDownloadUrl(Context context, String musicId,
			CMMusicCallback<DownloadResult> callback) {
		callback.operationResult(StandIn.download(musicId, "您尚未订购该振铃"));
	}
}
