/*
 * Registers a new account. The phone is checked against MOBILE before a code is asked for, and the
 * code button is locked for a 60 second countdown that stops early if the request fails. regist
 * checks every field before the register call. On success the returned user is saved with the
 * phone, the sign-in state is refreshed, and the main page opens in place of this one.
 */
package com.alnetix.zhaoyang.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerAccount;
import com.alnetix.zhaoyang.http.WorkerBonus;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.util.ToastUtils;

import genius.android.dialog.loading.LoadingDialog;

import java.util.regex.Pattern;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

/**
 * 注册：手机号、短信验证码（60秒后可重新获取）、密码。注册成功即已登录，回到首页。
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Eleven digits: a leading 1, then one of 3, 5, 7, 8 or 4. 13812345678 matches; 12812345678
	 * does not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^[1][35784]\\d{9}$");

	private EditText phoneEt;
	private EditText codeEt;
	private EditText pwdEt;
	private TextView getVeryCodeTv;
	/**
	 * Set while a countdown runs and null otherwise; stopCountDown clears it.
	 */
	private CountDownTimer countDown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		findViewById(R.id.left_btn).setOnClickListener(this);
		phoneEt = (EditText) findViewById(R.id.et_phone);
		codeEt = (EditText) findViewById(R.id.et_code);
		pwdEt = (EditText) findViewById(R.id.et_pwd);
		getVeryCodeTv = (TextView) findViewById(R.id.tv_very_code);
		getVeryCodeTv.setOnClickListener(this);
		findViewById(R.id.tv_regist).setOnClickListener(this);
		findViewById(R.id.tv_protocol).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick from writing to the label after the screen is gone.
		if (countDown != null) {
			countDown.cancel();
		}
		super.onDestroy();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.tv_very_code:
			getCode();
			break;
		case R.id.tv_regist:
			regist();
			break;
		case R.id.tv_protocol:
			startActivity(new Intent(this, RegistProtocol.class));
			break;
		}
	}

	private void getCode() {
		String phone = phoneEt.getText().toString().trim();
		if (!MOBILE.matcher(phone).matches()) {
			ToastUtils.showToast(this, "请输入正确的手机号");
			return;
		}
		// The countdown starts before the request, so the button can't be tapped again while the
		// request runs.
		startCountDown();
		WorkerAccount.getCode("获取验证码", phone, new BaseHttpCallback<String>() {
			@Override
			public void onFinish(boolean success, HttpProblem error, ResponseModel info, String data) {
				if (!success) {
					// the code can be asked for again at once
					stopCountDown();
					HttpErrorHandler.notifyHttpError(error, info);
				}
			}
		});
	}

	/** "N秒后再次获取" from 60 down; the button can't be tapped meanwhile. */
	private void startCountDown() {
		getVeryCodeTv.setClickable(false);
		countDown = new CountDownTimer(60 * 1000L, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up, so 59001 ms left shows 60 and 58500 shows 59; the label never reads 0
				// before onFinish.
				getVeryCodeTv.setText((millisUntilFinished + 999) / 1000 + "秒后再次获取");
			}

			@Override
			public void onFinish() {
				stopCountDown();
			}
		}.start();
	}

	private void stopCountDown() {
		if (countDown != null) {
			countDown.cancel();
			// Null marks that no countdown runs, which onDestroy checks.
			countDown = null;
		}
		getVeryCodeTv.setText("获取验证码");
		getVeryCodeTv.setClickable(true);
	}

	private void regist() {
		final String phone = phoneEt.getText().toString().trim();
		String code = codeEt.getText().toString().trim();
		String pwd = pwdEt.getText().toString().trim();
		// Checks run in order and only the first failure is toasted; nothing is sent until all of
		// them pass.
		if (!MOBILE.matcher(phone).matches()) {
			toastLong("请输入正确的手机号");
		} else if (code.length() == 0) {
			toastLong("请输入验证码");
		} else if (pwd.length() == 0) {
			toastLong("密码不能为空");
		} else if (pwd.length() < 6 || pwd.length() > 16) {
			toastLong("请输入6-16位数字、字母的密码");
		} else if (!pwd.matches("[0-9a-zA-Z]*")) {
			toastLong("密码只能包含数字和字母");
		} else {
			final LoadingDialog dlg = new LoadingDialog(this);
			dlg.setTitle("正在注册...");
			dlg.show();
			WorkerAccount.register("注册", phone, pwd, "", code, new BaseHttpCallback<UserInfo>() {
				@Override
				public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, UserInfo user) {
					// The dialog closes first on both outcomes.
					dlg.dismiss();
					if (isSuccess && user != null) {
						LoginActivity.isJustLogin = true;
						// The phone is set before save so the stored user carries it.
						user.userphone = phone;
						user.save();
						WorkerBonus.refreshSigninToday();
						ToastUtils.showToast(RegistActivity.this, "注册成功");
						go(G.mainPageClass);
						// Finishing keeps back from returning to the filled form after
						// registering.
						finish();
					} else {
						HttpErrorHandler.notifyHttpError(problem, resp);
					}
				}
			});
		}
	}
}
