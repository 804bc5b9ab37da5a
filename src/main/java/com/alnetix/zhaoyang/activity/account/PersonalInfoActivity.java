/*
 * Shows the signed-in user's profile and offers editing, password change and logout. On each
 * resume it asks the server for the current status under a progress dialog. It merges selected
 * fields into the stored UserInfo, saves it and refreshes the labels, so edits made in
 * ModifyUserInfoActivity show on return. Clicks on the rows and the exit button all go to the
 * single onClick. Logout clears local data and leaves at once, then tells the server and, on
 * success, removes the linked third-party sign-in accounts.
 */
package com.alnetix.zhaoyang.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.cowthan.widget.CircularImage;
import com.cowthan.widget.utils.SBDialog;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.bean.Area;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerAccount;
import com.alnetix.zhaoyang.util.Utils;
import com.sb.framework.ImageUtils;
import com.sb.framework.SB;
import com.sb.framework.utils.SBLog;

import java.util.List;

public class PersonalInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView nickNameTv;
	private TextView sexTv;
	private TextView phoneTv;
	private TextView addressTv;
	private TextView exitTv;
	private TextView loginTv;

	private CircularImage iv_head;
	private ImageView iv_person;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initializes the sharing SDK, which the logout path uses to look up the linked platforms.
		ShareSDK.initSDK(this);

		setContentView(R.layout.activity_personal_info);
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		// The right-hand title button opens the profile editor.
		findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SB.activity.startActivity(getActivity(),
						ModifyUserInfoActivity.class);

			}
		});

		initialViews();
	}

	@Override
	public void initialViews() {
		nickNameTv = (TextView) findViewById(R.id.tv_nick_name);
		sexTv = (TextView) findViewById(R.id.tv_sex);
		phoneTv = (TextView) findViewById(R.id.tv_phone);
		addressTv = (TextView) findViewById(R.id.tv_address);
		exitTv = (TextView) findViewById(R.id.tv_exit);
		loginTv = (TextView) findViewById(R.id.tv_login);
		iv_head = (CircularImage) findViewById(R.id.iv_head);

		RelativeLayout nick_nameRl = (RelativeLayout) findViewById(R.id.rl_nick_name);
		RelativeLayout sexRl = (RelativeLayout) findViewById(R.id.rl_sex);
		RelativeLayout phoneRl = (RelativeLayout) findViewById(R.id.rl_phone);
		RelativeLayout addressRl = (RelativeLayout) findViewById(R.id.rl_address);
		RelativeLayout mod_pwdRl = (RelativeLayout) findViewById(R.id.rl_modify_pwd);

		UserInfo user = new UserInfo();
		user.load();
		// For third-party accounts, the change-password row and its separator line are hidden.
		if (user.isTheThirdAccount) {
			mod_pwdRl.setVisibility(View.GONE);
			findViewById(R.id.sep_pwd).setVisibility(View.GONE);
		}

		// onClick has cases only for the password row and the exit button.
		nick_nameRl.setOnClickListener(this);
		sexRl.setOnClickListener(this);
		phoneRl.setOnClickListener(this);
		addressRl.setOnClickListener(this);
		mod_pwdRl.setOnClickListener(this);

		exitTv.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		SBDialog d = SBDialog.createProgressDialog(
				PersonalInfoActivity.this, "请稍等...");
		// Runs on every resume, so coming back from the editor fetches the profile again.
		WorkerAccount.getUserStatus("获取用户信息",
				new BaseHttpCallback<UserInfo>(d) {
					@Override
					public void onSuccess(UserInfo t) {
						UserInfo userTmp = t;

						// Starts from the stored profile and copies over only uid, sex, province,
						// city, push flag, unread count and icon from the server. Nickname and
						// phone keep their stored values.
						UserInfo user = new UserInfo();
						user.load();

						user.uid = userTmp.uid;
						SBLog.debug("user.userphone=" + user.userphone);
						user.sex = userTmp.sex;
						user.province_id = userTmp.province_id;
						user.city_id = userTmp.city_id;
						user.is_push = userTmp.is_push;
						user.msg_unread_nums = userTmp.msg_unread_nums;
						user.member_icon = userTmp.member_icon;
						user.save();

						// The nickname shown comes from local storage, which the editor updates
						// after a successful save.
						if (user.nickname != null && !"".equals(user.nickname)) {
							loginTv.setText(user.nickname);
							nickNameTv.setText(user.nickname);
						} else {
							nickNameTv.setText("");
							loginTv.setText("");
						}

						ImageUtils.showImageSmall(iv_head, user.member_icon,
								null);

						// Uses the same codes as the editor: "2" shows male, "3" shows female, and
						// anything else shows undisclosed.
						if ("2".equals(user.sex)) {
							sexTv.setText("男");
						} else if ("3".equals(user.sex)) {
							sexTv.setText("女");
						} else {
							sexTv.setText("保密");
						}

						// A second load reads back what was just saved; the phone was not
						// overwritten above, so this is the locally stored number.
						UserInfo user2 = new UserInfo();
						user2.load();
						if (user2.userphone != null) {
							phoneTv.setText(user2.userphone);
						} else {
							phoneTv.setText("");
						}

						List<Area> areas = Utils.getAreas();
						// The last matching area wins; if none match, the label is left unchanged.
						for (Area area : areas) {
							if (area.getId().equals(user.province_id)) {
								addressTv.setText(area.getName());
							}
						}

						// The base onSuccess runs only after all views are filled.
						super.onSuccess(t);
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_modify_pwd:
			go(ModifyPassword.class);
			break;

		// Local data is cleared and the main page opened before the server call, so the user
		// leaves this screen whatever the request returns. onFail is empty, so a failure shows
		// nothing.
		case R.id.tv_exit:

			UserInfo user = new UserInfo();
			user.clear();

			go(G.mainPageClass);
			finish();

			WorkerAccount.logout("用户退出登录",
					new BaseHttpCallback<Boolean>(null) {

						@Override
						public void onFail(String info) {

						}

						@Override
						public void onSuccess(Boolean t) {
							super.onSuccess(t);
							UserInfo user = new UserInfo();
							user.clear();
							// This runs after the activity has finished, so the context comes from
							// the callback's agent. Any exception from the platform lookups is
							// printed and ignored.
							try {

								ShareSDK.initSDK(agent.getActivity());
								Platform platform_weibo = ShareSDK.getPlatform(
										agent.getActivity(), SinaWeibo.NAME);
								Platform platform_qzone = ShareSDK.getPlatform(
										agent.getActivity(), QZone.NAME);
								platform_weibo.removeAccount();
								platform_qzone.removeAccount();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

			break;
		}

	}
}
