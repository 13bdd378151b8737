// Stand-in for the music SDK's download answer: the real SDK can't be had here (see README).
package com.cmsc.cmmusic.common.data;

public class DownloadResult extends Result {
	private final String downUrl;

	public DownloadResult(String resCode, String resMsg, String downUrl) {
		super(resCode, resMsg);
		this.downUrl = downUrl;
	}

	public String getDownUrl() {
		return downUrl;
	}
}
