package com.allevan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivotec.watermark.AndroidWMDetector;

/**
 * 识别线程: runs the watermark detector on camera frames off the main thread. It has its own
 * Looper; the screen talks to it through {@link #getHandler()}:
 * <ul>
 * <li>what 0: start detecting (no data)</li>
 * <li>what 1: a preview frame, arg1/arg2 = width/height, obj = the NV21 bytes</li>
 * <li>what 2: quit; the thread ends and getHandler() gives null</li>
 * </ul>
 * and answers on the screen's handler: what 1 when a frame holds no watermark (the screen asks
 * for the next frame), or, when it holds one, what 3 (stop the preview) followed by
 * MainActivity.RECO_ALBUM_SUCCESS with the watermark id, the message a picture from the album
 * ends in, so both go on to the same lookup.
 */
public class WMDetectorThread extends Thread {

	private final Handler mainHandler;
	private final Object lock = new Object();
	private Handler handler;
	private boolean finished = false;
	/** Frames are only examined once detection was started. */
	private boolean detecting = false;

	/** The context is that of the screen running the detector; the detector needs nothing of it. */
	public WMDetectorThread(String name, Handler mainHandler, Context context) {
		super(name);
		this.mainHandler = mainHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		synchronized (lock) {
			handler = new DetectorHandler();
			lock.notifyAll();
		}
		Looper.loop();
		synchronized (lock) {
			handler = null;
			finished = true;
			lock.notifyAll();
		}
	}

	/**
	 * The thread's handler. Right after start() it waits until the thread has made it; before
	 * start() and after the thread has quit it is null.
	 */
	public Handler getHandler() {
		synchronized (lock) {
			while (handler == null && !finished && isAlive()) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					return null;
				}
			}
			return handler;
		}
	}

	private class DetectorHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				detecting = true;
				break;
			case 1:
				int wmId = detecting ? AndroidWMDetector.detect((byte[]) msg.obj, msg.arg1, msg.arg2) : -1;
				if (wmId < 0) {
					mainHandler.sendEmptyMessage(1);
				} else {
					mainHandler.sendEmptyMessage(3);
					mainHandler.obtainMessage(MainActivity.RECO_ALBUM_SUCCESS, wmId).sendToTarget();
				}
				break;
			case 2:
				Looper.myLooper().quit();
				break;
			}
		}
	}
}
