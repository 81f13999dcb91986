package com.garrenia.tool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片读取、缩放、圆角和保存(按尺寸裁剪的缩略图见control.picdetail.BitmapUtil)
 */
public class BitmapUtil {

	/**
	 * 按最大高hh、最大宽ww计算采样率：横图按宽、竖图按高
	 */
	private static int sampleSize(int w, int h, float hh, float ww) {
		int be = 1;
		if (w > h && w > ww) {
			be = (int) (w / ww);
		} else if (w <= h && h > hh) {
			be = (int) (h / hh);
		}
		return be <= 0 ? 1 : be;
	}

	/**
	 * 读取本地图片，按高hh、宽ww采样缩小，文件不存在或解码失败返回null
	 */
	public static Bitmap getimage1(String srcPath, float hh, float ww) {
		if (srcPath == null || !new File(srcPath).exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, hh, ww);
		return BitmapFactory.decodeFile(srcPath, opts);
	}

	/**
	 * 读取本地图片，缩到800x480以内
	 */
	public static Bitmap getimage(String srcPath) {
		return getimage1(srcPath, 800f, 480f);
	}

	/**
	 * 字节数据按宽高采样解码，null或解码失败返回null
	 */
	public static Bitmap getimageToInStream(byte[] data, int width, int height) {
		if (data == null || data.length == 0) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, opts);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, height, width);
		return BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, opts);
	}

	/**
	 * 取本地图片的width x height缩略图，文件不存在返回null
	 */
	public static Bitmap createBitmap(String path, int width, int height) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return com.garrenia.control.picdetail.BitmapUtil.getBitmap(path, width, height);
	}

	public static Bitmap Bytes2Bimap(byte[] b) {
		if (b == null || b.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	/**
	 * 圆角图片，roundPx为圆角半径
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 保存图片，后缀为jpg/jpeg时存为JPEG，否则PNG
	 */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		String lower = path.toLowerCase();
		Bitmap.CompressFormat format = (lower.endsWith(".jpg") || lower.endsWith(".jpeg"))
				? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(format, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * 删除旧文件后保存
	 */
	public static void saveDeleteBitmap(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		saveBitmap(bitmap, path);
	}

	/**
	 * 保存图片，失败只记录日志
	 */
	public static void saveImage(String path, Bitmap bitmap) {
		try {
			saveBitmap(bitmap, path);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从网络读取图片，失败返回null
	 */
	public static Bitmap getbitPic(String url) {
		InputStream in = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 下载网络图片原样保存到path
	 */
	public static void saveHttpToImg(String url, String path) {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			in = conn.getInputStream();
			File file = new File(path);
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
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
	}
}
