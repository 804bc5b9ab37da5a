package com.allevan;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 相机预览: a SurfaceView that shows the camera's preview while its surface exists. When the
 * surface goes away because the screen is hidden, the camera is given back and marked released
 * (MivotecConstants.isRelease), so MainActivity.onStart opens it again; when the screen is
 * finishing, MainActivity.onDestroy releases it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "CameraPreview";
	private Camera mCamera;

	/** camera may be null (no camera could be opened): the view then stays empty. */
	public CameraPreview(Context context, Camera camera) {
		super(context);
		mCamera = camera;
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			Log.e(TAG, "preview failed", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera == null || holder.getSurface() == null) {
			return;
		}
		// The preview is restarted on the changed surface.
		try {
			mCamera.stopPreview();
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			Log.e(TAG, "preview failed", e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera == null) {
			return;
		}
		Context context = getContext();
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		mCamera.setPreviewCallback(null);
		mCamera.stopPreview();
		mCamera.release();
		if (MivotecConstants.mCamera == mCamera) {
			MivotecConstants.mCamera = null;
			MivotecConstants.isRelease = true;
		}
		mCamera = null;
	}
}
