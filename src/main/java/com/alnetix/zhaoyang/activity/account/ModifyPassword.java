/*
 * Changes the password. The submit button reads and trims the old, new and repeated passwords and
 * checks them locally; only if they pass does it send the old and new password to the reset
 * service. Success shows a toast and closes the screen, and failures are left to
 * BaseHttpCallback's default handling.
 */
package com.alnetix.zhaoyang.activity.account;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerAccount;
import com.alnetix.zhaoyang.util.ToastUtils;

/**
 * 
 * 修改密码
 * 
 */
public class ModifyPassword extends BaseActivity {
	private EditText newPwdEt;
	private EditText oldPwdEt;
	private EditText repeatNewPwdEt;
	private TextView submitTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		findViewById(R.id.left_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		initialViews();
	}

	public void initialViews() {
		oldPwdEt = (EditText) findViewById(R.id.et_old_pwd);
		newPwdEt = (EditText) findViewById(R.id.et_new_pwd);
		repeatNewPwdEt = (EditText) findViewById(R.id.et_repeat_pwd);
		submitTv = (TextView) findViewById(R.id.tv_submit_new_pwd);
		submitTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldPwd = oldPwdEt.getText().toString().trim();
				String newPwd = newPwdEt.getText().toString().trim();
				String repeatNewPwd = repeatNewPwdEt.getText().toString().trim();
				if (isInputValid(oldPwd, newPwd, repeatNewPwd)) {
					// The old and new passwords are passed to resetPassword trimmed but not hashed
					// here; the repeated value is used only for the local check.
					WorkerAccount.resetPassword("提交新旧密码", oldPwd, newPwd, new BaseHttpCallback<Boolean>(null) {
						@Override
						public void onSuccess(Boolean t) {
							super.onSuccess(t);
							ToastUtils.showToast(ModifyPassword.this, "密码修改成功");
							finish();
						}
					});
				}
			}
		});
	}

	public boolean isInputValid(String oldPwd, String newPwd, String repeatNewPwd) {
		boolean isAvalid = false;
		// Checks run in order and stop at the first failure: any empty field first, then a
		// mismatch. For example, "abc123" and "abc124" fail with the mismatch toast. No length
		// rule is applied here, unlike the 6 to 12 check in ForgetPasswordActivity.
		if (oldPwd == null || newPwd == null || repeatNewPwd == null || "".equals(oldPwd) || "".equals(newPwd) || "".equals(repeatNewPwd)) {
			ToastUtils.showToast(this, "输入不能为空");
		} else if (!newPwd.equals(repeatNewPwd)) {
			ToastUtils.showToast(this, "两次密码输入不一致");
		} else {
			isAvalid = true;
		}
		return isAvalid;
	}

}
