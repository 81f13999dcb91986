package com.dalronex.imagelibs;

import java.io.File;
import java.util.HashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片的内存缓存(LruCache)和磁盘缓存(DiskLruCache)
 */
public class ImageCache {
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 5; // 5MB
	private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 10; // 10MB

	/** 按缓存名共用的缓存 */
	private static final HashMap<String, ImageCache> sCaches = new HashMap<String, ImageCache>();

	private DiskLruCache mDiskCache;
	private LruCache<String, Bitmap> mMemoryCache;

	/**
	 * 缓存参数，uniqueName为磁盘缓存的目录名
	 */
	public static class ImageCacheParams {
		public String uniqueName;
		public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
		public int diskCacheSize = DEFAULT_DISK_CACHE_SIZE;

		public ImageCacheParams(String uniqueName) {
			this.uniqueName = uniqueName;
		}
	}

	private ImageCache(Context context, ImageCacheParams cacheParams) {
		init(context, cacheParams);
	}

	/**
	 * 新建一个缓存
	 */
	public static ImageCache createCache(Context context, ImageCacheParams cacheParams) {
		ImageCache cache = new ImageCache(context, cacheParams);
		synchronized (sCaches) {
			sCaches.put(cacheParams.uniqueName, cache);
		}
		return cache;
	}

	/**
	 * 已有同名缓存时直接使用，否则新建
	 */
	public static ImageCache findOrCreateCache(Context context, ImageCacheParams cacheParams) {
		synchronized (sCaches) {
			ImageCache cache = sCaches.get(cacheParams.uniqueName);
			if (cache == null) {
				cache = new ImageCache(context, cacheParams);
				sCaches.put(cacheParams.uniqueName, cache);
			}
			return cache;
		}
	}

	private void init(Context context, ImageCacheParams cacheParams) {
		final File diskCacheDir = DiskLruCache.getDiskCacheDir(context, cacheParams.uniqueName);
		mDiskCache = DiskLruCache.openCache(context, diskCacheDir, cacheParams.diskCacheSize);
		mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	/**
	 * 存入内存和磁盘缓存(已有的不覆盖)
	 */
	public void addBitmapToCache(String data, Bitmap bitmap) {
		if (data == null || bitmap == null) {
			return;
		}
		if (mMemoryCache != null && mMemoryCache.get(data) == null) {
			mMemoryCache.put(data, bitmap);
		}
		if (mDiskCache != null && !mDiskCache.containsKey(data)) {
			mDiskCache.put(data, bitmap);
		}
	}

	/**
	 * 重新加载后覆盖内存和磁盘缓存
	 */
	public void reAddBitmapToCache(String data, Bitmap bitmap) {
		if (data == null || bitmap == null) {
			return;
		}
		if (mMemoryCache != null) {
			mMemoryCache.put(data, bitmap);
		}
		if (mDiskCache != null) {
			mDiskCache.deleteFile(data);
			mDiskCache.put(data, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String data) {
		if (mMemoryCache != null) {
			return mMemoryCache.get(data);
		}
		return null;
	}

	public Bitmap getBitmapFromDiskCache(String data) {
		if (mDiskCache != null) {
			Bitmap bitmap = mDiskCache.get(data);
			if (bitmap != null && mMemoryCache != null) {
				mMemoryCache.put(data, bitmap);
			}
			return bitmap;
		}
		return null;
	}

	public DiskLruCache getmDiskCache() {
		return mDiskCache;
	}

	/**
	 * 清空内存缓存
	 */
	public void clearMemoryCahce() {
		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
		}
	}

	/**
	 * 清空内存和磁盘缓存
	 */
	public void clearCaches() {
		if (mDiskCache != null) {
			mDiskCache.clearCache();
		}
		clearMemoryCahce();
	}
}
