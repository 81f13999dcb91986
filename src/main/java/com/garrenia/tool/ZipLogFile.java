/*
 * Builds a zip archive at a fixed path from a file or directory tree. The public compress(String)
 * opens the output, and the private compress hands each File to compressDirectory or compressFile.
 * Directories recurse with their own name appended to the entry prefix. createZip deletes any old
 * archive at the GarreNiaPath zip path and compresses the log path into it, returning that path,
 * or null on failure.
 */
package com.garrenia.tool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipLogFile {
	/**
	 * Size in bytes of the read buffer used to copy each file into the archive.
	 */
	static final int BUFFER = 8192;
	private File zipFile;

	public ZipLogFile(String pathName) {
		zipFile = new File(pathName);
	}

	private void compress(File file, ZipOutputStream out, String basedir) {
		/* 判断是目录还是文件 */
		if (file.isDirectory()) {
			compressDirectory(file, out, basedir);
		} else {
			compressFile(file, out, basedir);
		}
	}

	/** 压缩一个目录 */
	private void compressDirectory(File dir, ZipOutputStream out, String basedir) {
		if (!dir.exists())
			return;

		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			// Each level adds its directory's name, so compressing a folder logs that holds a.txt
			// yields the entry logs/a.txt; empty directories add no entry.
			compress(files[i], out, basedir + dir.getName() + "/");
		}

	}

	/** 压缩一个文件 */
	private void compressFile(File file, ZipOutputStream out, String basedir) {
		if (!file.exists()) {
			return;
		}

		try {
			BufferedInputStream bis = new BufferedInputStream(
					new FileInputStream(file));
			try {
				ZipEntry entry = new ZipEntry(basedir + file.getName());
				out.putNextEntry(entry);
				int count;
				byte data[] = new byte[BUFFER];
				while ((count = bis.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}
			} finally {
				bis.close();
			}
		} catch (Exception e) {
			// A failure while reading any file is rethrown unchecked and stops the whole archive.
			throw new RuntimeException(e);
		}
	}

	/** 压缩文件 */
	public void compress(String srcPathName) {
		File file = new File(srcPathName);
		if (!file.exists())
			throw new RuntimeException(srcPathName + "不存在！");

		try {
			FileOutputStream fileOut = new FileOutputStream(zipFile);
			try {
				CheckedOutputStream cos = new CheckedOutputStream(fileOut,
						new CRC32());
				ZipOutputStream out = new ZipOutputStream(cos);
				String basedir = "";
				compress(file, out, basedir);
				// Closing the ZipOutputStream writes the archive's central directory and closes
				// the streams beneath it; the finally block also closes fileOut in case
				// compression threw.
				out.close();
			} finally {
				fileOut.close();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 生成压缩文件
	 * 
	 * @return zip 在sd卡上路径
	 */
	public static String createZip() {
		String zipPath = null;
		try {
			zipPath = GarreNiaPath.getGarreNiaZipPath();
			File f = new File(zipPath);
			// Any old archive is deleted first. The path is returned when compression succeeds,
			// and any exception turns the result into null.
			if (f.exists()) {
				f.delete();
			}
			ZipLogFile zlf = new ZipLogFile(GarreNiaPath.getGarreNiaZipPath());
			zlf.compress(GarreNiaPath.getGarreNiaLogPath());
		} catch (Exception e) {
			zipPath = null;
		}

		return zipPath;
	}
}
