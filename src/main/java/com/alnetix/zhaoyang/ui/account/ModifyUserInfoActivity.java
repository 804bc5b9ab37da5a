/*
 * Lets the signed-in user edit their stored profile. The screen is filled from a freshly loaded
 * UserInfo. Picking an avatar shows the image at once and uploads it, and the returned URL is kept
 * in member_icon. Choosing a province goes through ProvinceSelectActivity, and the chosen Area
 * comes back through onActivityResult. On submit the input is checked, the update is sent through
 * WorkerAccount.updataUserInfo, and on success the local UserInfo is saved and the screen closes.
 * The upload and the province result write member_icon and area, and the submit listener reads
 * them only when it is clicked, so the latest values are used.
 */
package com.alnetix.zhaoyang.ui.account;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.MyHttpResponse;
import com.alnetix.zhaoyang.http.WorkerAccount;
import com.alnetix.zhaoyang.model.Area;
import com.alnetix.zhaoyang.model.RespFileUpload;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.ui.delegate.ImagePickerDelegate;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.util.Utils;

import genius.android.TextWatcherForLimitLength;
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
import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Strings;

public class ModifyUserInfoActivity extends BaseActivity{
	private EditText nickNameEt;
	private RadioGroup radioGroup;
	private View rl_phone, line_phone;
	private EditText phoneEt;
	private TextView addressTv;
	private TextView submitTv;
	/**
	 * Province chosen in this session, set only in onActivityResult. While it is null, submit
	 * sends the stored province_id instead.
	 */
	private Area area;
	/**
	 * URL of the avatar uploaded in this session. It is set only when an upload succeeds, and
	 * submit sends whatever it holds at the moment of the click (null is left out of the request);
	 * while it is null, the stored avatar URL is kept.
	 */
	private String member_icon;

