// Stand-in for the music SDK's full-song service: the real SDK can't be had here (see README).
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.DownloadResult;

public class FullSongManagerInterface {
	public static void getFullSongDownloadUrl(Context context, String musicId,
			CMMusicCallback<DownloadResult> callback) {
		callback.operationResult(StandIn.download(musicId, "您尚未订购该全曲"));
	}
}
