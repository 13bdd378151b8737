// Stand-in for the music SDK's callback type: the real SDK can't be had here (see README).
package com.cmsc.cmmusic.common;

public interface CMMusicCallback<T> {
	void operationResult(T result);
}
