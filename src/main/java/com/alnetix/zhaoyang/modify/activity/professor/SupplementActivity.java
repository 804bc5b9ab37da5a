/*
 * Collects a budget range, a vehicle type, a use and a phone number for a question whose text and
 * lesson arrive as intent extras, then submits them with WorkerQA.addQues. Each choice comes from
 * a list popup. The item listener shows the label and stores the tapped position plus one as a
 * code, and "0" means nothing chosen. On success it builds a QA locally from the response ids and
 * fixed defaults, adds it to MainListActivity's list, and closes.
 */
package com.alnetix.zhaoyang.modify.activity.professor;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.cowthan.widget.dialog.LoadingDialog;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.bean.qa.Lesson;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.bean.qa.QaAddResponse;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.modify.activity.framework.MainListActivity;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerQA;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.widget.SelectTypePopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupplementActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_phone;
	private TextView txtBudget;
	private TextView txtMotorcycleType;
	private TextView txtUse;
	/**
	 * Array order defines the codes sent to the server; reordering entries changes what each code
	 * means.
	 */
	private String[] budget = { "5万以下", "5-10万", "10-15万", "15-20万", "20-30万",
			"30-50万", "50-100万", "100万以上" };
	private String[] motorcycleType = { "微型", "小型", "紧凑型", "中型", "中大型",
			"豪华大型", "SUV", "MPV", "跑车", "皮卡", "微面", "电动车" };
	private String[] use = { "家用", "商用", "宜商宜家", "其他" };
	private TextView txtSinglePostDetail;
	private TextView tv_submit;
	SelectTypePopupWindow menuWindow;
	private List<Map<String, String>> listItems;
	/**
	 * "0" marks an unanswered choice; selections set "1" and up.
	 */
	String budgetView = "0";
	String motorcycleTypeView = "0";
	String useView = "0";
	String problemBody = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_professor_supplement);
		initialViews();
		// Read after initialViews because they are only needed at submit time. Submitting requires
		// the "lesson" extra, since lesson.qa_id is dereferenced.
		problemBody = getIntent().getStringExtra("problem");
		lesson = (Lesson) getIntent().getSerializableExtra("lesson");
	}

	public void initialViews() {
		txtBudget = (TextView) findViewById(R.id.txtBudget);
		txtMotorcycleType = (TextView) findViewById(R.id.txtMotorcycleType);
		txtUse = (TextView) findViewById(R.id.txtUse);
		et_phone = (EditText) findViewById(R.id.et_phone);

		findViewById(R.id.tv_submit).setOnClickListener(this);
		txtBudget.setOnClickListener(this);
		txtMotorcycleType.setOnClickListener(this);
		txtUse.setOnClickListener(this);
		findViewById(R.id.left_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.tv_submit:
			// Dismissed in onFinish, so it closes whatever way the request ends.
			final LoadingDialog loadingDialog = new LoadingDialog(this);
			loadingDialog.setTitle("正在提交...");
			loadingDialog.show();
			// Sends the lesson id, question text, a literal "0", the three choice codes, the phone
			// text and the JPush registration ID of the app.
			WorkerQA.addQues("提问", lesson.qa_id, problemBody, "0", budgetView, motorcycleTypeView,
					useView, et_phone.getText().toString(), JPushInterface.getRegistrationID(App.getInstance()), new BaseHttpCallback<QaAddResponse>(null) {
				@Override
				public void onFinish() {
					loadingDialog.dismiss();
				}
				
				@Override
				public void onSuccess(QaAddResponse t) {
					super.onSuccess(t);
					UserInfo u = UserInfo.currentUser();
					QA qa = new QA();
					qa.q_id = t.q_id;
					qa.qa_id = t.pid;
					qa.title = problemBody;
					qa.qa_name = lesson.name;
					qa.status = "1";
					qa.member_id = u.id;
					qa.member_img = "http://media.example/i/1435899134242077.png!a";
					qa.member_name = u.nickname;
					qa.comment_nums = "0";
					qa.to_a_nums = "3";
					qa.qa_status = "1";
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//日期变换
					qa.ins_time = sdf.format(new Date());
					// Needs the static MainListActivity.mainActivity to be set; the entry goes
					// into that list right away.
					MainListActivity.mainActivity.addNewQuestion(qa);
					ToastUtils.showToast(getActivity(), "提交成功");
					finish();
				}
				
				@Override
				public void onFail(String info) {
					super.onFail(info);
				}
				
				@Override
				public void onOffline() {
					super.onOffline();
				}
				
				@Override
				public void onConnectWrong(String info) {
					super.onConnectWrong(info);
				}
			});
			break;
		case R.id.txtBudget:
			// 实例化一个ArrayList对象
			listItems = new ArrayList<Map<String, String>>();

			for (int i = 0; i < budget.length; i++) {
				Map<String, String> listItem = new HashMap<String, String>();
				listItem.put("name", budget[i]);
				listItems.add(listItem);
			}
			// 实例化SelectTypePopupWindow
			menuWindow = new SelectTypePopupWindow(SupplementActivity.this,
					itemClickListener, listItems);
			// 显示窗口
			menuWindow.showAtLocation((View) this.findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		case R.id.txtMotorcycleType:
			// 实例化一个ArrayList对象
			listItems = new ArrayList<Map<String, String>>();

			for (int i = 0; i < motorcycleType.length; i++) {
				Map<String, String> listItem = new HashMap<String, String>();
				listItem.put("name", motorcycleType[i]);
				listItems.add(listItem);
			}
			// 实例化SelectTypePopupWindow
			menuWindow = new SelectTypePopupWindow(SupplementActivity.this,
					itemClickListenerMotorcycleType, listItems);
			// 显示窗口
			menuWindow.showAtLocation((View) this.findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		case R.id.txtUse:
			// 实例化一个ArrayList对象
			listItems = new ArrayList<Map<String, String>>();

			for (int i = 0; i < use.length; i++) {
				Map<String, String> listItem = new HashMap<String, String>();
				listItem.put("name", use[i]);
				listItems.add(listItem);
			}
			// 实例化SelectTypePopupWindow
			menuWindow = new SelectTypePopupWindow(SupplementActivity.this,
					itemClickListenerUse, listItems);
			// 显示窗口
			menuWindow.showAtLocation((View) this.findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		default:
			break;
		}
	}

	/**
	 * Example: tapping "10-15万" at position 2 shows that label and stores budgetView "3".
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			txtBudget.setText(listItems.get(arg2).get("name").toString());
			budgetView = (arg2 + 1) + "";
			menuWindow.dismiss();
		}

	};
	private AdapterView.OnItemClickListener itemClickListenerMotorcycleType = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			txtMotorcycleType.setText(listItems.get(arg2).get("name")
					.toString());
			// Same position-plus-one rule: "SUV" at position 6 gives "7".
			motorcycleTypeView = (arg2 + 1) + "";
			menuWindow.dismiss();
		}

	};
	Lesson lesson;
	private AdapterView.OnItemClickListener itemClickListenerUse = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			txtUse.setText(listItems.get(arg2).get("name").toString());
			// "其他" at position 3 gives useView "4".
			useView = (arg2 + 1) + "";
			menuWindow.dismiss();
		}

	};

}
