/*
 * Static helpers for string checks, trimming amounts, and a two-step photo flow. getPhoto shows a
 * dialog that starts either the camera (request code 20) or the gallery picker (request code 21).
 * The caller's onActivityResult then passes the result to photoForResult, which works out a file
 * path and opens CropImageActivity with a "path" extra, an optional "content" extra and the
 * caller's request code. The camera file name is kept in the static photoPath and also saved in
 * the "CommentFunction" preferences.
 */
package tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

import pic.camera.CropImageActivity;
import pic.camera.ModifyAvatarDialog;

public class CommentFunction {
	/**
	 * File name only, not a full path, of the pending camera shot, relative to
	 * ImageUtils.getCamerPath(). It is set by doGoToPhone and read by the first photoForResult
	 * overload, and stays null until a camera capture has been started in this process.
	 */
	public static String photoPath = null;
	/**
	 * 判断有没有值
	 * @param str
	 * @return有值：返回true,空：返回false
	 */
	public static boolean CheckStringValue(String str) {
		// Only null and "" count as empty; a string such as " " returns true.
		boolean b=true;
		if (str == null || str.equals("")) {
			b = false;
		}
		 return b;
	}
	
	/**
	 * 讲金额转换成正常（去掉小数部分，没有小数点时返回null）
	 * @param str
	 * @return
	 */
	public static String strFormat(String str) {
		// Cuts at the first dot: "12.50" gives index 2 and returns "12", "1.2.3" returns "1", ".5"
		// returns "", and "12" with no dot returns null.
		if (str != null &&str.length()>0) {
			int index = str.indexOf(".");
			if ( index!=-1 ) {
				return str.substring(0, index);
			}
		}
		return null;
	}

	/**
	 * 弹出框，选择获取图片的路径
	 * 
	 * @param title
	 * @param activity
	 */
	public static void getPhoto(String title, final Activity activity) {
		// Both callbacks dismiss the dialog before starting the other activity.
		ModifyAvatarDialog m = new ModifyAvatarDialog(activity) {

			public void doGoToPhone() {// 拍照获取
				dismiss();
				// When external storage is not mounted the camera is not started and the user gets
				// no message.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						// The name is committed to preferences before the camera starts, because
						// the process may be killed while the camera app runs and the static would
						// then be null again.
						photoPath = ImageUtils.getTempFileName() + ".png";
						activity.getSharedPreferences("CommentFunction", Activity.MODE_PRIVATE).edit().putString("photoPath", photoPath).commit();
						String filePath = ImageUtils.getCamerPath();
						Intent intent = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the full image to this file through EXTRA_OUTPUT, so
						// the camera branch of photoForResult never reads the result Intent.
						File f = new File(filePath, photoPath);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						// Code 20 must match the camera branch in photoForResult.
						activity.startActivityForResult(intent,
								20);
					} catch (ActivityNotFoundException e) {
					}
				}
			}

