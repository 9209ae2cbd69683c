/*
 * Draws the scan window over a camera preview. The frame comes from
 * CameraManager.getFramingRect(), with a translucent mask outside it, corner marks and a line that
 * moves down inside it. Until setCameraManager is called, onDraw draws nothing. While the camera
 * previews, each draw asks for a redraw of the frame area 20 ms later, which moves the line on.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import camera.CameraManager;

/**
 * 扫描框: 框外半透明遮罩, 框角和上下移动的扫描线
 */
public class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 20L;
	private static final int MASK_COLOR = 0x60000000;
	private static final int CORNER_COLOR = Color.parseColor("#2d9de8");

	private CameraManager cameraManager;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int slideTop = -1;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			return;
		}
		Rect frame = cameraManager.getFramingRect();
		int width = getWidth();
		int height = getHeight();
		paint.setColor(MASK_COLOR);
		// Four bands cover everything outside the frame: full-width strips above and below it, and
		// side strips level with it.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		// Each corner is an L of two bars, one tenth of the frame width long and 6 px thick; e.g.
		// a 600 px frame gives 60 px arms.
		int length = frame.width() / 10;
		int thick = 6;
		paint.setColor(CORNER_COLOR);
		canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
		canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
		canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
		canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
		canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);

		// 扫描线
		if (slideTop < frame.top || slideTop >= frame.bottom - thick) {
			slideTop = frame.top;
		}
		slideTop += 5;
		canvas.drawRect(frame.left + thick, slideTop, frame.right - thick, slideTop + 3, paint);
		if (cameraManager.isPreviewing()) {
			postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
		}
	}
}
