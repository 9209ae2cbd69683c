/*
 * Writes a Bitmap as a quality-90 JPEG named name + ".JPEG" into a folder under external storage.
 */
package com.fenvizo.pay.gridImg;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存压缩后的上传图片
 */
public class FileUtils {
	/**
	 * Built once when the class loads.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory()
			+ "/fenvizo/photo/";

	/**
	 * 保存为 SDPATH + name + ".JPEG"
	 */
	public static void saveBitmap(Bitmap bm, String name) {
		File dir = new File(SDPATH);
		// The result is ignored; mkdirs returns false for a folder that already exists, and the
		// write goes ahead.
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name + ".JPEG"));
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			// Write errors are printed and swallowed, so the caller gets no failure signal.
			e.printStackTrace();
		}
	}
}
