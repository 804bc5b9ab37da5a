package com.alnetix.zhaoyang.car;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

/** Finding what the screen shows and tapping list rows, as a user sees and taps them. */
final class Views {

	private Views() {
	}

	/** The first shown TextView with this text in the activity's window, or null. */
	static TextView find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	static TextView find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the list row that holds the shown text. */
	static void tapRow(Activity a, String text) {
		tapRow(a.getWindow().getDecorView(), text);
	}

	/**
	 * Taps the list row under root that holds the text (root is taken as shown: a drawer only
	 * becomes visible as its slide is drawn, which tests do not draw).
	 */
	static void tapRow(View root, String text) {
		View v = null;
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount() && v == null; i++) {
				v = find(g.getChildAt(i), text);
			}
		}
		if (v == null) {
			throw new AssertionError("not shown: " + text);
		}
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) v.getParent();
		int position = list.getPositionForView(v);
		list.performItemClick(v, position, list.getItemIdAtPosition(position));
	}

	/** The texts of the TextViews with this id that are shown, in screen order. */
	static java.util.List<String> texts(View root, int id) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		collect(root, id, out);
		return out;
	}

	private static void collect(View v, int id, java.util.List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v.getId() == id && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), id, out);
			}
		}
	}
}
