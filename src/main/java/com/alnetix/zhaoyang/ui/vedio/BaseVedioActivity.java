package com.alnetix.zhaoyang.ui.vedio;

import android.content.res.Configuration;

import com.alnetix.zhaoyang.ui.base.BaseActivity;

/**
 * Base of the screens whose lists play videos in place: the one playing video (VedioMgmr) follows
 * screen rotations and is released when the screen goes away.
 */
public abstract class BaseVedioActivity extends BaseActivity {

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		VedioMgmr.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		VedioMgmr.reset();
		super.onDestroy();
	}
}
