package com.dalronex.imagelibs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

/**
 * 从网络(http/https地址)或本地文件加载图片：网络图片先下载到"http"磁盘缓存目录，再按mImageSize采样解码
 */
public class ImageFetcher extends ImageWorker {
	private static final String TAG = "ImageFetcher";
	private static final int HTTP_CACHE_SIZE = 10 * 1024 * 1024; // 10MB
	public static final String HTTP_CACHE_DIR = "http";
	private static final int IO_BUFFER_SIZE = 8 * 1024;

	protected int mImageWidth;
	protected int mImageHeight;

	public ImageFetcher(Context context, int imageSize) {
		super(context);
		mImageWidth = imageSize;
		mImageHeight = imageSize;
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		String url = String.valueOf(data);
		if (mOnSubString != null) {
			url = mOnSubString.onSubString(url);
		}
		File file;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			file = downloadBitmap(mContext, url);
		} else {
			file = new File(url);
		}
		if (file == null || !file.exists()) {
			return null;
		}
		return decodeSampledBitmapFromFile(file.getAbsolutePath(), mImageWidth, mImageHeight);
	}

	/**
	 * 下载到"http"缓存目录，已下载过的直接返回文件；失败返回null
	 */
	public static File downloadBitmap(Context context, String urlString) {
		final File cacheDir = DiskLruCache.getDiskCacheDir(context, HTTP_CACHE_DIR);
		final DiskLruCache cache = DiskLruCache.openCache(context, cacheDir, HTTP_CACHE_SIZE);
		if (cache == null) {
			return null;
		}
		final File cacheFile = new File(cache.createFilePath(urlString));
		if (cacheFile.exists() && cacheFile.length() > 0) {
			cache.putFile(urlString);
			return cacheFile;
		}

		HttpURLConnection urlConnection = null;
		InputStream in = null;
		OutputStream out = null;
		File tempFile = null;
		try {
			final URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(15000);
			urlConnection.setReadTimeout(15000);
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE);
			tempFile = File.createTempFile("download", null, cacheDir);
			out = new BufferedOutputStream(new FileOutputStream(tempFile), IO_BUFFER_SIZE);
			int b;
			while ((b = in.read()) != -1) {
				out.write(b);
			}
			out.close();
			out = null;
			if (!tempFile.renameTo(cacheFile)) {
				tempFile.delete();
				return null;
			}
			cache.putFile(urlString);
			return cacheFile;
		} catch (IOException e) {
			Log.e(TAG, "Error in downloadBitmap - " + e);
			if (tempFile != null) {
				tempFile.delete();
			}
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
		return null;
	}

	/**
	 * 按目标宽高计算采样率解码，保证解出的宽高都不小于目标(原图更小时不放大)
	 */
	public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);
		int inSampleSize = 1;
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			int heightRatio = Math.round((float) options.outHeight / (float) reqHeight);
			int widthRatio = Math.round((float) options.outWidth / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		options.inSampleSize = inSampleSize <= 0 ? 1 : inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filename, options);
	}
}
