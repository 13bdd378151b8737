package com.ralrelix.funny.util.zhongyin;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppScreens {

	@Test
	public void failedDownloadsGiveFalseAndLeaveNoFile() throws Exception {
		assertFalse(Download.download(base + "missing.mp3", "a.mp3"));
		assertFalse(new File(Download.downloadPath, "a.mp3").exists());
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		assertFalse(Download.download("http://localhost:" + closedPort + "/x.mp3", "b.mp3"));
		assertFalse(new File(Download.downloadPath, "b.mp3").exists());
	}
}