			public void doGoToImg() {// 图库获取
				dismiss();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				// Code 21 must match the gallery branch in photoForResult.
				activity.startActivityForResult(intent,
						21);
			}
		};

		m.show();

	}

	/**
	 * 处理图库或拍照的返回结果，并跳转到裁剪图片界面
	 * 
	 * @param requestCode
	 *            请求标示
	 * @param resultCode
	 *            处理完成标示
	 * @param data
	 *            返回路径
	 * @param activity
	 *            上下文
	 * @param requeCode
	 *            裁剪界面的请求标示
	 * @param content
	 *            传给裁剪界面的内容
	 */
	public static void photoForResult(int requestCode, int resultCode,
			Intent data, Activity activity, int requeCode, String content) {
		// Only codes 21 and 20 with RESULT_OK are handled; a cancel or any other code does
		// nothing, so every result can be passed through here.
		if (requestCode == 21
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();

				String path = null;
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = activity.getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Toast.makeText(activity, "图片没找到", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// 光标移动至开头 获取图片路径
					int dataIndex = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					// The cursor is closed before returning when it has no row or no DATA column.
					if (!cursor.moveToFirst() || dataIndex == -1) {
						cursor.close();
						Toast.makeText(activity, "图片没找到", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					path = cursor.getString(dataIndex);
					cursor.close();
					Intent intent = new Intent(activity,
							CropImageActivity.class);
					// The "content" extra is attached only when it is not empty, so the crop
					// screen gets no such extra for null or "".
					if (content != null && !content.equals("")) {
						intent.putExtra("content", content);
					}
					intent.putExtra("path", path);
					activity.startActivityForResult(intent, requeCode);
				} else {
					Intent intent = new Intent(activity,
							CropImageActivity.class);
					if (content != null && !content.equals("")) {
						intent.putExtra("content", content);
					}
					intent.putExtra("path", uri.getPath());
					activity.startActivityForResult(intent, requeCode);
				}
			}

		} else if (requestCode == 20
				&& resultCode == Activity.RESULT_OK) {
			String filePath = ImageUtils.getCamerPath();
			if (photoPath == null) {// 拍照期间进程被回收：取回保存的文件名
				photoPath = activity.getSharedPreferences("CommentFunction", Activity.MODE_PRIVATE).getString("photoPath", null);
			}
			// Uses the same directory and name that the camera was told to write to.
			File f = new File(filePath, photoPath);
			Intent intent = new Intent(activity, CropImageActivity.class);
			if (content != null && !content.equals("")) {
				intent.putExtra("content", content);
			}
			intent.putExtra("path", f.getAbsolutePath());
			activity.startActivityForResult(intent, requeCode);
		}
	}

	/**
	 * 处理图库或拍照的返回结果，并跳转到裁剪图片界面，拍照图片的文件名由调用者给出
	 * 
	 * @param requestCode
	 *            请求标示
	 * @param resultCode
	 *            处理完成标示
	 * @param data
	 *            返回路径
	 * @param activity
	 *            上下文
	 * @param requeCode
	 *            裁剪界面的请求标示
	 * @param content
	 *            传给裁剪界面的内容
	 * @param picpath
	 *            拍照图片的文件名
	 */
	public static void photoForResult(int requestCode, int resultCode,
			Intent data, Activity activity, int requeCode, String content,
			String picpath) {
		// The gallery handling matches the first overload. The camera branch takes the file name
		// from picpath instead of from photoPath or preferences, so it also works for a capture
		// started outside getPhoto under code 20.
		if (requestCode == 21
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();

				String path = null;
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = activity.getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Toast.makeText(activity, "图片没找到", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// 光标移动至开头 获取图片路径
					int dataIndex = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					if (!cursor.moveToFirst() || dataIndex == -1) {
						cursor.close();
						Toast.makeText(activity, "图片没找到", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					path = cursor.getString(dataIndex);
					cursor.close();
					Intent intent = new Intent(activity,
							CropImageActivity.class);
					if (content != null && !content.equals("")) {
						intent.putExtra("content", content);
					}
					intent.putExtra("path", path);
					activity.startActivityForResult(intent, requeCode);
				} else {
					Intent intent = new Intent(activity,
							CropImageActivity.class);
					if (content != null && !content.equals("")) {
						intent.putExtra("content", content);
					}
					intent.putExtra("path", uri.getPath());
					activity.startActivityForResult(intent, requeCode);
				}
			}

		} else if (requestCode == 20
				&& resultCode == Activity.RESULT_OK) {
			String filePath = ImageUtils.getCamerPath();
			// picpath must be the name, relative to getCamerPath(), that the camera was told to
			// write to.
			File f = new File(filePath, picpath);
			Intent intent = new Intent(activity, CropImageActivity.class);
			if (content != null && !content.equals("")) {
				intent.putExtra("content", content);
			}
			intent.putExtra("path", f.getAbsolutePath());
			activity.startActivityForResult(intent, requeCode);
		}
	}
}
