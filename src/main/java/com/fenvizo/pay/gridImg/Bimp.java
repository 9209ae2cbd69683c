/*
 * Static picked-image state that any screen in the process can see: a path list, a bitmap list and
 * a count limit, which resumePicUtil resets.
 */
package com.fenvizo.pay.gridImg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的路径和图片
 */
public class Bimp {
	public static int maxLength = 4;
	public static List<String> photoList = new ArrayList<String>();
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	/**
	 * 按比例缩小读取图片，长边不超过1000像素
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int i = 0;
		// Finds the smallest power-of-two shrink that fits both sides; for example, 4000x3000
		// stops at i=2, giving sample size 4 and a 1000x750 result.
		while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
			i++;
		}
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("图片读取失败:" + path);
		}
		return bitmap;
	}

	/**
	 * 清空已选图片
	 */
	public static void resumePicUtil() {
		photoList.clear();
		bmp.clear();
		maxLength = 4;
	}
}
