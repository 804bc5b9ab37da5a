package com.alnetix.zhaoyang.ui.base;

import android.os.Bundle;

import com.alnetix.zhaoyang.modify.R;

import org.torbevo.app.common.AyoJigsawActivityAttacher;

/**
 * Base of the app's pieced-together screens. The root holding all parts gets the id R.id.root,
 * so a screen can lay an effect over the whole of it (the coin animation of CommentListActivity).
 * Page timing is reported by the screens themselves.
 */
public abstract class BaseJigsawActivityAttacher extends AyoJigsawActivityAttacher {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getJigsawRoot().setId(R.id.root);
	}
}
