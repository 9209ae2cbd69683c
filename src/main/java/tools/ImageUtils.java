/*
 * Shares Universal Image Loader display options and the loader instance, and builds names and a
 * directory for camera photos.
 */
package tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.fenvizo.ltw.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片加载（Universal Image Loader）和拍照文件
 */
public class ImageUtils {
	public static ImageLoader mImageLoader;

	/**
	 * One placeholder for loading, empty URI and failure; images are cached in memory and on disk.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.moren_one)
			.showImageForEmptyUri(R.drawable.moren_one)
			.showImageOnFail(R.drawable.moren_one)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	/**
	 * 取得已初始化的ImageLoader
	 */
	public static ImageLoader imgLoader(Context context) {
		// getInstance returns the shared loader but does not configure it; ImageLoader.init must
		// have run before images are displayed.
		mImageLoader = ImageLoader.getInstance();
		return mImageLoader;
	}

	/**
	 * 临时文件名（不含扩展名）
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTempFileName() {
		// Millisecond resolution, so two calls in the same millisecond give the same name.
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
	}

	/**
	 * 拍照图片存放的目录
	 */
	public static String getCamerPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "fenvizo/camera");
		dir.mkdirs();
		// mkdirs creates missing parents and leaves an existing directory as is; the trailing
		// separator lets a file name be appended directly.
		return dir.getAbsolutePath() + File.separator;
	}
}
