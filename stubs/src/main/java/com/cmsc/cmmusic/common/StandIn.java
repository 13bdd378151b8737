// Stand-in for the music SDK's billing state and content addresses: the real service can't be had
// here (see README). It answers unpaid; only a test's own call to setPaid changes that.
package com.cmsc.cmmusic.common;

import com.cmsc.cmmusic.common.data.DownloadResult;
import com.cmsc.cmmusic.common.data.Result;

public class StandIn {
	static final String SUCCESS = "000000";
	static final String UNPAID = "302001";

	private static volatile boolean paid;

	/** Called by tests alone, never by the app. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** The content address of a music id, under the base that cmmusic.base.url sets. */
	static String url(String musicId) {
		return System.getProperty("cmmusic.base.url", "http://localhost:8080/") + musicId + ".mp3";
	}

	static Result order() {
		return paid ? new Result(SUCCESS, "订购成功") : new Result(UNPAID, "未支付，订购未完成");
	}

	static DownloadResult download(String musicId, String notOrdered) {
		return paid ? new DownloadResult(SUCCESS, "成功", url(musicId))
				: new DownloadResult(UNPAID, notOrdered, null);
	}
}
