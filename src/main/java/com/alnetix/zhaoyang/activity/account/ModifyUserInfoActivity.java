/*
 * Lets the signed-in user edit nickname, gender and province. The fields are prefilled from the
 * locally stored UserInfo, and the edits are sent to the server. initialViews loads the stored
 * profile, caps input lengths, fills the fields and wires the address picker and the submit
 * button. A province chosen in the picker comes back through onActivityResult into the area field,
 * which submit prefers over the stored province id. Only after the server reports success are the
 * new values written back to local storage and the screen closed.
 */
package com.alnetix.zhaoyang.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.bean.Area;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerAccount;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.util.Utils;
import com.sb.framework.SB;
import com.sb.framework.base.TextWatcherForLimitLength;
import com.sb.framework.utils.SBString;

import java.util.List;

public class ModifyUserInfoActivity extends BaseActivity {
	private EditText nickNameEt;
	private RadioGroup radioGroup;
	private EditText phoneEt;
	private TextView addressTv;
	private TextView submitTv;
	/**
	 * Province picked in this session. It stays null until the picker returns one; until then,
	 * submit falls back to the stored province id.
	 */
	private Area area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_user_info);
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		initialViews();

	}

	@Override
	public void initialViews() {

		// A new UserInfo holds stored data only after load(), and the rest of this method reads
		// from it.
		final UserInfo user = new UserInfo();
		user.load();

		nickNameEt = (EditText) findViewById(R.id.et_nick_name);
		radioGroup = (RadioGroup) findViewById(R.id.rg_radio_group);
		phoneEt = (EditText) findViewById(R.id.et_phone);
		addressTv = (TextView) findViewById(R.id.tv_address);
		submitTv = (TextView) findViewById(R.id.tv_submit_modify);
		TextView loginTv = (TextView) findViewById(R.id.tv_login);

		// Nickname input is capped at 12 characters, the same upper bound that submit checks; the
		// length-change hook does nothing.
		nickNameEt.addTextChangedListener(new TextWatcherForLimitLength(
				nickNameEt) {

			@Override
			public void onLengthChanged(int length) {
			}

			@Override
			public int getLimitedLength() {
				return 12;
			}
		});

		// Phone input is capped at 11 characters; the length-change hook does nothing.
		phoneEt.addTextChangedListener(new TextWatcherForLimitLength(phoneEt) {

			@Override
			public void onLengthChanged(int length) {
			}

			@Override
			public int getLimitedLength() {
				return 11;
			}
		});

		if (user.isTheThirdAccount) {
			phoneEt.setEnabled(false);
		} else {
			phoneEt.setEnabled(false);
		}
		nickNameEt.setText(user.nickname);

		phoneEt.setText(user.userphone);
		List<Area> areas = Utils.getAreas();
		// The loop does not stop at a match, so if several areas share the id, the last one's name
		// is shown. If none match, the address text keeps whatever the layout set.
		for (Area area : areas) {
			if (area.getId().equals(user.province_id)) {
				addressTv.setText(area.getName());
			}
		}

		// A null or empty nickname leaves the header title blank.
		if (user.nickname != null && !"".equals(user.nickname)) {
			loginTv.setText(user.nickname);
		} else {
			loginTv.setText("");
		}

		String sex = user.sex;

		// Casts the group's first three children to RadioButton, in the order male, female,
		// undisclosed; a child of another type would throw ClassCastException.
		RadioButton buttonA = (RadioButton) radioGroup.getChildAt(0);
		buttonA.setButtonDrawable(R.drawable.bg_radio);
		RadioButton buttonB = (RadioButton) radioGroup.getChildAt(1);
		buttonB.setButtonDrawable(R.drawable.bg_radio);
		RadioButton buttonC = (RadioButton) radioGroup.getChildAt(2);
		buttonC.setButtonDrawable(R.drawable.bg_radio);

		// sex codes: "2" male, "3" female, anything else undisclosed
		if ("2".equals(sex)) {
			buttonA.setChecked(true);
		} else if ("3".equals(sex)) {
			buttonB.setChecked(true);
		} else {
			buttonC.setChecked(true);
		}

		// Opens the province picker with request code 100; the chosen area arrives in
		// onActivityResult.
		addressTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(ModifyUserInfoActivity.this,
						ProvinceSelectActivity.class);
				startActivityForResult(it, 100);

			}
		});

		submitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the stored profile at click time instead of reusing the one loaded when
				// the screen was built.
				final UserInfo user = new UserInfo();
				user.load();
				final String nickName = nickNameEt.getText().toString().trim();
				final String phone = phoneEt.getText().toString().trim();

				// The trimmed nickname must be 2 to 12 characters long; for example, " a " trims
				// to "a" (length 1) and is rejected.
				if (SB.common.isEmpty(nickName) || nickName.length() < 2
						|| nickName.length() > 12) {
					ToastUtils.showToast("昵称不合法，必须在2-12个字符以内！");
				} else if (user.isTheThirdAccount && SB.common.isNotEmpty(phone)
						&& !SBString.isMobile(phone)) {
					// Reached only for third-party accounts with a non-empty phone that fails the
					// mobile check; other accounts skip phone validation entirely.
					ToastUtils.showToast("请输入正确的手机号码！");
				} else {
					final String sexType;

					// Maps the checked button to the server code: rb_man gives "2", rb_female
					// gives "3", and anything else, including no selection (-1), gives "1".
					switch (radioGroup.getCheckedRadioButtonId()) {
					case R.id.rb_man:
						sexType = "2";
						break;
					case R.id.rb_female:
						sexType = "3";
						break;
					default:
						sexType = "1";
						break;
					}

					String provinceId;
					if (area != null) {
						provinceId = area.getId();
					} else {
						provinceId = user.province_id;
					}

					// The phone is not in this request: only gender, nickname and province are
					// sent, with empty strings in the other two slots. No progress dialog is
					// attached to the callback.
					WorkerAccount.updataUserInfo("修改用户信息", sexType, nickName,
							"", provinceId, "", new BaseHttpCallback<Boolean>(
									null) {
								@Override
								public void onSuccess(Boolean t) {
									super.onSuccess(t);
									showToast("修改成功");
									// Reloads storage and overwrites only phone, nickname and sex,
									// so the local province_id stays as it was even when a new one
									// was sent.
									UserInfo user = new UserInfo();
									user.load();
									user.userphone = phone;
									user.nickname = nickName;
									user.sex = sexType;
									user.save();
									finish();
								}

							});

				}
			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 100 counts as a selection. The "area" extra is read as a
		// serialized Area, and its name replaces the address text.
		if (resultCode == 100) {
			area = (Area) data.getSerializableExtra("area");
			addressTv.setText(area.getName());
		}

	}

}
