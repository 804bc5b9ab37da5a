/*
 * Shows the signed-in user's profile and links to the cover, password and edit screens, and lets
 * the user sign out. onCreate wires the back and edit buttons, then initialViews binds the views
 * and hides the password and phone rows for third-party accounts, based on the locally stored
 * UserInfo. Each onResume fetches the user status from the server behind a loading dialog. It
 * merges selected fields into the stored UserInfo, saves it, and fills the views from it. In
 * onClick, the exit row clears local user data, opens the main page and then asks the server to
 * log out.
 */
package com.alnetix.zhaoyang.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerAccount;
import com.alnetix.zhaoyang.model.Area;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.util.Utils;

import genius.android.dialog.loading.LoadingDialog;
import genius.android.imageview.CircularImage;

import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout ll_img;
	private TextView nickNameTv, sexTv, phoneTv, addressTv, exitTv, loginTv;
	ImageView iv_bg;
	private CircularImage iv_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The logout callback initializes the SDK again before it removes the platform accounts.
		ShareSDK.initSDK(this);

		setContentView(R.layout.activity_personal_info);
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		// The edit button's id comes from the com.alnetix.statictis resource class, not the app's
		// own R.
		findViewById(com.alnetix.statictis.R.id.right_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(getActivity(), ModifyUserInfoActivity.class);
				getActivity().startActivity(intent);
			}
		});
		initialViews();
	}

	public void initialViews() {
		nickNameTv = (TextView) findViewById(R.id.tv_nick_name);
		sexTv = (TextView) findViewById(R.id.tv_sex);
		phoneTv = (TextView) findViewById(R.id.tv_phone);
		addressTv = (TextView) findViewById(R.id.tv_address);
		exitTv = (TextView) findViewById(R.id.tv_exit);
		loginTv = (TextView) findViewById(R.id.tv_login);
		iv_head = (CircularImage) findViewById(R.id.iv_head);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		ll_img = (LinearLayout) findViewById(R.id.ll_img);

		RelativeLayout nickNameLayout = (RelativeLayout) findViewById(R.id.rl_nick_name);
		RelativeLayout sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
		RelativeLayout phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
		RelativeLayout addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
		RelativeLayout modifyPwdLayout = (RelativeLayout) findViewById(R.id.rl_modify_pwd);
		
		// The stored profile is read here only to decide which rows are visible.
		UserInfo user = new UserInfo();
		user.load();
		// For third-party accounts, the password and phone rows are hidden along with the
		// separator line under each.
		if(user.isTheThirdAccount){
			modifyPwdLayout.setVisibility(View.GONE);
			findViewById(R.id.sep_pwd).setVisibility(View.GONE);
			phoneLayout.setVisibility(View.GONE);
			findViewById(R.id.line_phone).setVisibility(View.GONE);
		}


		// 监听
		nickNameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		modifyPwdLayout.setOnClickListener(this);

		ll_img.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		exitTv.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume shows a new dialog and refetches the profile each time the screen returns,
		// including after ModifyUserInfoActivity closes.
		final LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.setTitle("请稍等...");
		loadingDialog.show();

		WorkerAccount.getUserStatus("获取用户信息", new BaseHttpCallback<UserInfo>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, UserInfo userInfo) {
				loadingDialog.dismiss();

				if (isSuccess) {
					// Starts from the stored profile and overwrites only the listed server fields,
					// so the nickname and phone keep their locally saved values.
					UserInfo userTmp = userInfo;
					UserInfo user = new UserInfo();
					user.load();
					user.uid = userTmp.uid;
					user.sex = userTmp.sex;
					user.province_id = userTmp.province_id;
					user.city_id = userTmp.city_id;
					user.is_push = userTmp.is_push;
					user.msg_unread_nums = userTmp.msg_unread_nums;
					user.member_icon = userTmp.member_icon;
					user.background_img = userTmp.background_img;
					// The merged profile is saved before any view is filled, so a later load sees
					// the server's sex, region and image fields.
					user.save();

					// A null or empty nickname blanks both the header label and the nickname row.
					if (user.nickname == null || "".equals(user.nickname)) {
						nickNameTv.setText("");
						loginTv.setText("");
					} else {
						loginTv.setText(user.nickname);
						nickNameTv.setText(user.nickname);
					}
					VanGogh.paper(iv_head).paintSmallImage(user.member_icon, null);
					VanGogh.paper(iv_bg).paintSmallImage(user.background_img, null);

					// Sex codes: "2" shows male, "3" shows female, and anything else, including
					// null, shows undisclosed.
					if ("2".equals(user.sex)) {
						sexTv.setText("男");
					} else if ("3".equals(user.sex)) {
						sexTv.setText("女");
					} else {
						sexTv.setText("保密");
					}
					// Loads the stored profile again to read the phone number; a null phone shows
					// an empty field.
					UserInfo user2 = new UserInfo();
					user2.load();
					if  (user2.userphone != null) {
						phoneTv.setText(user2.userphone);
					} else {
						phoneTv.setText("");
					}

					// Only the province id is matched. Every area is checked and the last match
					// sets the text; with no match, the address keeps its previous text.
					List<Area> areas = Utils.getAreas();
					for (Area area : areas) {
						if (area.getId().equals(user.province_id)) {
							addressTv.setText(area.getName());
						}
					}
				} else {
					// On failure the views keep their previous contents.
					HttpErrorHandler.notifyHttpError(problem, resp);
				}
			}
		});
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		// The avatar shares this listener but has no case of its own, so its taps reach only the
		// default branch.
		case R.id.ll_img: {
			CoverActivity.start(getActivity());
		}
			break;
		case R.id.rl_modify_pwd: {
			go(ModifyPassword.class);
		}
		break;
		case R.id.tv_exit: {
			// Local data is cleared and the main page opened before the server logout is sent; the
			// activity finishes without waiting for the reply.
			UserInfo user = new UserInfo();
			user.clear();
			go(G.mainPageClass);
			finish();

			
			
			WorkerAccount.logout("用户退出登录", new BaseHttpCallback<Boolean>() {
				
				@Override
				public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean result) {
					// On success, local data is cleared again and the Weibo and QZone
					// authorizations are removed. Any exception there is printed and otherwise
					// ignored.
					if(isSuccess)
					{
						UserInfo user = new UserInfo();
						user.clear();
						
						try{
							ShareSDK.initSDK(agent.getActivity());
							Platform platform_weibo = ShareSDK.getPlatform(agent.getActivity(), SinaWeibo.NAME);
							Platform platform_qzone = ShareSDK.getPlatform(agent.getActivity(), QZone.NAME);
							platform_weibo.removeAccount();
							platform_qzone.removeAccount();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		default:
			break;
		}

	}

}
