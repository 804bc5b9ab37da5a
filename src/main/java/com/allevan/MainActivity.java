/*
 * Runs a camera and photo-picker front end for watermark detection, then looks up and shows what a
 * detected watermark points to. Camera frames go one at a time to a detector thread, and the main
 * handler re-arms the one-shot preview callback for the next frame. Album images are decoded and
 * detected on a throwaway thread, and the result is posted to the same main handler. A watermark
 * id starts a network lookup on another thread, and the reply comes back as message 2 for parsing.
 * The parsed tag fills the public DB_ fields and ends in a dialog or an in-app browser.
 */
package com.allevan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotec.watermark.AndroidWMDetector;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.InnerBrowserActivity;
import com.alnetix.zhaoyang.util.Promt;

import genius.android.toast.Toaster;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements Camera.PreviewCallback {

	private static final String TAG = "RecoActivity";
	// 识别线程
	private WMDetectorThread mDetectorThd = null;
	/**
	 * Written by getCameraInstance as a side effect; the camera actually used is the one kept in
	 * the shared constants class.
	 */
	private static Camera camera;
	private RelativeLayout preview_frame;
	private CameraPreview mPreview;
	private static final int PHOTO_REQUEST_GALLERY = 23; // 从相册中选择
	protected static final int RECO_ALBUM_FAIL = 24;
	private TextView gallery_bt;
	private ProgressBar centerPro;
	private Vibrator vibrator;
	// 相机预览的高宽
	private int mPreviewWidth;
	private int mPreviewHeight;

	// json
	public String DB_fileurl, DB_tag_title, DB_tag_desc, DB_tag_url;
	public int DB_tag_type;
	// 相册识图
	protected static final int RECO_ALBUM_SUCCESS = 25;
	private Handler main_handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.super_activity_main);

		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The handler is published to the shared constants class and passed to the detector
		// thread, so it must exist before the thread is built.
		MivotecConstants.main_handler = main_handler = new MainHandler(this);
		MivotecConstants.main_activity = this;
		mDetectorThd = new WMDetectorThread("wmdetector", main_handler, this);
		mDetectorThd.start(); // 启动识别线程
		CameraPreviewInit();
		gallery_bt = (TextView) findViewById(R.id.gallery_bt);

		gallery_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoAlbum();
			}
		});
		centerPro = (ProgressBar) findViewById(R.id.centerPro);
		centerPro.setVisibility(View.INVISIBLE);
		// Message 0 starts detection with no frame data attached.
		Handler thdHandler = mDetectorThd.getHandler();// 启动识别，不需要给数据
		Message msg_start = new Message();
		msg_start.what = 0;
		thdHandler.sendMessage(msg_start);
	}

	protected void gotoAlbum() {
		Intent i = new Intent(Intent.ACTION_PICK, null);
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The pick result comes back in onActivityResult with request code 23.
		i.putExtra("return-data", true);
		startActivityForResult(i, PHOTO_REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A null intent returns before any detection is started.
		if (intent == null) {
			return;
		}
		switch (requestCode) {
		case PHOTO_REQUEST_GALLERY:
			final Uri uri = intent.getData();
			detectPic(uri);
			break;

		default:
			break;
		}
	}

	// 在后台线程中识别相册图片的水印
	private void detectPic(final Uri uri) {
		new Thread() {
			@Override
			public void run() {
				try {
					// 从内存卡中找出指定路径的图片
					Bitmap photo = MediaStore.Images.Media.getBitmap(MainActivity.this.getContentResolver(), uri);
					if (photo != null) {
						// A negative id means no watermark was found and is reported as
						// RECO_ALBUM_FAIL; otherwise the id is boxed into obj and unboxed again in
						// case RECO_ALBUM_SUCCESS.
						int wm_id = AndroidWMDetector.bmpdetect(photo);
						if (wm_id < 0) {

							Message msg = Message.obtain();
							msg.what = RECO_ALBUM_FAIL;
							main_handler.sendMessage(msg);

						} else {
							Message msg = Message.obtain();
							msg.what = RECO_ALBUM_SUCCESS;
							msg.obj = wm_id;
							main_handler.sendMessage(msg);
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					main_handler.sendEmptyMessage(RECO_ALBUM_FAIL);
				} catch (IOException e) {
					e.printStackTrace();
					main_handler.sendEmptyMessage(RECO_ALBUM_FAIL);
				}
			}
		}.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The release flag is set outside this class; a set flag means the camera was given up, so
		// it is reopened here and the flag cleared.
		if (MivotecConstants.isRelease) {
			CameraPreviewInit();
			MivotecConstants.isRelease = false;
		}
	}

	/**
	 * Opens the camera, sizes it, attaches a preview view and arms a single frame callback. It
	 * runs from onCreate and again from onStart after a release, so each run replaces the previous
	 * preview view in the frame.
	 */
	private void CameraPreviewInit() {
		MivotecConstants.mCamera = getCameraInstance();
		customizeCamera();
		preview_frame = (RelativeLayout) findViewById(R.id.camera_preview);
		// Removing the old view first keeps the frame from holding two previews after a reinit.
		if (mPreview != null) {
			preview_frame.removeView(mPreview);
		}
		mPreview = new CameraPreview(this, MivotecConstants.mCamera);
		preview_frame.addView(mPreview);
		if (MivotecConstants.mCamera != null) {
			// A one-shot callback delivers a single frame; later frames depend on MainHandler case
			// 1 re-arming it.
			MivotecConstants.mCamera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Handler thdHandler = mDetectorThd.getHandler();// 结束已给数据
		if (thdHandler != null) {
			// Message 2 asks the detector thread to quit, and join then blocks until it has ended,
			// so no frame work runs once the camera is released below.
			Message msg_quit = Message.obtain(thdHandler, 2);
			thdHandler.sendMessage(msg_quit);
		}
		try {
			mDetectorThd.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (MivotecConstants.mCamera != null) {
			// Clearing the callback before stopPreview and release keeps a late frame from calling
			// back into a destroyed activity.
			MivotecConstants.mCamera.setPreviewCallback(null);
			MivotecConstants.mCamera.stopPreview();
			MivotecConstants.mCamera.release();
			MivotecConstants.mCamera = null;
		}
	}

	/**
	 * 相机预览回调函数，数据在data中
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Handler thdHandler = mDetectorThd.getHandler();
		if (thdHandler != null) {
			// Message 1 carries width in arg1, height in arg2 and the raw frame in obj.
			Message msg = Message.obtain(thdHandler, 1, mPreviewWidth, mPreviewHeight, data);
			thdHandler.sendMessage(msg);
		}
	}
	
	
	@SuppressLint("HandlerLeak")
	class MainHandler extends Handler{
		private MainActivity mActivity = null;
		public MainHandler(MainActivity activity){
			mActivity = activity;
		}
		
		private String hisInfo;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			

			case 1:
				// 继续预览
				if (MivotecConstants.mCamera != null) {
					// No new frame is requested while the camera is marked as released, so preview
					// stays paused until onStart reinitializes it.
					if (!MivotecConstants.isRelease) {
						MivotecConstants.mCamera.setOneShotPreviewCallback(mActivity);
					}
				}
				break;

			// 查询接口成功
			case 2:
				int wmid = msg.arg1;
				String jsonstr = (String) msg.obj;
				// arg1 holds the watermark id that keys the reply object, and obj holds the raw
				// JSON text.
				json(jsonstr, wmid);
				break;

			case 3:
				MivotecConstants.mCamera.stopPreview();
				break;

			case 8:
			case RECO_ALBUM_FAIL:
				Toast.makeText(MainActivity.this, "no info", Toast.LENGTH_SHORT).show();
				centerPro.setVisibility(View.INVISIBLE);
				break;
			// 本地识别成功
			case RECO_ALBUM_SUCCESS:
				final int wm_id = (Integer) msg.obj;
				// loadPicInfo does blocking network I/O, so it runs on its own thread rather than
				// on the main thread.
				new Thread() {
					public void run() {
						loadPicInfo(wm_id);
					}
				}.start();

				break;
			}
		}
	}

	/**
	 * Runs off the main thread and posts 8 for an empty reply, 2 with the text and id for a
	 * non-empty one, and RECO_ALBUM_FAIL if the request throws.
	 */
	public void loadPicInfo(int wm_id) {

		// 震动
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Values alternate off and on in milliseconds, starting with off, and a repeat index of -1
		// plays the pattern once.
		long[] pattern = { 100, 300, 100, 300 };// 停止 开启 停止 开启
		vibrator.vibrate(pattern, -1);// 只振动一次，不重复

		String picurlStr = "https://api.watermark.example/Sign/load?appkey=" + MivotecConstants.testAppKey + "&pid=" + wm_id;
		try {
			String picResult = HttpTools.toString(picurlStr);
			if (TextUtils.isEmpty(picResult)) {
				Message message = Message.obtain();
				message.what = 8;
				main_handler.sendMessage(message);
			} else {
				Message message = Message.obtain();
				message.obj = picResult;
				message.arg1 = wm_id;
				Log.i(TAG, "水印id:" + wm_id);
				message.what = 2;
				main_handler.sendMessage(message);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			main_handler.sendEmptyMessage(RECO_ALBUM_FAIL);
		}

	}

	/** 获取Camera实例 */
	private static Camera getCameraInstance() {
		// Camera.open throws when the camera is busy or absent, so the exception is swallowed and
		// null is returned; callers check for null before use.
		camera = null;
		try {
			camera = Camera.open();
		} catch (Exception e) {
			// 摄像头不可用（正在使用中或不存在）
		}
		return camera; // 不可用则返回null
	}

	private void customizeCamera() {
		if (MivotecConstants.mCamera != null) {

			// Turns the preview 90 degrees for portrait display; the frame bytes sent to the
			// detector are not rotated.
			MivotecConstants.mCamera.setDisplayOrientation(90);

			Camera.Parameters params = MivotecConstants.mCamera.getParameters();

			selectMaxPreviewSize(params);
			Log.i("test", "width:" + mPreviewWidth + " height:" + mPreviewHeight);
			params.setPreviewSize(mPreviewWidth, mPreviewHeight);

			// The first mode the device supports, in this order, wins; if none of the three is
			// supported, the default focus mode stays.
			if (isFocusModeSupported(params, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			} else if (isFocusModeSupported(params, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			} else if (isFocusModeSupported(params, Camera.Parameters.FOCUS_MODE_AUTO)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}

			// NV21 is the format the detector receives in each frame buffer.
			params.setPreviewFormat(ImageFormat.NV21);

			MivotecConstants.mCamera.setParameters(params);
		}
	}

	/**
	 * Picks the greatest height and, among sizes of that height, the greatest width. For 1280x720,
	 * 1920x1080 and 1440x1080 it gives 1920x1080, since 1440 is not wider at the same height. An
	 * empty list leaves 0x0.
	 */
	private void selectMaxPreviewSize(Camera.Parameters params) {
		mPreviewHeight = 0;
		mPreviewWidth = 0;

		List<Camera.Size> listSizes = params.getSupportedPreviewSizes();
		for (int i = 0; i < listSizes.size(); i++) {
			Camera.Size size = listSizes.get(i);

			if (mPreviewHeight < size.height) {
				mPreviewHeight = size.height;
				mPreviewWidth = size.width;
			} else if (mPreviewHeight == size.height && mPreviewWidth < size.width) {
				mPreviewWidth = size.width;
			}
		}
	}

	private boolean isFocusModeSupported(Camera.Parameters params, String focusMode) {
		List<String> listModes = params.getSupportedFocusModes();
		for (int i = 0; i < listModes.size(); i++) {
			if (listModes.get(i).equals(focusMode)) {
				return true;
			}
		}
		return false;
	}

	private Activity getActivity() {
		return MainActivity.this;
	}

	/**
	 * Expects a "message" object keyed by the watermark id as text. If that entry is an object,
	 * fileid is read from its info and the first infos element with a non-null tagid is handed to
	 * obtainTagInfo. If it is a string, that string is toasted. "error-1" means no message, and
	 * "error-2" means the JSON could not be read.
	 */
	private void json(String result, int wmid) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (!jsonObject.isNull("message")) {
				JSONObject temObject = jsonObject.getJSONObject("message");
				if (temObject.optJSONObject("" + wmid) != null) {
					JSONObject object = temObject.getJSONObject("" + wmid);
					DB_fileurl = object.getJSONObject("info").getString("fileid");
					JSONArray jsonArray = object.getJSONArray("infos");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);

						if (!jsonObject2.isNull("tagid")) {
							obtainTagInfo(jsonObject2);
							break;
						}
					}
				} else {
					String data = temObject.getString("" + wmid);
					Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "error-1", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(getActivity(), "error-2", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Branches on the numeric "type" string. For type 3 the number of keys in content picks the
	 * layout: 4 is a link card, 9 or 10 is a business card stored as "=="-joined fields, and any
	 * other count is a profile card.
	 */
	private void obtainTagInfo(JSONObject jsonObject) throws JSONException {
		JSONObject tagObject = jsonObject.getJSONObject("content");
		DB_tag_type = Integer.parseInt(jsonObject.getString("type"));
		// For example, a content object with exactly four keys, url, title, desc and uname, takes
		// the first branch and shows those four values with their labels.
		if (DB_tag_type == 3) {
			if (tagObject.length() == 4) {
				String friendUrl = tagObject.getString("url");
				String friendName = tagObject.getString("title");
				String friendPhrase = tagObject.getString("desc");
				String friendCarrierId = tagObject.getString("uname");
				String sucess = "链接:" + friendUrl + "\n" + "标题:" + friendName + "\n" + "描述:" + friendPhrase + "\n" + "用户名:"
						+ friendCarrierId;

				alert(friendUrl, sucess);
			} else if (tagObject.length() == 10 || tagObject.length() == 9) {
				String name = tagObject.getString("name");
				String phone = tagObject.getString("phone");
				String mail = tagObject.getString("mail");
				String company = tagObject.getString("company");
				String department = tagObject.getString("department");
				String position = tagObject.getString("position");
				String companyweb = tagObject.getString("companyweb");
				String address = tagObject.getString("address");
				String sign = tagObject.getString("sign");
				String weixin = tagObject.getString("weixin");
				DB_tag_title = name;
				DB_tag_url = phone + "==" + mail + "==" + company + "==" + department + "==" + position + "==" + companyweb + "=="
						+ address + "==" + sign + "==" + weixin;
				DB_tag_desc = "";
				String sucess = "姓名:" + name + "\n" + "电话:" + phone + "\n" + "邮箱:" + mail + "\n" + "公司:" + company + "\n" + "部门:"
						+ department + "\n" + "职务:" + position + "\n" + "地址:" + address + "\n" + "公司网址:" + companyweb + "\n" + "微信:"
						+ weixin + "\n" + "个性签名:" + sign;
				alert(companyweb, sucess);
			} else {
				String realname = tagObject.getString("realname");
				String company = tagObject.getString("company");
				String job = tagObject.getString("job");
				String companyUrl = tagObject.getString("companyUrl");
				String email = tagObject.getString("email");
				String phone = tagObject.getString("phone");
				String weixin = tagObject.getString("weixin");
				String introduce = tagObject.getString("introduce");
				DB_tag_title = realname;
				DB_tag_url = company + "==" + job + "==" + companyUrl + "==" + email + "==" + phone + "==" + weixin + "=="
						+ introduce;
				DB_tag_desc = "copyright";
				String sucess = "姓名:" + realname + "\n" + "电话:" + phone + "\n" + "邮箱:" + email + "\n" + "公司:" + company + "\n" + "工作:"
						+ job + "\n" + "公司网址:" + companyUrl + "\n" + "微信:" + weixin + "\n" + "个性签名:" + introduce;
				alert(companyUrl, sucess);
			}

		} else if (DB_tag_type == 4 || DB_tag_type == 5) {
			DB_tag_url = tagObject.getString("url");
			DB_tag_title = tagObject.getString("desc");
			DB_tag_desc = tagObject.getString("desc");
			String sucess = "链接:" + DB_tag_url + "\n" + "标题:" + DB_tag_title;
			alert(DB_tag_url, sucess);
		} else if (DB_tag_type == 8) {
			// For type 8 the text is the content itself, so if it starts with "http", alert opens
			// it directly in the browser.
			DB_tag_url = tagObject.getString("content");
			String sucess = DB_tag_url;
			alert(DB_tag_url, sucess);
		} else if (DB_tag_type == 0) {

			DB_tag_title = tagObject.getString("title");

			DB_tag_desc = tagObject.getString("desc");

			String sucess = "标题:" + DB_tag_title + "\n" + "描述:" + DB_tag_desc;
			// An empty url makes alert show a plain dialog whose second button only cancels.
			alert("", sucess);
		} else {
			DB_tag_url = tagObject.getString("url");
			DB_tag_title = tagObject.getString("title");
			// Of all the branches, only this one treats desc as optional and falls back to an
			// empty string.
			if (!tagObject.isNull("desc")) {
				DB_tag_desc = tagObject.getString("desc");
			} else {
				DB_tag_desc = "";
			}
			String sucess = "链接:" + DB_tag_url + "\n" + "标题:" + DB_tag_title + "\n" + "描述:" + DB_tag_desc;
			alert(DB_tag_url, sucess);

		}

	}

	private void alert(final String url, final String allText) {
		// Text starting with "http" counts as a bare link and opens straight in the browser with
		// no dialog.
		if (allText != null && allText.startsWith("http")) {
			InnerBrowserActivity.start(getActivity(), allText, "");
		} else {
			// The second button is labelled "open link" only when url starts with "http";
			// otherwise it is "cancel" and does nothing in onCancel.
			final boolean hasUrlCopy = url != null && url.startsWith("http");
			Promt.alert(getActivity(), allText, "复制", (hasUrlCopy ? "打开链接" : "取消"), new Promt.OnClicked() {

				@Override
				public void onConfirm() {
					// Copying puts the whole shown text on the clipboard, not just the url.
					ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					cmb.setText(allText);
					Toaster.toastLong("已经复制到粘贴板");
				}

				@Override
				public void onCancel() {
					if (hasUrlCopy) {
						InnerBrowserActivity.start(getActivity(), url, "");
					}
				}
			});
		}
	}
}
