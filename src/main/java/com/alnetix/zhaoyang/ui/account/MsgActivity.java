/*
 * Hosts two list fragments in fl_container, the user's comments and the @-mention messages, and
 * switches between them from two tab labels. Both fragments are looked up by tag first, so
 * existing instances are reused instead of duplicated. isMyComment records the visible tab. It
 * routes a clear-all tap to the matching fragment and decides which of the two clear buttons
 * setClearAllEnable and setClearAllUnable act on. Each tab has its own clear button, and only the
 * current tab's button is visible.
 */
package com.alnetix.zhaoyang.ui.account;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.ui.fragment.MyCommentFragment;
import com.alnetix.zhaoyang.ui.fragment.MyInformationFragment;

/**
 * 消息页面（我的评论 / @我的消息）
 */
public class MsgActivity extends BaseActivity implements View.OnClickListener {
	private FragmentManager fragmentManager;
	private View iv_back;
	private View tv_clearAll;
	private View tv_clearAll2;
	private TextView tv_personal_information;
	private TextView tv_personal_comment;
	/** 是否在我的评论界面 */
	private boolean isMyComment = true;
	/** 列表的第一个位置的评论id */
	public String startId = "0";
	/** 是否是第一次刷新 */
	public boolean isFirst = true;
	private MyCommentFragment commentFragment;
	private MyInformationFragment informationFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgactivity2);

		fragmentManager = getSupportFragmentManager();
		// Tags "comment" and "information" match those used in switchContent. After the activity
		// is recreated, the fragment manager already holds these instances.
		commentFragment = (MyCommentFragment) fragmentManager.findFragmentByTag("comment");
		if (commentFragment == null) {
			commentFragment = new MyCommentFragment();
		}
		informationFragment = (MyInformationFragment) fragmentManager.findFragmentByTag("information");
		if (informationFragment == null) {
			informationFragment = new MyInformationFragment();
		}
		// initialViews must run after the fragments exist, because it calls initFragment(0), which
		// adds or shows them.
		initialViews();
		initListener();
	}

	public void initialViews() {
		iv_back = findViewById(R.id.iv_back);
		tv_clearAll = findViewById(R.id.tv_clearAll);
		tv_clearAll2 = findViewById(R.id.tv_clearAll2);
		tv_personal_information = (TextView) findViewById(R.id.tv_personal_information);
		tv_personal_comment = (TextView) findViewById(R.id.tv_personal_comment);
		tv_personal_information.setText("@我的消息");
		initFragment(0);
	}

	/**
	 * Flag 0 selects the comment tab and 1 the mention tab, and any other value does nothing. The
	 * matching clear button is made visible, the other is hidden, and isMyComment is updated after
	 * the switch.
	 */
	private void initFragment(int flag) {
		if (flag == 0) {
			tv_clearAll.setVisibility(View.VISIBLE);
			tv_clearAll2.setVisibility(View.GONE);
			switchContent(flag);
			isMyComment = true;
		} else if (flag == 1) {
			tv_clearAll2.setVisibility(View.VISIBLE);
			tv_clearAll.setVisibility(View.GONE);
			switchContent(flag);
			isMyComment = false;
		}
	}

	/**
	 * The first visit to a tab adds its fragment under its tag. Later visits only hide one
	 * fragment and show the other. Any non-zero flag takes the mention branch.
	 */
	public void switchContent(int flag) {
		if (flag == 0) {
			if (!commentFragment.isAdded()) {
				fragmentManager.beginTransaction().hide(informationFragment)
						.add(R.id.fl_container, commentFragment, "comment").commit();
			} else {
				fragmentManager.beginTransaction()
						.hide(informationFragment).show(commentFragment)
						.commit();
			}
		} else {
			if (!informationFragment.isAdded()) {
				fragmentManager.beginTransaction().hide(commentFragment)
						.add(R.id.fl_container, informationFragment, "information")
						.show(informationFragment).commit();
			} else {
				fragmentManager.beginTransaction().hide(commentFragment)
						.show(informationFragment).commit();
			}
		}
	}

	@Override
	public boolean containsChildPage() {
		return false;
	}

	private void initListener() {
		iv_back.setOnClickListener(this);
		tv_clearAll.setOnClickListener(this);
		tv_clearAll2.setOnClickListener(this);
		tv_personal_comment.setOnClickListener(this);
		tv_personal_information.setOnClickListener(this);
	}

	/**
	 * Both clear buttons call the same method, which picks the target fragment from isMyComment
	 * rather than from the clicked view.
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_clearAll:
			clickClearAll();
			break;
			case R.id.tv_clearAll2:
				clickClearAll();
				break;
		case R.id.tv_personal_comment:
			clilcPersonalComment();
			break;
		case R.id.tv_personal_information:
			clickPersonalInformation();
			break;
		}
	}

	/**
	 * Sets the tab to the comment list, then gives the comment label the pressed colours and the
	 * mention label the normal ones.
	 */
	private void clilcPersonalComment() {
		initFragment(0);
		tv_personal_comment.setBackgroundResource(R.color.my_message_press_bg);
		tv_personal_comment.setTextColor(getResources().getColor(R.color.my_message_press_text));
		tv_personal_information.setBackgroundResource(R.color.my_message_normal_bg);
		tv_personal_information.setTextColor(getResources().getColor(R.color.my_message_normal_text));
	}

	/**
	 * Mirror of the comment handler: shows the mention list and swaps the two label colour sets.
	 */
	private void clickPersonalInformation() {
		initFragment(1);
		tv_personal_comment.setBackgroundResource(R.color.my_message_normal_bg);
		tv_personal_comment.setTextColor(getResources().getColor(R.color.my_message_normal_text));
		tv_personal_information.setBackgroundResource(R.color.my_message_press_bg);
		tv_personal_information.setTextColor(getResources().getColor(R.color.my_message_press_text));
	}

	/** 清空 */
	private void clickClearAll() {
		if (isMyComment) {
			commentFragment.clearMsg();
		} else {
			informationFragment.clearMsg();
		}
	}

	/**
	 * Disables only the visible tab's clear button, so calling it while the other tab is shown
	 * leaves the hidden button unchanged.
	 */
	public void setClearAllUnable() {
		if (isMyComment) {
			tv_clearAll.setEnabled(false);
		} else {
			tv_clearAll2.setEnabled(false);
		}
	}

	public void setClearAllEnable() {
		if (isMyComment) {
			tv_clearAll.setEnabled(true);
		} else {
			tv_clearAll2.setEnabled(true);
		}
	}
}
