package com.ralrelix.funny.util.zhongyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;

import com.cmsc.cmmusic.common.StandIn;
import com.ralrelix.funny.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Runs the app's screens as a user does, with the songs served on loopback. */
abstract class AppScreens {
	static final byte[] SONG = "ID3 a served song".getBytes();

	HttpServer server;
	String base;

	@Before
	public void serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			boolean missing = exchange.getRequestURI().getPath().contains("missing");
			exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : SONG.length);
			if (!missing) {
				exchange.getResponseBody().write(SONG);
			}
			exchange.close();
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort() + "/";
		System.setProperty("cmmusic.base.url", base);
		StandIn.setPaid(false);
		File[] saved = new File(Download.downloadPath).listFiles();
		for (int i = 0; saved != null && i < saved.length; i++) {
			saved[i].delete();
		}
	}

	@After
	public void stop() {
		server.stop(0);
		StandIn.setPaid(false);
	}

	static TuijianMusicActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ralrelix.funny");
		return Robolectric.buildActivity(TuijianMusicActivity.class, intent).setup().get();
	}

	/** Opens the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static void tapRow(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Presses a button of the dialog shown last; only the toasts that follow count. */
	static void press(int button) {
		ShadowToast.reset();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			Thread.sleep(10);
		}
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The player the app makes next, able to play only the given music id's address. */
	ShadowMediaPlayer[] expectPlay(String musicId) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + musicId + ".mp3"),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> created[0] = shadow);
		return created;
	}

	static void awaitStarted(ShadowMediaPlayer[] created) throws InterruptedException {
		idleUntil(() -> created[0] != null
				&& created[0].getState() == ShadowMediaPlayer.State.STARTED);
	}

	/** Waits for the success toast, then checks that the file holds the served bytes. */
	static void awaitSaved(String fileName) throws Exception {
		idleUntil(() -> toast() != null && toast().startsWith("下载成功"));
		assertEquals(new String(SONG), new String(Files.readAllBytes(
				new File(Download.downloadPath, fileName).toPath())));
	}
}
