/*
 * Shows a picture-source dialog with camera, album and close buttons; camera and album clicks call
 * doGoToPhone and doGoToImg, which are empty here so a subclass overrides them, and any other
 * click dismisses.
 */
package pic.camera;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.fenvizo.ltw.R;

/**
 * 选择图片来源的对话框：拍照或相册，由调用者实现doGoToPhone/doGoToImg
 */
public class ModifyAvatarDialog extends Dialog implements View.OnClickListener {

	public ModifyAvatarDialog(Activity context) {
		super(context, R.style.CustomDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_img);
		findViewById(R.id.btn_camera).setOnClickListener(this);
		findViewById(R.id.btn_photos).setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_camera) {
			// Neither hook dismisses the dialog, so an override that should close it must call
			// dismiss itself.
			doGoToPhone();
		} else if (v.getId() == R.id.btn_photos) {
			doGoToImg();
		} else {
			dismiss();
		}
	}

	/** 拍照 */
	public void doGoToPhone() {
	}

	/** 相册 */
	public void doGoToImg() {
	}
}
