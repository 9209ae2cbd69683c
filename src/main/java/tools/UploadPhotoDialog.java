/*
 * A dialog with album, camera and close buttons; album and camera hand off to OftenUseTools.
 * Dialog has no result callback of its own, so the host activity must forward its onActivityResult
 * here. Request codes 20 or 21 go to photoForResult with FLAG_CIRCLE_PHOTO as the next request
 * code. When a result with that code arrives, the "cropImagePath" extra goes to DialogClick and
 * the dialog closes.
 */
package tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.fenvizo.ltw.R;

public class UploadPhotoDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Activity mContext;
	private Button mBtnCamera;
	private Button mBtnPhotos;
	private Button mBtnClose;
	private DialogClick mDialogClick;
	/**
	 * Request code handed to photoForResult and matched later in onActivityResult.
	 */
	private final int FLAG_CIRCLE_PHOTO = 9;
	/**
	 * Passed unchanged to photoForResult; stays an empty string with the one-argument constructor.
	 */
	private String mType = "";

	public UploadPhotoDialog(Activity context) {
		super(context, R.style.CustomDialog);
		this.mContext = context;
	}

	public UploadPhotoDialog(Activity context, String type) {
		super(context, R.style.CustomDialog);
		this.mContext = context;
		this.mType = type;
	}

	/**
	 * Must be set before a result with FLAG_CIRCLE_PHOTO arrives, since that branch calls it
	 * without a null check.
	 */
	public void setDialogClick(DialogClick dialogClick) {
		this.mDialogClick = dialogClick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.select_img, null);
		setContentView(view);
		mBtnPhotos = (Button) findViewById(R.id.btn_photos);
		mBtnCamera = (Button) findViewById(R.id.btn_camera);
		mBtnClose = (Button) findViewById(R.id.btn_close);
		mBtnPhotos.setOnClickListener(this);
		mBtnCamera.setOnClickListener(this);
		mBtnClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_photos:
			OftenUseTools.openPhotoAlbum(mContext);
			break;
		case R.id.btn_camera:
			OftenUseTools.openCamera(mContext);
			break;
		case R.id.btn_close:
			this.dismiss();
			break;

		default:
			break;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored and leave the dialog open.
		if (resultCode == Activity.RESULT_OK) {
			// result of camera or album
			if (requestCode == 21
					|| requestCode == 20) {
				OftenUseTools.photoForResult(requestCode, resultCode, data,
						mContext, FLAG_CIRCLE_PHOTO, mType);
			}else if(requestCode == FLAG_CIRCLE_PHOTO){
				String picturePath =  data.getStringExtra("cropImagePath"); 
				this.mDialogClick.getPhotoUrl(picturePath);
				this.dismiss();
			}
		}
	}

	public interface DialogClick {
		public void getPhotoUrl(String url);
	}
}
