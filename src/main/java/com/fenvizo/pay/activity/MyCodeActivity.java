/*
 * Shows a QR code screen. onCreate inflates the layout, sets up the header and calls initCode,
 * which subclasses override to choose the title, hint, caption and encoded text. showCode fills
 * the views and renders the text with createQRCode. This version encodes SHARE_URL followed by the
 * current user's name.
 */
package com.fenvizo.pay.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvizo.ltw.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import model.User;

/**
 * 分享会员：我的推荐二维码（扫码注册）
 */
public class MyCodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.w1_qr_code);
		initBaseView();
		initCode();
	}

	protected void initCode() {
		String name = User.getCurrentUser().getUser_name();
		showCode("分享会员", "扫一扫二维码，注册成为会员", "会员号:" + name,
				SHARE_URL + name);
	}

	/**
	 * 显示标题、提示和内容的二维码
	 */
	protected void showCode(String title, String hint, String name, String content) {
		mTvTitle.setText(title);
		((TextView) findViewById(R.id.w1_tv_qr_hint)).setText(hint);
		((TextView) findViewById(R.id.w1_tv_qr_name)).setText(name);
		((ImageView) findViewById(R.id.w1_iv_qr_code)).setImageBitmap(createQRCode(content, 500));
	}

	/**
	 * 生成二维码图片
	 */
	public static Bitmap createQRCode(String content, int size) {
		try {
			// QRCodeWriter includes a quiet-zone margin and returns a matrix at least size pixels
			// on each side.
			BitMatrix matrix = new QRCodeWriter().encode(content,
					BarcodeFormat.QR_CODE, size, size);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major fill: pixel (x, y) goes to index y*width + x, black for a set
					// module and white otherwise.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			// An encoding failure returns null instead of throwing.
			return null;
		}
	}
}
