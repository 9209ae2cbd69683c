/*
 * Has no screen of its own. On first creation it launches the system image picker, and on the
 * result it resolves a file path and appends it to the shared Bimp.photoList, unless the list has
 * reached Bimp.maxLength. It then finishes in every case, including cancel.
 */
package com.fenvizo.pay.gridImg;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * 打开系统相册，选中的图片直接加入Bimp.photoList后关闭
 */
public class AlbumActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs only on first creation, so a recreated activity waits for the pending result
		// instead of opening a second picker.
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, 21);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked image is dropped without notice when the list is already full.
		if (resultCode == RESULT_OK && data != null && data.getData() != null
				&& Bimp.photoList.size() < Bimp.maxLength) {
			Uri uri = data.getData();
			String path = uri.getPath();
			// A content Uri has an authority and is queried for the DATA column; a Uri without one
			// keeps its own path, as does a query that returns no row.
			if (!TextUtils.isEmpty(uri.getAuthority())) {
				Cursor cursor = getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						path = cursor.getString(0);
					}
					cursor.close();
				}
			}
			if (path != null) {
				Bimp.photoList.add(path);
			}
		}
		finish();
	}
}
