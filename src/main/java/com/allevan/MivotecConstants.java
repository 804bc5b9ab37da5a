package com.allevan;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;

/**
 * State the scanner screen (MainActivity), its camera preview and its detector thread share.
 */
public class MivotecConstants {

	/** The scanner screen's handler; the detector thread and the lookups report to it. */
	public static Handler main_handler;

	/** The scanner screen that is showing. */
	public static Activity main_activity;

	/** The open camera, or null while none is open. */
	public static Camera mCamera;

	/**
	 * Set when the preview gave the camera back while the screen was only hidden (see
	 * CameraPreview.surfaceDestroyed); MainActivity.onStart then opens it again and clears it.
	 */
	public static boolean isRelease = false;

	/** App key sent with each watermark lookup (Sign/load). */
	public static final String testAppKey = "testappkey";
}
