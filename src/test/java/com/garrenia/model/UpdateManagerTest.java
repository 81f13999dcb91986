package com.garrenia.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The update dialog downloads the package from the given address and opens the installer on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateManagerTest {

	@Test
	public void downloadsThePackageThenOpensTheInstaller() throws Exception {
		final byte[] apk = new byte[20000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/garrenia4104.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			OutputStream os = exchange.getResponseBody();
			os.write(apk);
			os.close();
		});
		server.start();
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			UpdateManager manager = new UpdateManager(activity,
					"http://127.0.0.1:" + server.getAddress().getPort() + "/garrenia4104.apk");
			manager.showDownloadDialog();

			Intent installer = null;
			long deadline = System.currentTimeMillis() + 10000;
			while (installer == null && System.currentTimeMillis() < deadline) {
				shadowOf(Looper.getMainLooper()).idle();
				installer = shadowOf(activity).getNextStartedActivity();
				Thread.sleep(10);
			}
			assertNotNull(installer);
			assertEquals(Intent.ACTION_VIEW, installer.getAction());
			assertEquals("application/vnd.android.package-archive", installer.getType());
			assertEquals(Uri.fromFile(manager.getApkFile()), installer.getData());
			assertArrayEquals(apk, Files.readAllBytes(manager.getApkFile().toPath()));
		} finally {
			server.stop(0);
		}
	}
}
