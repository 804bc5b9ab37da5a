/*
 * Resets a forgotten password with a phone number and an SMS verification code. The code button
 * checks the number, asks the server to send a code and starts a 60-second countdown. A daemon
 * Timer posts the seconds left to a Handler once a second; the handler updates the button text
 * and, at zero, re-enables the button and cancels the timer. Submitting checks the phone, password
 * length and code locally before calling the reset service, and success closes the screen.
 * onDestroy cancels the timer and clears pending messages so no update reaches a finished screen.
 */
package com.alnetix.zhaoyang.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.cowthan.widget.utils.SBToast;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerAccount;
import com.alnetix.zhaoyang.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码
 * 
 */
public class ForgetPasswordActivity extends BaseActivity implements OnClickListener {

	private EditText phoneEt;
	private EditText newPwdEt;
	private TextView getVeryCodeTv;
	private EditText codeEt;
	private Timer timer;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_forget_password);
		findViewById(R.id.left_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		initialViews();
	}

	public void initialViews() {
		phoneEt = (EditText) findViewById(R.id.et_phone);
		newPwdEt = (EditText) findViewById(R.id.et_new_pwd);
		codeEt = (EditText) findViewById(R.id.et_code);
		getVeryCodeTv = (TextView) findViewById(R.id.tv_very_code);
		TextView submitTv = (TextView) findViewById(R.id.tv_submit_new_pwd);
		submitTv.setOnClickListener(this);
		getVeryCodeTv.setOnClickListener(this);
		// msg.what holds the seconds left: 60 shows "60秒后再次获取", counting down to 1, and 0 restores
		// the label and stops the timer.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what > 0) {
					getVeryCodeTv.setText(msg.what + "秒后再次获取");
				} else {
					getVeryCodeTv.setText("获取验证码");
					getVeryCodeTv.setClickable(true);
					timer.cancel();
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		String phone = phoneEt.getText().toString().trim();
		switch (v.getId()) {
		case R.id.tv_very_code:
			if (!isMobileNo(phone)) {
				ToastUtils.showToast(this, "请输入正确的手机号");
				return;
			}
			WorkerAccount.getCode("获取验证码", phone, new BaseHttpCallback<String>(null) {
				@Override
				public void onSuccess(String t) {
				}

				@Override
				public void onFail(String info) {
					// A failed request stops the countdown early and drops queued ticks, so the
					// button can be used again at once.
					if (timer != null) {
						timer.cancel();
					}
					handler.removeCallbacksAndMessages(null);
					getVeryCodeTv.setText("获取验证码");
					getVeryCodeTv.setClickable(true);
					if (null != info) {
						ToastUtils.showToast(ForgetPasswordActivity.this, info);
					}
				}
			});
			// The countdown starts right after the request is sent, without waiting for the reply.
			// The button is made unclickable below and stays so until the count reaches 0 or the
			// request fails.
			timer = new Timer(true);
			TimerTask timerTask = new TimerTask() {
				int i = 60;

				@Override
				public void run() {
					Message msg = new Message();
					// Posts i and then decrements it: the first tick, sent at once, carries 60,
					// and the 61st, 60 seconds later, carries 0.
					msg.what = i--;
					handler.sendMessage(msg);
				}
			};
			timer.schedule(timerTask, 0, 1000);
			getVeryCodeTv.setClickable(false);
			break;
		case R.id.tv_submit_new_pwd:
			String newPwd = newPwdEt.getText().toString().trim();
			String code = codeEt.getText().toString().trim();
			if (isInputAvalid(phone, newPwd, code)) {
				WorkerAccount.resetPasswordByCode("重置密码：手机", phone, newPwd, code, new BaseHttpCallback<Boolean>(null) {
					@Override
					public void onSuccess(Boolean t) {
						super.onSuccess(t);
						ToastUtils.showToast(ForgetPasswordActivity.this, "密码修改成功");
						finish();
					}

					@Override
					public void onFail(String info) {
						// Null messages and the server's "请求接口过于频繁" text are not shown; every
						// other failure message is.
						if (!(null == info || info.equals("请求接口过于频繁"))) {
							SBToast.toastShort(agent.getActivity(), info);
						}
					}
				});
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * At most one toast appears: a bad phone returns at once, and && skips the code check when the
	 * password check fails.
	 */
	public boolean isInputAvalid(String phone, String newPwd, String code) {
		if (!isMobileNo(phone)) {
			showToast("请输入正确的手机号");
			return false;
		}
		return isPwdSuitable(newPwd) && isVerifyCodeSuitable(code);
	}

	public boolean isMobileNo(String mobiles) {
		// Eleven digits: a 1, then one of 3, 5, 7, 8 or 4, then nine more digits. For example,
		// 13812345678 matches and 12812345678 does not.
		String MOBILE = "^[1][35784]\\d{9}$";
		return mobiles.matches(MOBILE);
	}

	public boolean isPwdSuitable(String pwd) {
		boolean isSuitable = false;
		// Length is counted after the caller's trim; any characters are accepted if there are 6 to
		// 12 of them, inclusive.
		if (null == pwd || "".equals(pwd)) {
			showToast("密码不能为空");
		} else if (pwd.length() >= 6 && pwd.length() <= 12) {
			isSuitable = true;
		} else
			showToast("请输入6-12位数字、字母");

		return isSuitable;
	}

	/**
	 * The parameter holds the verification code. Only null or empty input is rejected; any
	 * non-empty code is passed on to the server.
	 */
	public boolean isVerifyCodeSuitable(String nickname) {
		boolean isSuitable = true;
		if (null == nickname || "".equals(nickname)) {
			showToast("请输入验证码");
			isSuitable = false;
		}

		return isSuitable;
	}
}
