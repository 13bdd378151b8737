package com.ralrelix.funny.util.zhongyin;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one preview at a time. Called on the main thread.
 */
public class MediaPlayerUtil {

	private static MediaPlayer player;

	/**
	 * 播放网络音乐，先结束之前的播放
	 */
	public static void musicPlay(String url) {
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(url);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			Log.e("MediaPlayerUtil", "cannot play " + url, e);
		}
	}
}
