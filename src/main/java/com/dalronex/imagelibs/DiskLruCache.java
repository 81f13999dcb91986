package com.dalronex.imagelibs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

/**
 * 图片的磁盘缓存：每个key一个文件，放在缓存目录下；按最近使用淘汰，超过个数或字节上限时删除最久未用的文件
 */
public class DiskLruCache {
	private static final String TAG = "DiskLruCache";
	private static final String CACHE_FILENAME_PREFIX = "cache_";
	private static final int MAX_REMOVALS = 4;
	private static final int INITIAL_CAPACITY = 32;
	private static final float LOAD_FACTOR = 0.75f;

	private final File mCacheDir;
	private int cacheSize = 0;
	private int cacheByteSize = 0;
	private final int maxCacheItemSize = 512;
	private long maxCacheByteSize;
	private final Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.PNG;
	private final int mCompressQuality = 100;

	private final Map<String, String> mLinkedHashMap = Collections
			.synchronizedMap(new LinkedHashMap<String, String>(INITIAL_CAPACITY,
					LOAD_FACTOR, true));

	/** 按目录共用的缓存 */
	private static final Map<File, DiskLruCache> sCaches = new HashMap<File, DiskLruCache>();

	/**
	 * 打开缓存目录，目录不存在时创建；同一目录返回同一个缓存；不可写时返回null
	 */
	public static synchronized DiskLruCache openCache(Context context, File cacheDir, long maxByteSize) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		if (cacheDir.isDirectory() && cacheDir.canWrite()) {
			if (!sCaches.containsKey(cacheDir)) {
				sCaches.put(cacheDir, new DiskLruCache(cacheDir, maxByteSize));
			}
			return sCaches.get(cacheDir);
		}
		return null;
	}

	private DiskLruCache(File cacheDir, long maxByteSize) {
		mCacheDir = cacheDir;
		maxCacheByteSize = maxByteSize;
	}

	/**
	 * 存入图片
	 */
	public void put(String key, Bitmap data) {
		synchronized (mLinkedHashMap) {
			if (mLinkedHashMap.get(key) == null) {
				try {
					final String file = createFilePath(mCacheDir, key);
					if (writeBitmapToFile(data, file)) {
						put(key, file);
						flushCache();
					}
				} catch (IOException e) {
					Log.e(TAG, "Error in put: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * 登记已存到createFilePath(key)的文件
	 */
	public void putFile(String key) {
		synchronized (mLinkedHashMap) {
			if (mLinkedHashMap.get(key) == null) {
				put(key, createFilePath(mCacheDir, key));
				flushCache();
			}
		}
	}

	private void put(String key, String file) {
		mLinkedHashMap.put(key, file);
		cacheSize = mLinkedHashMap.size();
		cacheByteSize += new File(file).length();
	}

	/**
	 * 超过个数或字节上限时删除最久未用的文件，一次最多删MAX_REMOVALS个
	 */
	private void flushCache() {
		Entry<String, String> eldestEntry;
		File eldestFile;
		long eldestFileSize;
		int count = 0;

		while (count < MAX_REMOVALS
				&& (cacheSize > maxCacheItemSize || cacheByteSize > maxCacheByteSize)) {
			Iterator<Entry<String, String>> it = mLinkedHashMap.entrySet().iterator();
			if (!it.hasNext()) {
				break;
			}
			eldestEntry = it.next();
			eldestFile = new File(eldestEntry.getValue());
			eldestFileSize = eldestFile.length();
			mLinkedHashMap.remove(eldestEntry.getKey());
			eldestFile.delete();
			cacheSize = mLinkedHashMap.size();
			cacheByteSize -= eldestFileSize;
			count++;
		}
	}

	/**
	 * 取出图片，没有时返回null
	 */
	public Bitmap get(String key) {
		synchronized (mLinkedHashMap) {
			final String file = mLinkedHashMap.get(key);
			if (file != null) {
				return BitmapFactory.decodeFile(file);
			} else {
				// 之前运行时存下的文件
				final String existingFile = createFilePath(mCacheDir, key);
				if (new File(existingFile).exists()) {
					put(key, existingFile);
					return BitmapFactory.decodeFile(existingFile);
				}
			}
			return null;
		}
	}

	public boolean containsKey(String key) {
		if (mLinkedHashMap.containsKey(key)) {
			return true;
		}
		final String existingFile = createFilePath(mCacheDir, key);
		if (new File(existingFile).exists()) {
			put(key, existingFile);
			return true;
		}
		return false;
	}

	/**
	 * 删除某个key的缓存文件
	 */
	public void deleteFile(String key) {
		synchronized (mLinkedHashMap) {
			String file = mLinkedHashMap.remove(key);
			File f = new File(file != null ? file : createFilePath(mCacheDir, key));
			long len = f.length();
			if (f.delete() && file != null) {
				cacheByteSize -= len;
			}
			cacheSize = mLinkedHashMap.size();
		}
	}

	/**
	 * 清空本缓存
	 */
	public void clearCache() {
		synchronized (mLinkedHashMap) {
			clearCache(mCacheDir);
			mLinkedHashMap.clear();
			cacheSize = 0;
			cacheByteSize = 0;
		}
	}

	/**
	 * 清空名为uniqueName的缓存目录
	 */
	public static synchronized void clearCache(Context context, String uniqueName) {
		File cacheDir = getDiskCacheDir(context, uniqueName);
		clearCache(cacheDir);
		if (sCaches.containsKey(cacheDir)) {
			sCaches.get(cacheDir).clearCache();
		}
	}

	private static void clearCache(File cacheDir) {
		final File[] files = cacheDir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			f.delete();
		}
	}

	/**
	 * 应用缓存目录下名为uniqueName的子目录
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		return new File(context.getCacheDir(), uniqueName);
	}

	/**
	 * key对应的缓存文件路径，文件名为key的MD5
	 */
	public static String createFilePath(File cacheDir, String key) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return cacheDir.getAbsolutePath() + File.separator + CACHE_FILENAME_PREFIX + sb;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String createFilePath(String key) {
		return createFilePath(mCacheDir, key);
	}

	private boolean writeBitmapToFile(Bitmap bitmap, String file) throws IOException {
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file), 8 * 1024);
			return bitmap.compress(mCompressFormat, mCompressQuality, out);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
}
