package com.alnetix.zhaoyang.ui.vedio;

import android.os.Bundle;
import android.widget.TextView;

import com.alnetix.zhaoyang.ui.base.BaseActivity;

/**
 * The player's "cached" screen (videos saved for offline play). The player stand-in saves
 * none, so the list is empty.
 */
public class CachedActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText("没有已缓存的视频");
		setContentView(tv);
	}
}
