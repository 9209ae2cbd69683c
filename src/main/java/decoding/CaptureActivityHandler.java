/*
 * Runs the barcode scan loop between the main thread and a "decode" HandlerThread. The main-thread
 * handler asks the camera for one preview frame addressed to decodeHandler, and that frame is
 * decoded with MultiFormatReader on the worker thread. The result is posted back here: a failure
 * requests the next frame, and a success hands the result and a thumbnail to CaptureActivity. The
 * state field gates the loop: frames are requested only in PREVIEW, a success waits in SUCCESS
 * until RESTART_PREVIEW arrives, and quitSynchronously sets DONE.
 */
package decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fenvizo.pay.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫描界面的消息处理: 预览取帧 -> 解码线程解码 -> 把结果交给 CaptureActivity
 */
public class CaptureActivityHandler extends Handler {

	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;
	// CaptureActivity.restartPreviewAfterDelay 发送的消息: 重新开始预览
	private static final int RESTART_PREVIEW = 8;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final CaptureActivity activity;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	/**
	 * Used only on the decode thread and reset after each frame.
	 */
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();
	private State state;

	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		this.activity = activity;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// A null or empty format list adds no format hint.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		multiFormatReader.setHints(hints);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == DECODE) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				}
			}
		};
		// Starting in SUCCESS lets restartPreviewAndDecode, which acts only from SUCCESS, make the
		// first frame request.
		state = State.SUCCESS;
		activity.getCameraManager().startPreview();
		restartPreviewAndDecode();
	}

	/**
	 * 在解码线程中解码一帧预览数据
	 */
	private void decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(data, width, height);
		Result rawResult = null;
		try {
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// 本帧没有识别到
		} finally {
			// Reset after every attempt, whether it succeeded or not, so no state carries over to
			// the next frame.
			multiFormatReader.reset();
		}
		if (rawResult != null) {
			Message message = Message.obtain(this, DECODE_SUCCEEDED, rawResult);
			Bundle bundle = new Bundle();
			// The thumbnail travels in the message's Bundle, while the Result travels in obj.
			bundle.putParcelable("barcode_bitmap", Bitmap.createBitmap(source.renderThumbnail(),
					source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
			message.setData(bundle);
			message.sendToTarget();
		} else {
			// Posted back to this handler, so the next frame request is made on the main thread.
			Message.obtain(this, DECODE_FAILED).sendToTarget();
		}
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case RESTART_PREVIEW:
			restartPreviewAndDecode();
			break;
		case DECODE_SUCCEEDED:
			// Leaving PREVIEW ends the frame loop: later DECODE_FAILED messages request nothing
			// until a restart.
			state = State.SUCCESS;
			Bitmap barcode = (Bitmap) message.getData().getParcelable("barcode_bitmap");
			activity.handleDecode((Result) message.obj, barcode);
			break;
		case DECODE_FAILED:
			// 继续取下一帧
			if (state == State.PREVIEW) {
				activity.getCameraManager().requestPreviewFrame(decodeHandler, DECODE);
			}
			break;
		default:
			break;
		}
	}

	public void quitSynchronously() {
		// Set to DONE before stopping, so a DECODE_FAILED still in the queue requests no new
		// frame.
		state = State.DONE;
		activity.getCameraManager().stopPreview();
		decodeThread.quit();
		try {
			// Waits at most half a second for the worker to end; an interrupt is ignored and
			// shutdown goes on.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// 继续退出
		}
		// Drops results the worker posted before it stopped, so the activity receives no late
		// callback.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
		removeMessages(RESTART_PREVIEW);
	}

	private void restartPreviewAndDecode() {
		// Ignored outside SUCCESS, so a restart during an active preview or after quitting does
		// nothing.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			activity.getCameraManager().requestPreviewFrame(decodeHandler, DECODE);
			activity.drawViewfinder();
		}
	}
}
