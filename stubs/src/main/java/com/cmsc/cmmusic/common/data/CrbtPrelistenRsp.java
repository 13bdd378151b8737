// Stand-in for the music SDK's ringback preview answer: the real SDK can't be had here (see README).
package com.cmsc.cmmusic.common.data;

public class CrbtPrelistenRsp extends Result {
	private final String streamUrl;

	public CrbtPrelistenRsp(String resCode, String resMsg, String streamUrl) {
		super(resCode, resMsg);
		this.streamUrl = streamUrl;
	}

	public String getStreamUrl() {
		return streamUrl;
	}

	@Override
	public String toString() {
		return "CrbtPrelistenRsp[" + getResCode() + ", " + streamUrl + "]";
	}
}
