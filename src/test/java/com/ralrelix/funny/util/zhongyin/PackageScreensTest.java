package com.ralrelix.funny.util.zhongyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
public class PackageScreensTest extends AppScreens {

	static <T extends Activity> T open(int bao, Class<T> screen) {
		TuijianMusicActivity main = launch();
		main.findViewById(bao).performClick();
		T opened = next(main, screen);
		assertTrue(opened.getIntent().getBooleanExtra("init", false));
		return opened;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void eachPackageOpensWithItsSongs() {
		Baoyue1Activity one = open(R.id.bao1_img, Baoyue1Activity.class);
		assertTrue(text(one, R.id.tishi).contains("流行经典2元包"));
		assertTrue(text(one, R.id.zifeitishineirong).contains("包月用户免费下载"));
		assertEquals(2, ((ListView) one.findViewById(R.id.list)).getAdapter().getCount());
		Baoyue2Activity two = open(R.id.bao2_img, Baoyue2Activity.class);
		assertTrue(text(two, R.id.tishi).contains("唱响主旋律3元包"));
		assertEquals(5, ((ListView) two.findViewById(R.id.list)).getAdapter().getCount());
		Baoyue3Activity three = open(R.id.bao3_img, Baoyue3Activity.class);
		assertTrue(text(three, R.id.tishi).contains("国粹8元包"));
		ListView list = (ListView) three.findViewById(R.id.list);
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("猪八戒也迷上炒股",
				((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.music_tv)).getText().toString());
	}

	@Test
	public void packagePreviewPlays() throws Exception {
		ShadowMediaPlayer[] player = expectPlay("60070400564");
		Baoyue1Activity one = open(R.id.bao1_img, Baoyue1Activity.class);
		tapRow(one, 1);
		press(DialogInterface.BUTTON_NEUTRAL);
		awaitStarted(player);
	}

	@Test
	public void packageDownloadNeedsTheSubscription() throws Exception {
		Baoyue1Activity one = open(R.id.bao1_img, Baoyue1Activity.class);
		tapRow(one, 0);
		press(DialogInterface.BUTTON_POSITIVE);
		idleUntil(() -> "下载失败！您尚未订购该包月产品".equals(toast()));
		StandIn.setPaid(true);
		tapRow(one, 0);
		press(DialogInterface.BUTTON_POSITIVE);
		awaitSaved("最后的演出(振铃).mp3");
		tapRow(open(R.id.bao3_img, Baoyue3Activity.class), 0);
		press(DialogInterface.BUTTON_POSITIVE);
		awaitSaved("斩断情丝(振铃).mp3");
	}

	@Test
	public void packageTwoDownloadSavesOnlyWhenSubscribed() throws Exception {
		Baoyue2Activity two = open(R.id.bao2_img, Baoyue2Activity.class);
		tapRow(two, 0);
		press(DialogInterface.BUTTON_POSITIVE);
		Thread.sleep(300);
		idle();
		assertFalse(new File(Download.downloadPath, "单身日记(振铃).mp3").exists());
		StandIn.setPaid(true);
		tapRow(two, 0);
		press(DialogInterface.BUTTON_POSITIVE);
		awaitSaved("单身日记(振铃).mp3");
	}

	@Test
	public void subscriptionFailsUnpaidAndSucceedsPaid() {
		int[] baos = { R.id.bao1_img, R.id.bao2_img, R.id.bao3_img };
		Class<?>[] screens = { Baoyue1Activity.class, Baoyue2Activity.class, Baoyue3Activity.class };
		for (int i = 0; i < baos.length; i++) {
			StandIn.setPaid(false);
			Activity screen = open(baos[i], screens[i].asSubclass(Activity.class));
			screen.findViewById(R.id.goumai).performClick();
			assertTrue(toast(), toast().startsWith("订购失败!"));
			StandIn.setPaid(true);
			screen.findViewById(R.id.goumai).performClick();
			assertEquals("订购成功！", toast());
		}
	}

	@Test
	public void packageTwoWithoutInitReportsIt() {
		Intent intent = new Intent().putExtra("init", false);
		Baoyue2Activity two = Robolectric.buildActivity(Baoyue2Activity.class, intent).setup().get();
		two.findViewById(R.id.goumai).performClick();
		assertEquals("初始化失败！", toast());
	}

	@Test
	public void backClosesThePackageScreen() {
		Baoyue3Activity three = open(R.id.bao3_img, Baoyue3Activity.class);
		three.findViewById(R.id.back_bt).performClick();
		assertTrue(three.isFinishing());
	}
}
