/*
 * Loads the image named by the "path" extra, crops it around its centre according to "content",
 * shows it, and on confirm saves it as a JPEG in the cache directory and returns that path. If
 * loading throws IOException a toast appears and the screen closes before any view is bound.
 */
package pic.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvizo.ltw.R;
import com.fenvizo.pay.gridImg.Bimp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：extra "path" 原图，"content" 用途（logo为正方形，cover为2:1，其它不裁剪），
 * 结果以 "cropImagePath" 返回
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
	/**
	 * The cropped image, set in onCreate and read by onClick when saving.
	 */
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.w1_crop_image);
		try {
			mBitmap = crop(Bimp.revitionImageSize(getIntent().getStringExtra("path")),
					getIntent().getStringExtra("content"));
		} catch (IOException e) {
			Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.w1_iv_crop)).setImageBitmap(mBitmap);
		findViewById(R.id.w1_tv_crop_cancel).setOnClickListener(this);
		findViewById(R.id.w1_tv_crop_sure).setOnClickListener(this);
	}

	/**
	 * 按用途从中间截取
	 */
	private Bitmap crop(Bitmap src, String content) {
		int w = src.getWidth();
		int h = src.getHeight();
		int cw = w;
		int ch = h;
		// logo: a 1000x800 image gives an 800x800 square taken from x 100, y 0.
		if ("logo".equals(content)) {
			cw = ch = Math.min(w, h);
		} else if ("cover".equals(content)) {
			// cover: 1000x800 gives ch = min(800, 500) = 500 and cw = 1000, cut from x 0, y 150; a
			// 600x1000 portrait gives 600x300 from y 350.
			ch = Math.min(h, w / 2);
			cw = ch * 2;
		}
		// Any other content, or a logo from an already square image, leaves the size unchanged, so
		// the source bitmap itself is returned.
		if (cw == w && ch == h) {
			return src;
		}
		return Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.w1_tv_crop_sure) {
			// The name carries the current millisecond time, so each save writes a new file.
			File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
				// On a write failure it returns before finish, so the screen stays open for
				// another try.
				return;
			}
			setResult(RESULT_OK, new Intent().putExtra("cropImagePath", file.getAbsolutePath()));
		}
		// Reached on cancel too; without setResult the caller receives RESULT_CANCELED.
		finish();
	}
}
