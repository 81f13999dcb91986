package com.dalronex.imagelibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Portraits are kept on disk under a cache name and dropped when the contact list changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiskLruCacheTest {

	@Test
	public void storesBitmapsAndClearsByName() {
		Context context = RuntimeEnvironment.getApplication();
		File dir = DiskLruCache.getDiskCacheDir(context, "http");
		DiskLruCache cache = DiskLruCache.openCache(context, dir, 1024 * 1024);
		Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		cache.put("http://127.0.0.1/face/1.png", bitmap);

		Bitmap back = DiskLruCache.openCache(context, dir, 1024 * 1024).get("http://127.0.0.1/face/1.png");
		assertNotNull(back);
		assertEquals(4, back.getWidth());

		DiskLruCache.clearCache(context, "http");
		assertEquals(0, dir.listFiles().length);
		assertNull(DiskLruCache.openCache(context, dir, 1024 * 1024).get("http://127.0.0.1/face/1.png"));
	}
}
