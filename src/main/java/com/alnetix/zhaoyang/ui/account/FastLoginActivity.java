/*
 * Login entry screen with links to password login and registration, plus third-party sign-in
 * through ShareSDK for Weibo, QZone and WeChat. Tapping a platform icon calls showUser. The
 * platform reports back through onComplete, onError or onCancel, and each of these posts a Message
 * to the Handler with a status code in arg1 and the platform in obj. handleMessage maps the
 * platform to a numeric code and, on success, sends the platform user id and token to the server
 * login. It then saves the returned user and either shows a bonus dialog that leads to the main
 * page for new accounts or simply closes. Any stored platform authorizations are cleared at
 * start-up so each sign-in authorizes afresh.
 */
package com.alnetix.zhaoyang.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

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
import genius.android.dialog.sweet.SweetAlertDialog;

import java.util.HashMap;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

public class FastLoginActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener, Handler.Callback {

	/**
	 * Created in initialViews on the main thread, so every platform callback is handled on that
	 * thread through handleMessage.
	 */
	private Handler handler;
	private TextView registTv, loginTv;
	private ImageView weiboLoginBtn, qqLoginBtn, wechatLoginBtn;
	private Platform platform_weibo, platform_qzone, platform_wechat;

	/**
	 * Shared loading dialog: shown just before the server login request and dismissed first thing
	 * in its callback.
	 */
	LoadingDialog dlg;
	
	
	public static void start(Context context) {
		Intent intent = new Intent(context, FastLoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK is initialized here, before initialViews calls ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
		ShareSDK.setConnTimeout(5000); // 设置连接超时为5秒
		ShareSDK.setReadTimeout(10000); // 设置 Read 超时为10 秒
		setContentView(R.layout.activity_fast_login);
		
		dlg = new LoadingDialog(this);
		dlg.setTitle("正在登录...");
		
		 findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			 @Override
			 @Instrumented
            public void onClick(View view) {
				 VdsAgent.onClick(this, view);
				 finish();
            }
        });
		 
		// Must follow setContentView because it looks up views and attaches listeners.
		initialViews();
	}

	/**
	 * 初始化登录控件
	 */
	public void initialViews() {
		handler = new Handler(this);
		registTv = (TextView) findViewById(R.id.tv_regist);
		loginTv = (TextView) findViewById(R.id.tv_login);
		weiboLoginBtn = (ImageView) findViewById(R.id.iv_login_sina);
		qqLoginBtn = (ImageView) findViewById(R.id.iv_login_qq);
		wechatLoginBtn = (ImageView) findViewById(R.id.iv_wechat);
		
		registTv.setOnClickListener(this);
		loginTv.setOnClickListener(this);
		qqLoginBtn.setOnClickListener(this);
		weiboLoginBtn.setOnClickListener(this);
		wechatLoginBtn.setOnClickListener(this);
		
		platform_weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		platform_qzone = ShareSDK.getPlatform(this, QZone.NAME);
		platform_wechat = ShareSDK.getPlatform(this, Wechat.NAME);
		
		platform_qzone.setPlatformActionListener(this);
		platform_weibo.setPlatformActionListener(this);
		platform_wechat.setPlatformActionListener(this);
		
		// Clearing any stored account makes showUser go through authorization again, so getDb
		// later holds this sign-in's user id and token.
		if (platform_weibo.isValid()) {
			platform_weibo.removeAccount();
		}
		if (platform_qzone.isValid()) {
			platform_qzone.removeAccount();
		}
		if (platform_wechat.isValid()) {
			platform_wechat.removeAccount();
		}
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.tv_login:
			// Finishing after go keeps this screen out of the back stack once the user picks login
			// or registration.
			go(LoginActivity.class);
			finish();
			break;
		case R.id.tv_regist:
			go(RegistActivity.class);
			finish();
			break;
		case R.id.iv_login_sina:
			// The outcome arrives asynchronously in onComplete, onError or onCancel below.
			platform_weibo.showUser(null);
			break;
		case R.id.iv_login_qq:
			platform_qzone.showUser(null);
			break;
		case R.id.iv_wechat:
			platform_wechat.showUser(null);
			break;
		}
	}
	
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// Status codes read by handleMessage: 1 complete, 2 error, 3 cancel; the result map is not
		// forwarded, only the platform.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform plat, int action, Throwable throwable) {
		Message msg = new Message();
		msg.arg1 = 2;
		msg.obj = plat;
		handler.sendMessage(msg);
		throwable.printStackTrace();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		Platform plat=(Platform) msg.obj;
		// Platform codes sent to the server: Weibo "1", QZone "2", WeChat "3"; any other platform
		// leaves it null.
		String thirdCode=null;
		if (plat.getName().equals(QZone.NAME)){ //qzone QQ空间
			thirdCode="2";
		}else if (plat.getName().equals(SinaWeibo.NAME)){  //weibo
			thirdCode="1";
		}else if (plat.getName().equals(Wechat.NAME)){ //微信
			thirdCode="3";
		}
		
		switch (msg.arg1) {
		case 1: {
			 // Read from the platform's local store, which the completed authorization filled.
			 String userId = plat.getDb().getUserId();  //用户ID；
			 String token = plat.getDb().getToken();
			 dlg.show();
			 WorkerAccount.login("第三方登录","0","",userId,thirdCode,token, new BaseHttpCallback<UserInfo>() {
					  @Override
					  public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, UserInfo user) {
					    // Dismissed before branching, so the dialog closes on both success and
					    // failure.
					    dlg.dismiss();
					    if (isSuccess) {
					      LoginActivity.isJustLogin = true;
					    // Loads the previously saved user only to copy its phone number onto the
					    // returned user before that user is saved.
					    UserInfo u=new UserInfo();
					    u.load();
					    System.out.println("====u.userphone--"+u.userphone);
					    	user.isTheThirdAccount=true;
					    	user.userphone=u.userphone;
				            user.save();
				            WorkerBonus.refreshSigninToday();
				            // Only new accounts get the bonus dialog and the move to the main
				            // page. For an existing account this screen just closes, back to the
				            // one that asked for the login.
				            if (user.isNew()){
				            	final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), 2);
						        pDialog.setTitleText("注册成功，获得100点积分！");
						        pDialog.show();
						        // Not cancelable, so the confirm button is the only way forward,
						        // and it opens the main page and closes this screen.
						        pDialog.setCancelable(false);
						        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						            @Override
						            public void onClick(SweetAlertDialog sweetAlertDialog) {
						                pDialog.dismiss();
						                go(G.mainPageClass);
						                finish();
						            }
						        });
				            } else {
				            	finish();
				            }
					    } else {
					      // On failure the error is reported and the screen stays open so the user
					      // can try again.
					      HttpErrorHandler.notifyHttpError(problem, resp);
					    }
					  }
					});
			 
			// Shown as soon as authorization completes and the request is sent, before the server
			// login has answered.
			ToastUtils.showToast(this, "授权成功");
		}
			break;
		case 2: {
			ToastUtils.showToast(this, "授权失败");
		}
			break;
		case 3: {
			ToastUtils.showToast(this, "授权取消");

		}
			break;
		}
		// Returning false reports the message as not handled by this callback.
		return false;
	}

}
