package com.ralrelix.funny.util.zhongyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmsc.cmmusic.common.StandIn;
import com.ralrelix.funny.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppScreens {

	/** Taps the first row, then one of its icons. */
	static void tapIcon(TuijianMusicActivity activity, int icon) {
		tapRow(activity, 0);
		ListView list = (ListView) activity.findViewById(R.id.list);
		list.getChildAt(0).findViewById(icon).performClick();
	}

	@Test
	public void launcherListsTheSongsAndPackages() {
		TuijianMusicActivity activity = launch();
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(25, list.getAdapter().getCount());
		View last = list.getAdapter().getView(24, null, list);
		assertTrue(last instanceof MusicItem);
		assertEquals("日头落西山（晋剧）", ((TextView) last.findViewById(R.id.music_tv)).getText().toString());
		assertEquals("姜技云", ((TextView) last.findViewById(R.id.name_tv)).getText().toString());
		for (int id : new int[] { R.id.bao1_img, R.id.bao2_img, R.id.bao3_img }) {
			ImageView bao = (ImageView) activity.findViewById(id);
			assertTrue(bao.isShown());
			assertNotNull(bao.getDrawable());
		}
	}

	@Test
	public void rowArrowShowsAndHidesItsIcons() {
		View row = ((ListView) launch().findViewById(R.id.list)).getChildAt(0);
		View icons = row.findViewById(R.id.layout_xia);
		assertEquals(View.GONE, icons.getVisibility());
		row.findViewById(R.id.xiala_img).performClick();
		assertEquals(View.VISIBLE, icons.getVisibility());
		row.findViewById(R.id.xiala_img).performClick();
		assertEquals(View.GONE, icons.getVisibility());
	}

	@Test
	public void ringbackPreviewPlaysItsStream() throws Exception {
		ShadowMediaPlayer[] player = expectPlay("60081602675");
		tapIcon(launch(), R.id.cailing_img);
		press(DialogInterface.BUTTON_NEUTRAL);
		awaitStarted(player);
	}

	@Test
	public void ringbackOrderFailsUnpaidAndSucceedsPaid() {
		TuijianMusicActivity activity = launch();
		tapIcon(activity, R.id.cailing_img);
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(toast(), toast().startsWith("订购失败！"));
		StandIn.setPaid(true);
		tapIcon(activity, R.id.cailing_img);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("订购成功！", toast());
	}

	@Test
	public void fullSongDownloadSavesTheSongOnlyWhenOrdered() throws Exception {
		TuijianMusicActivity activity = launch();
		tapIcon(activity, R.id.quanqu_img);
		press(DialogInterface.BUTTON_POSITIVE);
		assertNotNull(toast());
		assertFalse(new File(Download.downloadPath, "就这样吧.mp3").exists());
		StandIn.setPaid(true);
		tapIcon(activity, R.id.quanqu_img);
		press(DialogInterface.BUTTON_POSITIVE);
		awaitSaved("就这样吧.mp3");
	}

	@Test
	public void ringPreviewPlaysItsDownloadUrl() throws Exception {
		ShadowMediaPlayer[] player = expectPlay("60081602675");
		tapIcon(launch(), R.id.lingsheng_img);
		press(DialogInterface.BUTTON_NEUTRAL);
		awaitStarted(player);
	}

	@Test
	public void ringDownloadSavesTheRing() throws Exception {
		StandIn.setPaid(true);
		tapIcon(launch(), R.id.lingsheng_img);
		press(DialogInterface.BUTTON_POSITIVE);
		awaitSaved("就这样吧(振铃).mp3");
	}

	@Test
	public void rowIconsActOnTheSongTheRowShowsAfterScrolling() throws Exception {
		StandIn.setPaid(true);
		TuijianMusicActivity activity = launch();
		tapRow(activity, 0);
		ListView list = (ListView) activity.findViewById(R.id.list);
		View row = list.getChildAt(0);
		list.scrollListBy(row.getHeight() * 2);
		int shown = list.getPositionForView(row);
		assertTrue("row view not reused: " + shown, shown > 0);
		row.findViewById(R.id.lingsheng_img).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		awaitSaved(activity.music[shown] + "(振铃).mp3");
	}

	@Test
	public void testScreenShowsItsText() {
		com.ralrelix.funny.util.zhongyin.Test activity = Robolectric
				.buildActivity(com.ralrelix.funny.util.zhongyin.Test.class).setup().get();
		assertEquals("张三测试专用",
				((TextView) activity.findViewById(android.R.id.text1)).getText().toString());
	}
}
