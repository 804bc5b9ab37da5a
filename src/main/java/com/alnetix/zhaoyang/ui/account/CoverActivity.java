/*
 * Lets the user change their cover image in one of three ways: pick a photo from the album, take
 * one with the camera, or open the recommended list. A picked or captured image reaches
 * onImagesComing through ImagePickerDelegate, which only works because onActivityResult forwards
 * every result to the delegate. The first path is uploaded as a multipart file, and the URL the
 * server returns is passed to setupBg. setupBg registers that URL as the background and, on
 * success, stores it in the saved current user and closes the screen.
 */
package com.alnetix.zhaoyang.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.MyHttpResponse;
import com.alnetix.zhaoyang.http.WorkerAccount;
import com.alnetix.zhaoyang.model.RespFileUpload;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.ui.delegate.ImagePickerDelegate;
import com.alnetix.zhaoyang.widget.TitleBar;

import genius.android.dialog.loading.LoadingDialog;
import genius.android.toast.Toaster;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.torbevo.file.Files;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.UploadUtils;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.JsonResponseHandler;
import org.torbevo.http.callback.ResponseModel;

public class CoverActivity extends BaseActivity implements View.OnClickListener {

	private TitleBar titleBar;
	public TextView tv_backgroundimgs, tv_phone_img, tv_camera;
	/**
	 * Created in onCreate; both onClick and onActivityResult dereference it, so it must be
	 * attached before either can run.
	 */
	ImagePickerDelegate imagePickerDelegate;

	public static void start(Context context) {
		Intent intent = new Intent(context, CoverActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cover);
		initView();

		// Compression is turned on and camera shots go to the app's camera path; selected paths
		// come back through the callback.
		imagePickerDelegate = ImagePickerDelegate.attach(getActivity())//
				.albumDefaultDir("")// 默认进入的相册文件夹的路径
				.cameraOutputDir(Files.path.getCameraPath())
				.shouldCompress(true)
				.callback(new ImagePickerDelegate.Callback() {
					@Override
					public void onImagesComing(List<String> newSelectedImages) {
						notifyImageDataChanged(newSelectedImages);
					}
				});
	}

	private void notifyImageDataChanged(List<String> newSelectedImages) {
		// Only the first selected path is used; an empty list would throw
		// IndexOutOfBoundsException here.
		String path=newSelectedImages.get(0);
		File file = new File(path);
        uploadHeader(file);
	}
	
	 private void uploadHeader(File file) {
		// The dialog is shown before the request starts and is dismissed in the callback on both
		// outcomes.
		final LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.setTitle("正在上传...");
		loadingDialog.show();
		
	     Map<String, String> params = new HashMap<>();
		 Map<String, String> headers = new HashMap<>();
		 Map<String, File> files = new HashMap<>();
	     // The server identifies the user by the current session id sent as the "sid" header.
	     headers.put("sid", UserInfo.currentUser().sid);
         headers.put("os", "android");
	     // The image is sent under the multipart part name "UpLoadFile".
	     files.put("UpLoadFile", new File(file.getAbsolutePath()));
	     
	     // JsonResponseHandler parses the reply into RespFileUpload.Resp, and its url field is
	     // what setupBg registers as the new background.
	     UploadUtils.uploadMethod("上传图片", params, headers, files, "https://api.service.example/v3/questions/upimg", MyHttpResponse.class, new JsonResponseHandler<>(RespFileUpload.Resp.class),
	             new BaseHttpCallback<RespFileUpload.Resp>() {
	                 @Override
	                 public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, RespFileUpload.Resp result) {
                        if(isSuccess) {
                            loadingDialog.dismiss();
                            setupBg(result.url);
                        }else {
                            Toaster.toastShort("图片上传失败");
                        }
	     				// Runs on both outcomes, so the dialog also closes after a failed upload.
	     				loadingDialog.dismiss();
	                 }
	             });
	 }
	 /**
	  * This is a second request: the uploaded URL becomes the background only if this call
	  * succeeds, and only then is the local profile updated.
	  */
	 private void setupBg(final String url) {
	 	WorkerAccount.setbackground("设置背景图片", url, new BaseHttpCallback<String>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, String result) {
				if (isSuccess) {
					UserInfo us= UserInfo.currentUser();
					us.background_img = url;
					us.save();
					Toaster.toastShort("设置成功！");
					finish();
				}
			}
		});
	 }
	private void initView() {
		titleBar = ((TitleBar) findViewById(R.id.titleBar));
		titleBar.attach(this).title("更换封面").titleColor(R.color.red).bgColor(R.color.white);
		
		tv_phone_img = (TextView) findViewById(R.id.tv_phone_img);
		tv_camera = (TextView) findViewById(R.id.tv_camera);
		tv_backgroundimgs = (TextView) findViewById(R.id.tv_backgroundimgs);
		
		tv_backgroundimgs.setOnClickListener(this);
		tv_phone_img.setOnClickListener(this);
		tv_camera.setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.tv_phone_img://本地相册
			imagePickerDelegate.pickSingleImageFromAlbum(false);
			break;
		case R.id.tv_camera://打开相机拍摄
			imagePickerDelegate.openCameraForResult(false);
			break;
		case R.id.tv_backgroundimgs://推荐背景
			// This screen stays open underneath; the recommended list finishes itself after a
			// successful choice, which returns the user here.
			BackgroundimgsActivity.start(getActivity());
			break;
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded before super so the delegate receives the album and camera results that end in
		// onImagesComing.
		imagePickerDelegate.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

}
