package com.garrenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.GarreNiaAboutActivity;
import com.garrenia.activity.GuideBuyUpdate;
import com.garrenia.activity.NewGuideActivity;
import com.garrenia.activity.R;
import com.garrenia.dialog.UpdateVersionDialogDoubleButton;
import com.garrenia.host.HostLoop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** 关于 → 检查更新: the version the server reports decides between downloading the new package and "up to date"; 关于 → 功能介绍's buy guide calls the service number. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AccountTestBase {

	/** logs in, opens 关于 from the settings tab and taps 检查更新; returns the prompt's title once the server answered */
	String checkForUpdates(String account) throws Exception {
		host.addAccount(account, "secret1", "周七");
		tapSetRow(logIn(account, "secret1"), R.id.layAbout);
		GarreNiaAboutActivity about = await(GarreNiaAboutActivity.class, 1000);
		UpdateVersionDialogDoubleButton.view = null;
		tap(about.findViewById(R.id.layUpdate));
		final TextView title = (TextView) UpdateVersionDialogDoubleButton.view.findViewById(R.id.tv_title_update_version);
		assertTrue(HostLoop.until(app, 10000, () -> !"获取版本中...".equals(title.getText().toString())));
		return title.getText().toString();
	}

	@Test
	public void newerVersionIsDownloaded() throws Exception {
		final byte[] apk = new byte[30000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 7);
		}
		host.setAppVersion(4104, apk);
		assertEquals("发现新版本可以更新", checkForUpdates("13800000081"));
		tap(UpdateVersionDialogDoubleButton.view.findViewById(R.id.check_ok_btn));
		final File file = new File(app.getExternalFilesDir(null), "garrenia.apk");
		assertTrue(HostLoop.until(app, 10000, () -> file.exists() && Arrays.equals(apk, Files.readAllBytes(file.toPath()))));
	}

	@Test
	public void sameVersionIsUpToDate() throws Exception {
		assertEquals("当前已是最新版本", checkForUpdates("13800000082"));
		assertEquals(View.GONE, UpdateVersionDialogDoubleButton.view.findViewById(R.id.ll_has_update).getVisibility());
	}

	@Test
	public void buyGuideCallsTheServiceNumber() throws Exception {
		host.addAccount("13800000084", "secret1", "周九");
		tapSetRow(logIn("13800000084", "secret1"), R.id.layAbout);
		tap(await(GarreNiaAboutActivity.class, 1000).findViewById(R.id.layFI));
		final ListView list = (ListView) await(NewGuideActivity.class, 1000).findViewById(R.id.listView);
		assertTrue(HostLoop.until(app, 5000, () -> list.getChildCount() == 3));
		User.tapRow(list, "如何购买升级");
		GuideBuyUpdate guide = await(GuideBuyUpdate.class, 2000);
		tap(guide.findViewById(R.id.btn_kefu));
		// read at once: HostLoop drops the intents for the dialer
		Intent call = shadowOf(guide).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());// the 服务热线 the app's strings hold
	}

	@Test
	public void errorLogUploadCarriesTheCrashTrace() throws Exception {
		host.addAccount("13800000083", "secret1", "周八");
		HostLoop.until(app, 300, () -> false);// the app starts its services
		// one of the app's threads dies; UEHandler records the trace in the log folder and restarts the app
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("崩溃记录 4711");
		});
		crash.start();
		crash.join();
		HostLoop.until(app, 300, () -> false);
		tapSetRow(logIn("13800000083", "secret1"), R.id.layAbout);
		tap(await(GarreNiaAboutActivity.class, 5000).findViewById(R.id.layuploaderror));
		assertTrue(HostLoop.until(app, 10000, () -> {
			synchronized (host.db) {
				for (Object[] f : host.db.files.values()) {
					if ("log.zip".equals(f[1]) && unzipped((byte[]) f[2]).contains("崩溃记录 4711")) {
						return true;
					}
				}
			}
			return false;
		}));
	}

	/** the texts of the files in a zip */
	static String unzipped(byte[] zip) throws Exception {
		StringBuilder b = new StringBuilder();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			b.append(new String(out.toByteArray(), "UTF-8"));
		}
		return b.toString();
	}
}
