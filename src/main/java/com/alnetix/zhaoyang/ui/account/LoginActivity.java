/*
 * Signs a user in with phone number and password, and links to the register and forgot-password
 * screens. A successful login saves the returned user info with the entered phone, refreshes
 * today's sign-in state, raises isJustLogin and closes the screen.
 */
package com.alnetix.zhaoyang.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerAccount;
import com.alnetix.zhaoyang.http.WorkerBonus;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;

import genius.android.dialog.loading.LoadingDialog;

import org.torbevo.codec.Md5Utils;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to true after a successful login; nothing in this class sets it back to false.
	 */
	public static boolean isJustLogin = false;
	
	private EditText phoneEt, pwdEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_login);
		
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
	
	public void initialViews(){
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
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.tv_login:
			System.out.println("---login");
			// Inputs are trimmed, so a phone of "  138 " is sent as "138" and a password made only
			// of spaces counts as empty.
			final String mobiles = phoneEt.getText().toString().trim();
			final String pwd = pwdEt.getText().toString().trim();
			
			// The phone is checked before the password, so only one error toast shows at a time.
			if(Lang.isEmpty(mobiles)){
				toastLong("用户名不能为空！");
			}else if(Lang.isEmpty(pwd)){
				toastLong("密码不能为空！");
			}else{
				final LoadingDialog dlg = new LoadingDialog(this);
				dlg.setTitle("正在登录...");
				dlg.show();
				
				// Only the MD5 hash of the password is passed to WorkerAccount.login. The loading
				// dialog is dismissed in both the success branch and the failure branch.
				WorkerAccount.login("登录", mobiles, Md5Utils.md5(pwd), "0", "0", "", new BaseHttpCallback<UserInfo>(){
					@Override
					public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, UserInfo userInfo) {
						if(isSuccess){
							isJustLogin=true;
							// The server's user info is stored together with the phone the user
							// typed, because userphone is filled in here before save().
							userInfo.userphone = mobiles;
							userInfo.save();
							//刷新签到信息
							WorkerBonus.refreshSigninToday();
							finish();
						}else{
							// Failure reporting is left to HttpErrorHandler, and the screen stays
							// open so the user can retry.
							HttpErrorHandler.notifyHttpError(problem, resp);
						}
						dlg.dismiss();
					}
					
				});
				
			}
			break;
		case R.id.tv_regist:
			go(RegistActivity.class);
			break;
		case R.id.tv_forget_pwd:
			go(ForgetPasswordActivity.class);
			break;
		}
	}
}
