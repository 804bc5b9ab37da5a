/*
 * Changes the user's password. The submit button trims the three fields and passes them to
 * isInputValid, which shows a toast for the first problem it finds. Only input that passes is sent
 * to WorkerAccount.resetPassword. Success shows a toast and closes the screen, and failure is
 * reported through HttpErrorHandler.
 */
package com.alnetix.zhaoyang.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerAccount;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.util.ToastUtils;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

public class ModifyPassword extends BaseActivity {

	private EditText oldPwdEt, newPwdEt, repeatNewPwdEt;
	private TextView submitTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener(){
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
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
		
		submitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Trimming happens before validation, so leading or trailing spaces never count
				// toward the 6–16 length.
				String oldPwd = oldPwdEt.getText().toString().trim();
				String newPwd = newPwdEt.getText().toString().trim();
				String repeatNewPwd = repeatNewPwdEt.getText().toString()
						.trim();
				if (isInputValid(oldPwd, newPwd, repeatNewPwd)) {
					WorkerAccount.resetPassword("提交新旧密码", oldPwd, newPwd, new BaseHttpCallback<Boolean>() {
						@Override
						public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean result) {
							if(isSuccess){
								ToastUtils.showToast(ModifyPassword.this, "密码修改成功");
								finish();
							}else{
								HttpErrorHandler.notifyHttpError(problem, resp);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure, each showing its own toast and returning
	 * false. The old password is only checked for being non-empty. A new password of "abc12" (5
	 * chars) fails the length check. "abc_123" passes the length check but fails the pattern,
	 * which allows only ASCII digits and letters. "abc123" with a repeat of "abc124" fails the
	 * match check.
	 */
	public boolean isInputValid(String oldPwd, String newPwd,
			String repeatNewPwd) {
		boolean valid = false;
			if (oldPwd == null || newPwd == null || "".equals(oldPwd) || "".equals(newPwd)) {
				ToastUtils.showToast(this, "输入不能为空");
			} else if ((newPwd.length() < 6) || (newPwd.length() > 16)) {
				toastLong("请输入6-16位数字、字母的密码");
			} else if (!newPwd.matches("[0-9a-zA-Z]*")) {
				toastLong("密码只能包含数字字母和下划线");
			} else if (!newPwd.equals(repeatNewPwd)) {
				ToastUtils.showToast(this, "两次输入的新密码不一致");
			} else {
				valid = true;
			}
		return valid;
	}
}
