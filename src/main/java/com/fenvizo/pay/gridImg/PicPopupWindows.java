/*
 * Bottom pop-up that shows itself from the constructor, so creating it is enough. The camera
 * button creates a new jpg file under ImageUtils.getCamerPath(), stores its path in the static
 * path field and starts the camera with that file as output and request code 20. The photos button
 * opens AlbumActivity, and each of the three buttons dismisses the window.
 */
package com.fenvizo.pay.gridImg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenvizo.ltw.R;

import java.io.File;

import tools.ImageUtils;

/**
 * 选择图片弹出框：拍照（请求码20，照片存到path）或从相册选取
 */
public class PicPopupWindows extends PopupWindow {
	/** 拍照图片的路径 */
	public static String path = "";

	public PicPopupWindows(final Context context, View parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.select_img, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is needed for outside touches to dismiss a PopupWindow on older
		// platform versions.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFocusable(true);
		setOutsideTouchable(true);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		view.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File file = new File(ImageUtils.getCamerPath(),
						ImageUtils.getTempFileName() + ".jpg");
				// path is static, so it survives after this window is dismissed, and a later
				// capture overwrites it.
				path = file.getPath();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				((Activity) context).startActivityForResult(intent, 20);
				dismiss();
			}
		});
		view.findViewById(R.id.btn_photos).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, AlbumActivity.class));
				dismiss();
			}
		});
		view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
