package com.alnetix.zhaoyang.ui.vedio;

import android.os.Bundle;
import android.widget.TextView;

import com.alnetix.zhaoyang.ui.base.BaseActivity;

/**
 * The player's "caching" screen (videos being saved for offline play). The player stand-in saves
 * none, so the list is empty.
 */
public class CachingActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText(emptyText());
		setContentView(tv);
	}

	protected String emptyText() {
		return "没有正在缓存的视频";
	}
}
