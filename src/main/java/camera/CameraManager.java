/*
 * Opens the device camera onto a SurfaceHolder, tracks whether preview is running, hands single
 * preview frames to a Handler, and maps a centered square on screen to the matching crop of a
 * frame for ZXing decoding. Calls must come in order: openDriver, then startPreview, then
 * requestPreviewFrame once per frame wanted. closeDriver stops the preview and releases the
 * camera. The preview size cached by openDriver is the width and height sent with each frame, and
 * buildLuminanceSource expects those same dimensions.
 */
package camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 摄像头管理: 打开/关闭摄像头, 预览, 取预览帧, 扫描框位置
 */
public class CameraManager {

	private Context mContext;
	private Camera mCamera;
	private Camera.Size mPreviewSize;
	private Rect mFramingRect;
	/**
	 * Guards start and stop so each Camera call happens once per state change; requestPreviewFrame
	 * does nothing while this is false.
	 */
	private boolean isPreviewing;

	public CameraManager(Context context) {
		mContext = context;
	}

	/**
	 * 打开摄像头并把预览显示到 holder 上
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (mCamera == null) {
			// Camera.open() opens the first back-facing camera and returns null when there is
			// none, which becomes an IOException here.
			mCamera = Camera.open();
			if (mCamera == null) {
				throw new IOException("无法打开摄像头");
			}
		}
		mCamera.setPreviewDisplay(holder);
		// 竖屏显示
		mCamera.setDisplayOrientation(90);
		Camera.Parameters parameters = mCamera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			mCamera.setParameters(parameters);
		}
		// Read back after setParameters so the stored size is the one the camera actually uses;
		// every frame from requestPreviewFrame is tagged with it.
		mPreviewSize = mCamera.getParameters().getPreviewSize();
	}

	public void closeDriver() {
		if (mCamera != null) {
			// stopPreview also drops any pending one-shot frame request before the camera is
			// released.
			stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	public void startPreview() {
		if (mCamera != null && !isPreviewing) {
			mCamera.startPreview();
			isPreviewing = true;
		}
	}

	public void stopPreview() {
		if (mCamera != null && isPreviewing) {
			// Removes a pending one-shot callback so no frame is delivered once the preview has
			// stopped.
			mCamera.setOneShotPreviewCallback(null);
			mCamera.stopPreview();
			isPreviewing = false;
		}
	}

	public boolean isPreviewing() {
		return isPreviewing;
	}

	/**
	 * 取一帧预览数据, 以 what, arg1=宽, arg2=高, obj=数据 发给 handler
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (mCamera != null && isPreviewing) {
			// A one-shot callback delivers only one frame, so the receiver must call
			// requestPreviewFrame again for the next one. The data is the raw preview buffer in
			// the camera's preview format, which is NV21 by default on this API.
			mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					handler.obtainMessage(what, mPreviewSize.width, mPreviewSize.height, data).sendToTarget();
				}
			});
		}
	}

	/**
	 * 屏幕中间的正方形扫描框 (屏幕坐标)
	 */
	public Rect getFramingRect() {
		if (mFramingRect == null) {
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			// Worked example on a 1080x1920 screen: side = 1080*5/8 = 675, left = (1080-675)/2 =
			// 202, top = (1920-675)/2 = 622. The result is cached, so later changes to the display
			// size are not picked up.
			int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
			int left = (dm.widthPixels - side) / 2;
			int top = (dm.heightPixels - side) / 2;
			mFramingRect = new Rect(left, top, left + side, top + side);
		}
		return mFramingRect;
	}

	/**
	 * 取预览帧中与扫描框对应的中间部分
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// scale converts screen pixels to frame pixels using the shorter sides. For example, a
		// 1920x1080 frame on a 1080x1920 screen gives scale 1.0 and side min(1080, 675) = 675, so
		// the crop is left 622 and top 202. The crop is centered in the frame, so the 90-degree
		// display rotation does not change which pixels the square covers.
		float scale = Math.min(width, height) / (float) Math.min(dm.widthPixels, dm.heightPixels);
		int side = Math.min(Math.min(width, height), (int) (getFramingRect().width() * scale));
		return new PlanarYUVLuminanceSource(data, width, height, (width - side) / 2, (height - side) / 2,
				side, side, false);
	}
}
