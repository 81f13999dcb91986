package com.garrenia.host;

import android.os.Environment;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device's SD card, mounted before the app starts in each run and test (GarreNiaApp.onCreate
 * creates its folder there): Robolectric leaves external storage unmounted, and GarreNiaPath then
 * writes /garrenia/... on the machine's own root. Mounted, the card is a folder of the run
 * (Robolectric's temporary folder of the test). Registered in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin. Test host only, never shipped.
 */
public class HostStorage implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}
}
