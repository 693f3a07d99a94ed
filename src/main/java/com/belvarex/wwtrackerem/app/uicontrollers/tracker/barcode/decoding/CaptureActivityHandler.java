/*
 * Runs a three-state loop between the camera and the scan screen: PREVIEW while frames are being
 * decoded, SUCCESS after a code is found, DONE after quitSynchronously. The main-thread handler
 * asks CameraManager for one frame, which arrives on the decode thread; that thread posts
 * DECODE_SUCCEEDED or DECODE_FAILED back, and a failure asks for the next frame. Only one frame is
 * in flight at a time, so frames never queue up on the decode thread. A single MultiFormatReader,
 * given its hints here, does every decode on the decode thread.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.BarcodeScanActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Drives decoding for the scan screen. Preview frames are decoded one at a time on a background
 * thread; a frame without a code asks for the next one, and a decoded code goes to the screen's
 * handleDecode on the main thread, after which frames stop until restartPreviewAndDecode.
 */
public final class CaptureActivityHandler extends Handler {

	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private enum State {PREVIEW, SUCCESS, DONE}

	private final BarcodeScanActivity activity;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private final MultiFormatReader reader = new MultiFormatReader();
	private State state;

	public CaptureActivityHandler(BarcodeScanActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// A null or empty format list adds no POSSIBLE_FORMATS hint, so the reader tries every
		// format it knows.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);

		decodeThread = new HandlerThread("barcode-decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == DECODE) {
					Result result = decode((byte[]) message.obj, message.arg1, message.arg2);
					if (result != null) {
						CaptureActivityHandler.this.obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
					} else {
						CaptureActivityHandler.this.sendEmptyMessage(DECODE_FAILED);
					}
				}
			}
		};
		// Starting in SUCCESS lets restartPreviewAndDecode pass its check and request the first
		// frame.
		state = State.SUCCESS;
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		// Results that arrive after a success or a quit are dropped here, so a late frame cannot
		// report a second code or request more frames after shutdown.
		if (state != State.PREVIEW) {
			return;
		}
		switch (message.what) {
			case DECODE_SUCCEEDED:
				state = State.SUCCESS;
				activity.handleDecode((Result) message.obj, null);
				break;
			case DECODE_FAILED:
				CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
				break;
			default:
				break;
		}
	}

	/**
	 * Starts asking for frames again after a decode. Does nothing while frames are already being
	 * decoded or after quitSynchronously.
	 */
	public void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			activity.drawViewfinder();
		}
	}

	/**
	 * Stops the preview and the decode thread; returns once the thread has ended.
	 */
	public void quitSynchronously() {
		state = State.DONE;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Anything the decode thread posted before it stopped would still sit in the queue; DONE
		// already ignores it, and removing it keeps it out of the queue too.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	/**
	 * Reads the frame as is and, failing that, turned a quarter: the camera's frame is landscape,
	 * so a code held across a portrait screen lies across the frame's short side.
	 */
	private Result decode(byte[] data, int width, int height) {
		Result result = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
		if (result == null) {
			// Turns the luminance plane a quarter clockwise into an image height wide and width
			// tall: pixel (x, y) lands in row x, column height-1-y. With width 4 and height 2,
			// pixel (1, 0) goes to index 1*2+2-1-0 = 3, which is row 1, column 1. Only the first
			// width*height bytes, the luminance plane, are read.
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					rotated[x * height + height - 1 - y] = data[y * width + x];
				}
			}
			result = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
		}
		return result;
	}

	private Result decode(LuminanceSource source) {
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		} finally {
			// reset clears what decodeWithState keeps between calls, so each frame and each
			// orientation is read afresh; the hints set in the constructor remain.
			reader.reset();
		}
	}
}
