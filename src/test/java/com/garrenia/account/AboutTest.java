package com.garrenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.garrenia.activity.GarreNiaAboutActivity;
import com.garrenia.activity.R;
import com.garrenia.dialog.UpdateVersionDialogDoubleButton;
import com.garrenia.host.HostLoop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** 关于 → 检查更新: the version the server reports decides between downloading the new package and "up to date". */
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
}
