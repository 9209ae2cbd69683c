/*
 * Static helpers for the screen width and for starting the gallery or camera; the camera path
 * first stores a generated file name in CommentFunction.photoPath and in the "CommentFunction"
 * preferences, and photoForResult hands the returned result to CommentFunction.photoForResult,
 * which then opens the cropping screen.
 */
package tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 常用工具；选图、拍照、裁剪与 CommentFunction 相同（请求码 21 图库、20 拍照）
 */
public class OftenUseTools {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getDeviceWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 打开图库
	 */
	public static void openPhotoAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 21);
	}

	/**
	 * 拍照，照片存到 CommentFunction.photoPath
	 */
	public static void openCamera(Activity activity) {
		CommentFunction.photoPath = ImageUtils.getTempFileName() + ".png";
		// commit() writes synchronously, so the file name is saved before the camera app takes
		// over.
		activity.getSharedPreferences("CommentFunction", Activity.MODE_PRIVATE).edit().putString("photoPath", CommentFunction.photoPath).commit();
		File f = new File(ImageUtils.getCamerPath(), CommentFunction.photoPath);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("orientation", 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		try {
			// Without a camera app the exception is swallowed: nothing starts, but photoPath and
			// the preference stay set.
			activity.startActivityForResult(intent, 20);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * 处理图库或拍照的返回结果，并跳转到裁剪图片界面
	 */
	public static void photoForResult(int requestCode, int resultCode, Intent data, Activity activity, int requeCode,
			String content) {
		CommentFunction.photoForResult(requestCode, resultCode, data, activity, requeCode, content);
	}
}
