package com.alnetix.zhaoyang.ui.vedio;

/**
 * The player's "cached" screen (videos saved for offline play). The player stand-in saves none,
 * so the list is empty.
 */
public class CachedActivity extends CachingActivity {
	@Override
	protected String emptyText() {
		return "没有已缓存的视频";
	}
}
