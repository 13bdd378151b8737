// Stand-in for the music SDK's result type: the real SDK can't be had here (see README).
package com.cmsc.cmmusic.common.data;

public class Result {
	private final String resCode;
	private final String resMsg;

	public Result(String resCode, String resMsg) {
		this.resCode = resCode;
		this.resMsg = resMsg;
	}

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}
}
