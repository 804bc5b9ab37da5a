package com.alnetix.zhaoyang.timeline;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Looks up shown views of a window by their text, for the community tests. */
final class Views {

	private Views() {
	}

	/** The first shown TextView with this text, or null. */
	static TextView withText(View root, String text) {
		List<TextView> all = new ArrayList<>();
		collect(root, text, all);
		return all.isEmpty() ? null : all.get(0);
	}

	/** All shown TextViews with this text. */
	static List<TextView> allWithText(View root, String text) {
		List<TextView> all = new ArrayList<>();
		collect(root, text, all);
		return all;
	}

	private static void collect(View v, String text, List<TextView> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			out.add((TextView) v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), text, out);
			}
		}
	}
}
