/*
 * Keeps one process-wide CameraManager, made by init and fetched by get, around a single
 * android.hardware.Camera. openDriver must come first; stopPreview and requestPreviewFrame do
 * nothing while no camera is open, and closeDriver releases the camera so the next openDriver
 * opens it anew.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.IOException;

/**
 * The one back camera of the scan screen: opens it onto the preview surface, hands single preview
 * frames to the decoder and switches the torch.
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private Camera camera;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * Opens the camera (once) onto holder and starts the preview. The viewfinder is drawn over
	 * the preview by its own view; the whole frame is decoded.
	 */
	public void openDriver(SurfaceHolder holder, View viewfinder) throws IOException {
		// A second openDriver on an already open camera only restarts the preview and keeps the
		// surface set the first time.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("No camera");
			}
			camera.setPreviewDisplay(holder);
		}
		camera.startPreview();
	}

	public void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	/**
	 * The next preview frame goes to handler as message what: obj = the frame (NV21, luminance
	 * plane first), arg1 = width, arg2 = height.
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera == null) {
			return;
		}
		// One-shot: each call delivers a single frame, so the decoder has to ask again for the
		// next one.
		camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera cam) {
				// The frame carries no size, so the current preview size goes along with it in
				// arg1 and arg2.
				Camera.Size size = camera.getParameters().getPreviewSize();
				handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
			}
		});
	}

	public void openFlashlight(boolean on) {
		// Needs an open camera, since it reads the camera field directly.
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(parameters);
	}
}