	/**
	 * Built in onCreate after initialViews. The avatar click handler reads it only when tapped, by
	 * which time it is set. onActivityResult also forwards every result to it.
	 */
	ImagePickerDelegate imagePickerDelegate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_user_info);
		getSwipeBackLayout().setEnableGesture(false);
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		initialViews();


		// Camera shots go to the app's camera path, and compression is switched on. The callback
		// passes the chosen paths on to notifyImageDataChanged.
		imagePickerDelegate = ImagePickerDelegate.attach(getActivity())
				.albumDefaultDir("")
				.cameraOutputDir(Files.path.getCameraPath())
				.shouldCompress(true)
				.callback(new ImagePickerDelegate.Callback() {
					@Override
					public void onImagesComing(List<String> newSelectedImages) {
						notifyImageDataChanged(newSelectedImages);
					}
				});
	}

	/**
	 * Only the first path is used, matching pickSingle. The preview is replaced before the upload
	 * starts, so it stays even if the upload fails and member_icon keeps its previous value.
	 */
	private void notifyImageDataChanged(List<String> newSelectedImages) {
		String path = newSelectedImages.get(0);
		setPicToView(path);
		uploadHeader(new File(path));
	}

	ImageView iv_person, iv_bg;
	/**
	 * Reads the stored user once to fill the fields and attach the listeners. The submit handler
	 * reloads the user instead of reusing this instance.
	 */
	public void initialViews() {
		UserInfo user = new UserInfo();
		user.load();
		nickNameEt = (EditText) findViewById(R.id.et_nick_name);
		radioGroup = (RadioGroup) findViewById(R.id.rg_radio_group);
		rl_phone = findViewById(R.id.rl_phone);
		line_phone = findViewById(R.id.line_phone);
		phoneEt = (EditText) findViewById(R.id.et_phone);
		addressTv = (TextView) findViewById(R.id.tv_address);
		submitTv = (TextView) findViewById(R.id.tv_submit_modify);
		TextView loginTv = (TextView) findViewById(R.id.tv_login);

		iv_person = (ImageView) findViewById(R.id.iv_person);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		iv_person.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				imagePickerDelegate.pickSingle(true);
			}
		});
		// The limit of 12 returned here equals the upper bound of the nickname check on submit.
		// The length callback does nothing.
		nickNameEt.addTextChangedListener(new TextWatcherForLimitLength(nickNameEt){
			@Override
			public int getLimitedLength() {
				return 12;
			}

			@Override
			public void onLengthChanged(int currentLength) {

			}
		});
		// Limits the phone field to 11 characters.
		phoneEt.addTextChangedListener(new TextWatcherForLimitLength(phoneEt){
			@Override
			public int getLimitedLength() {
				return 11;
			}

			@Override
			public void onLengthChanged(int currentLength) {

			}
		});
		// 第三方账号
		if (user.isTheThirdAccount) {
			// The phone field is read-only for both account kinds. Third-party accounts also have
			// the phone row and its divider hidden.
			phoneEt.setEnabled(false);
			rl_phone.setVisibility(View.GONE);
			line_phone.setVisibility(View.GONE);
		} else {
			phoneEt.setEnabled(false);
		}
		nickNameEt.setText(user.nickname);
		phoneEt.setText(user.userphone);
		// Shows the name of each area whose id equals the stored province_id, so with duplicates
		// the last match wins. If nothing matches, the address text keeps its layout value.
		List<Area> areas = Utils.getAreas();
		for(Area area : areas) {
			if(area.getId().equals(user.province_id)) {
				addressTv.setText(area.getName());
			}
		}
		// The login label shows the nickname, or an empty string when the nickname is null or
		// empty.
		if (user.nickname != null && !"".equals(user.nickname)) {
			loginTv.setText(user.nickname);
		} else {
			loginTv.setText("");
		}

		// Stored sex "2" checks the first radio button and "3" the second. Any other value, null
		// included, checks the third. The button drawables are replaced before the check state is
		// set.
		String sex = user.sex;
		RadioButton buttonA = (RadioButton) radioGroup.getChildAt(0);
		buttonA.setButtonDrawable(R.drawable.bg_radio);
		RadioButton buttonB = (RadioButton) radioGroup.getChildAt(1);
		buttonB.setButtonDrawable(R.drawable.bg_radio);
		RadioButton buttonC = (RadioButton) radioGroup.getChildAt(2);
		buttonC.setButtonDrawable(R.drawable.bg_radio);
		if ("2".equals(sex)) {
			buttonA.setChecked(true);
		} else if ("3".equals(sex)) {
			buttonB.setChecked(true);
		} else {
			buttonC.setChecked(true);
		}

		// The avatar uses the big-image path and the background the small one. Both take URLs
		// straight from the stored user.
		VanGogh.paper(iv_person).paintBigImage(user.member_icon, null);
		VanGogh.paper(iv_bg).paintSmallImage(user.background_img, null);

		addressTv.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent it = new Intent(ModifyUserInfoActivity.this, ProvinceSelectActivity.class);
				// Request code 100. The reply is recognised by its result code, not by this
				// request code.
				startActivityForResult(it, 100);
			}
		});

		submitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Reloads the user at click time, so the province fallback, the avatar fallback
				// and the third-party flag reflect the latest saved state.
				final UserInfo user = new UserInfo();
				user.load();
				String nickName = nickNameEt.getText().toString().trim();
				final String phone = phoneEt.getText().toString().trim();
				// The nickname is trimmed first. For example, " a " becomes "a", whose length 1 is
				// rejected, while a 13-character name fails the upper bound.
				if (Lang.isEmpty(nickName)|| nickName.length()<2 || nickName.length()>12) {
					ToastUtils.showToast("昵称不合法，必须在2-12个字符以内！");
				} else {
					// The mobile-format check runs only for third-party accounts with a non-empty
					// phone. An empty field always passes, and any other account skips the check.
					if(user.isTheThirdAccount && Lang.isNotEmpty(phone) && !Strings.isMobile(phone)) { //判断手机号码
						ToastUtils.showToast("请输入正确的手机号码！");
						return;
					}
					// Defaults to "1" when the checked button is neither rb_man nor rb_female,
					// which covers the third button and no selection.
					String sex = "1";
					switch (radioGroup.getCheckedRadioButtonId()) {
						case R.id.rb_man:
							sex = "2"; // 男
							break;
						case R.id.rb_female:
							sex = "3";// 女
							break;
					}
					String p_id = user.province_id;
					if(area != null) {
						p_id = area.getId();
					}
					// Value written to the local record on success: the newly uploaded URL if
					// there is one, otherwise the stored avatar URL.
					final String icon = member_icon != null ? member_icon : user.member_icon;
					final String newNickName = nickName;
					final String newSex = sex;
					// Arguments in order: request tag, sex, nickname, an empty string, province
					// id, an empty string, then member_icon as it stands at click time.
					WorkerAccount.updataUserInfo("修改用户信息", sex, nickName,"", p_id,"",member_icon, new BaseHttpCallback<Boolean>() {
						@Override
						public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean t) {
							// On success, the stored user gets the phone from the field, the uploaded
							// avatar URL (if any), nickname and sex, and then the screen closes.
							if (isSuccess) {
								toastLong("修改成功");
								UserInfo user = new UserInfo();
								user.load();
								user.userphone = phone;//修改电话号码
								user.member_icon = icon;
								user.nickname = newNickName;
								user.sex = newSex;
								user.save();
								finish();
							} else {
								HttpErrorHandler.notifyHttpError(problem, resp);
							}
						}
					});
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker sees every result first, whatever its request code, before the province check
		// runs.
		imagePickerDelegate.onActivityResult(requestCode, resultCode, data);

		// Only the result code is compared, so any returning activity that uses
		// RESULT_AREA_SELECTED is treated as a province pick and must carry an "area" extra.
		if(resultCode == ProvinceSelectActivity.RESULT_AREA_SELECTED) { //选择完城市
			area = (Area) data.getSerializableExtra("area");
			addressTv.setText(area.getName());
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void setPicToView(String mPath) {
		// Decodes the local file for an immediate preview, without waiting for the upload.
		Drawable drawable = BitmapDrawable.createFromPath(mPath);
		ImageView iv_person = (ImageView) findViewById(R.id.iv_person);
		iv_person.setImageDrawable(drawable);
	}

	private void uploadHeader(File files) {
		final LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.setTitle("头像上传中...");
		loadingDialog.show();
		Map<String, String> params = new HashMap<>();
		Map<String, String> headers = new HashMap<>();
		Map<String, File> files1 = new HashMap<>();
		// The session id of the current user and the platform go as headers, and the file goes as
		// the multipart field "UpLoadFile".
		headers.put("sid", UserInfo.currentUser().sid);
		headers.put("os", "android");
		files1.put("UpLoadFile", new File(files.getAbsolutePath()));

		UploadUtils.uploadMethod("上传图片", params, headers, files1, "https://api.app.example/v3/questions/upimg", MyHttpResponse.class,
				new JsonResponseHandler<>(RespFileUpload.Resp.class),
				new BaseHttpCallback<RespFileUpload.Resp>() {
					@Override
					public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, RespFileUpload.Resp t) {
						// On success member_icon takes the server URL. A submit clicked before
						// this callback still sends the earlier value.
						if (isSuccess) {
							loadingDialog.dismiss();
							member_icon = t.url;
						} else {
							Toaster.toastShort("图片上传失败");
						}
						// Runs on both outcomes, so the dialog closes after a failure as well.
						loadingDialog.dismiss();
					}
				});
	}
}
