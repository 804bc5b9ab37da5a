package com.alnetix.zhaoyang.ui.base;

import com.umeng.analytics.MobclickAgent;

import org.torbevo.app.base.ActivityAttacher;

/**
 * Base of the app's attacher screens. Like BaseActivity, each screen reports its page timing to
 * Umeng under its simple class name.
 */
public abstract class BaseActivityAttacher extends ActivityAttacher {

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(getActivity());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(getActivity());
	}
}
