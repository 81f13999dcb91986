package com.garrenia.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The login and start screens keep each setting in a preferences file named after its key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GarreNiaSharedPreferencesTest {

	@Test
	public void eachKeyIsStoredInItsOwnFileAndClearedAlone() {
		Context context = RuntimeEnvironment.getApplication();
		GarreNiaSharedPreferences.setSharedPreferencesValueToString("loginName", "13800000001", context);
		GarreNiaSharedPreferences.setSharedPreferencesValueToString("loginPwd", "secret", context);

		assertEquals("13800000001", context.getSharedPreferences("loginName", Context.MODE_PRIVATE)
				.getString("loginName", null));
		GarreNiaSharedPreferences.clear("loginPwd", context);
		assertTrue(context.getSharedPreferences("loginPwd", Context.MODE_PRIVATE).getAll().isEmpty());
		assertEquals(1, context.getSharedPreferences("loginName", Context.MODE_PRIVATE).getAll().size());
	}
}
