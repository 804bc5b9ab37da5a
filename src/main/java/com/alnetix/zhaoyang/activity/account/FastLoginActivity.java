/*
 * Offers a screen that either moves on to the password login or registration screens, or signs the
 * user in through Sina Weibo or QZone authorization with ShareSDK. Tapping a platform icon calls
 * showUser on that platform. ShareSDK reports the outcome through onComplete, onError or onCancel.
 * Each of these wraps the platform in a Message, tags it in arg1 (1 success, 2 error, 3 cancel)
 * and posts it to a Handler bound to this activity. handleMessage then shows a toast and, on
 * success, sends the platform's user id and token to the account login service, saves the returned
 * user and closes the screen.
 */
package com.alnetix.zhaoyang.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.WorkerAccount;
import com.alnetix.zhaoyang.net.WorkerBonus;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.sb.framework.http.HttpCallback;

import java.util.HashMap;

/**
 * 快速登录
 * 
 */
public class FastLoginActivity extends BaseActivity implements OnClickListener, PlatformActionListener, Callback {
	private Platform platform_weibo;
	private Platform platform_qzone;
	private Handler handler;
	private TextView registTv;
	private TextView loginTv;
	private ImageView weiboLoginBtn;
	private ImageView qqLoginBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK must be initialised before initialViews calls getPlatform; the timeouts are
		// 5000 ms to connect and 10000 ms to read.
		ShareSDK.initSDK(this);
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);
		setContentView(R.layout.activity_fast_login);
		findViewById(R.id.left_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		initialViews();
	}

	public void initialViews() {
		// The handler is created before the platforms get this activity as their listener, so no
		// callback can reach a null handler.
		handler = new Handler(this);
		registTv = (TextView) findViewById(R.id.tv_regist);
		loginTv = (TextView) findViewById(R.id.tv_login);
		weiboLoginBtn = (ImageView) findViewById(R.id.iv_login_sina);
		qqLoginBtn = (ImageView) findViewById(R.id.iv_login_qq);
		registTv.setOnClickListener(this);
		loginTv.setOnClickListener(this);
		qqLoginBtn.setOnClickListener(this);
		weiboLoginBtn.setOnClickListener(this);
		platform_weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		platform_qzone = ShareSDK.getPlatform(this, QZone.NAME);
		platform_qzone.setPlatformActionListener(this);
		platform_weibo.setPlatformActionListener(this);
		// Any stored authorization is removed, so each visit makes showUser ask for authorization
		// again instead of reusing an earlier account.
		if (platform_weibo.isValid()) {
			platform_weibo.removeAccount();
		}
		if (platform_qzone.isValid()) {
			platform_qzone.removeAccount();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			go(LoginActivity.class);
			finish();
			break;

		case R.id.tv_regist:
			go(RegistActivity.class);
			finish();
			break;

		case R.id.iv_login_sina:
			// Starts authorization and user lookup; the result arrives later in onComplete,
			// onError or onCancel.
			platform_weibo.showUser(null);
			break;

		case R.id.iv_login_qq:
			platform_qzone.showUser(null);
			break;

		default:
			break;
		}
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// The result is forwarded through the handler instead of being handled here, so the toast
		// and login work run in handleMessage on the handler's thread.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		Message msg = new Message();
		msg.arg1 = 2;
		msg.obj = plat;
		handler.sendMessage(msg);
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// Of the three callbacks, only cancel also dismisses the progress display before posting
		// code 3.
		dismissProgress();
		Message msg = new Message();
		msg.arg1 = 3;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		Platform plat = (Platform) msg.obj;
		// The third-party type code sent to the server is "2" for QZone and "1" for any other
		// platform, which here can only be Sina Weibo.
		String thirdCode = plat.getName().equals(QZone.NAME) ? "2" : "1";

		switch (msg.arg1) {
		case 1: {
			// 成功
			String userId = plat.getDb().getUserId();
			String token = plat.getDb().getToken();
			// This is the same call as the password login in LoginActivity, but with phone "0" and
			// an empty password. The platform user id, type code and token fill the last three
			// slots, which password login fills with "0", "0" and "".
			WorkerAccount.login("第三方登录", "0", "", userId, thirdCode, token, new HttpCallback<UserInfo>() {

				@Override
				public void onSuccess(UserInfo t) {
					// The phone number from the locally saved user is loaded first and copied into
					// the returned user before save, so the stored phone is kept on the
					// third-party account.
					UserInfo u = new UserInfo();u.load();
					System.out.println("====u.userphone--"+u.userphone);
					dismissProgress();
					t.isTheThirdAccount = true;
					t.userphone = u.userphone;
					t.save();
					WorkerBonus.refreshSigninToday();
					finish();
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onOffline() {
					toastShort("网络连接有问题");
				}

				@Override
				public void onFail(String info) {
					toastShort(info);
				}

				@Override
				public void onConnectWrong(String info) {
					ToastUtils.showToast(FastLoginActivity.this, info);
				}
			});

			// This toast appears as soon as the request is sent, before the server answers.
			ToastUtils.showToast(this, "授权成功");
			break;
		}
		case 2:
			// 失败
			ToastUtils.showToast(this, "授权失败");
			break;
		case 3:
			// 取消
			ToastUtils.showToast(this, "授权取消");
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this one.
		return false;
	}

}
