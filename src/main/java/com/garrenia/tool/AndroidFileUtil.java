package com.garrenia.tool;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.garrenia.R;

/**
 * 文件工具：按类型用对应的程序打开文件、文件类型图标、大小显示、可用存储空间
 */
public class AndroidFileUtil {

	/** 取文件名的后缀(小写，不含点)，没有后缀返回"" */
	private static String getSuffix(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		if (dot < 0 || dot == fileName.length() - 1) {
			return "";
		}
		return fileName.substring(dot + 1).toLowerCase(Locale.US);
	}

	/** 按后缀取MIME类型，未知类型为"*\/*" */
	private static String getMimeType(String fileName) {
		String suffix = getSuffix(fileName);
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
		if (mime == null) {
			if (suffix.equals("txt") || suffix.equals("conf") || suffix.equals("log")) {
				mime = "text/plain";
			} else if (suffix.equals("apk")) {
				mime = "application/vnd.android.package-archive";
			} else {
				mime = "*/*";
			}
		}
		return mime;
	}

	/**
	 * 按文件类型选择程序打开文件
	 */
	public static void OpenFileByPath(String filePath, Context context) {
		File file = new File(filePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), getMimeType(file.getName()));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以打开该文件的程序", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 内部存储可用空间(字节)
	 */
	public static long getRomAvailableSize(Context context) {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	public static boolean isImage(String fileName) {
		String s = getSuffix(fileName);
		return s.equals("png") || s.equals("jpg") || s.equals("jpeg")
				|| s.equals("gif") || s.equals("bmp") || s.equals("tiff");
	}

	/**
	 * 文件类型对应的图标
	 */
	public static int getFileType(String fileName) {
		String s = getSuffix(fileName);
		if (s.equals("pdf")) {
			return R.drawable.fileicon_pdf;
		} else if (s.equals("mp3") || s.equals("wma") || s.equals("m4a") || s.equals("m4p")) {
			return R.drawable.fileicon_mp3;
		} else if (s.equals("zip") || s.equals("gzip") || s.equals("rar") || s.equals("gz")) {
			return R.drawable.fileicon_rar;
		} else if (s.equals("m4v") || s.equals("wmv") || s.equals("3gp") || s.equals("mp4")) {
			return R.drawable.fileicon_video;
		} else if (s.equals("doc") || s.equals("docx") || s.equals("wps")) {
			return R.drawable.fileicon_wps;
		} else if (s.equals("xls") || s.equals("xlsx")) {
			return R.drawable.fileicon_excel;
		} else if (s.equals("ppt") || s.equals("pptx")) {
			return R.drawable.fileicon_ppt;
		} else if (s.equals("html")) {
			return R.drawable.fileicon_html;
		} else if (s.equals("xml")) {
			return R.drawable.fileicon_xml;
		} else if (s.equals("conf")) {
			return R.drawable.fileicon_config;
		} else if (s.equals("apk")) {
			return R.drawable.fileicon_apk;
		} else if (s.equals("jar")) {
			return R.drawable.fileicon_ophone;
		} else if (s.equals("txt")) {
			return R.drawable.fileicon_text;
		}
		return R.drawable.fileicon_default;
	}

	/**
	 * 字节数转为显示用的大小，如"512B"、"1.5K"、"2.3M"、"1.1G"
	 */
	public static String parseBytes(long size) {
		DecimalFormat df = new DecimalFormat("#.#");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return df.format(size / 1024.0) + "K";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "M";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "G";
	}
}
