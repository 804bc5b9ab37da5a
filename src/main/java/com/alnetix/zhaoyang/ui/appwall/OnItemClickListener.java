/*
 * Callback given the clicked view, its position and its item.
 */
package com.alnetix.zhaoyang.ui.appwall;

import android.view.View;

public interface OnItemClickListener<T> {
	void onItemClick(View v, int position, T bean);
}
