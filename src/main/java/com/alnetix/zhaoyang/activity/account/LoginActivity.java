/*
 * Password login screen. The login button reads the phone and password, rejects empty ones with a
 * toast, and sends the phone with the MD5 digest of the password to the account login service. On
 * success the returned user gets the typed phone and is saved, today's sign-in state is refreshed
 * and the screen closes. Failures are shown as toasts. The register and forgot-password buttons
 * open those screens and leave this one on the back stack.
 */
package com.alnetix.zhaoyang.activity.account;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.WorkerAccount;
import com.alnetix.zhaoyang.net.WorkerBonus;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.sb.framework.SB;
import com.sb.framework.http.HttpCallback;
import com.sb.framework.utils.MD5Utils;

/**
 * 登录页面
 * 
 */
public class LoginActivity extends BaseActivity implements OnClickListener {

	private EditText phoneEt;
	private EditText pwdEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_login);
		findViewById(R.id.left_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		initialViews();
	}

	@Override
	public void initialViews() {
		phoneEt = (EditText) findViewById(R.id.et_phone);
		pwdEt = (EditText) findViewById(R.id.et_pwd);
		TextView loginTv = (TextView) findViewById(R.id.tv_login);
		TextView registTv = (TextView) findViewById(R.id.tv_regist);
		TextView forgetPwdTv = (TextView) findViewById(R.id.tv_forget_pwd);
		loginTv.setOnClickListener(this);
		registTv.setOnClickListener(this);
		forgetPwdTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			System.out.println("---login");
			final String mobiles = phoneEt.getText().toString().trim();
			final String pwd = pwdEt.getText().toString().trim();
			// Both fields are trimmed first, so input of only spaces counts as empty.
			if (SB.common.isEmpty(mobiles)) {
				toastLong("用户名不能为空！");
			} else if (SB.common.isEmpty(pwd)) {
				toastLong("密码不能为空！");
			} else {
				// Only the MD5 digest of the password is sent. The "0", "0" and "" slots are the
				// ones that third-party login in FastLoginActivity fills with the platform user
				// id, type code and token.
				WorkerAccount.login("登录", mobiles, MD5Utils.digest(pwd), "0", "0", "", new HttpCallback<UserInfo>() {

					@Override
					public void onSuccess(UserInfo t) {
						// The typed phone is saved with the user record; FastLoginActivity loads
						// this saved phone and carries it over when a third-party login succeeds.
						t.userphone = mobiles;
						t.save();
						WorkerBonus.refreshSigninToday();
						finish();
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onOffline() {
						toastLong("未联网，请检查网络连接后重新登录!");
					}

					@Override
					public void onFail(String info) {
						dismissProgress();
						toastLong("登录失败：" + info);
					}

					@Override
					public void onConnectWrong(String info) {
						ToastUtils.showToast(LoginActivity.this, info);
					}
				});
			}

			break;

		case R.id.tv_regist:
			// Unlike in FastLoginActivity, this screen is not finished here, so pressing back
			// returns to it.
			go(RegistActivity.class);
			break;

		case R.id.tv_forget_pwd:
			go(ForgetPasswordActivity.class);
			break;
		default:
			break;
		}
	}
}
