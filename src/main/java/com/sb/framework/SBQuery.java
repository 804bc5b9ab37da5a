package com.sb.framework;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Finds a view by id in an activity or a view and sets it up in a chain:
 * {@code new SBQuery(activity).id(R.id.x).text("..").clicked(listener)}. A missing view is
 * skipped by every setter.
 */
public class SBQuery {

	private Activity activity;
	private View root;
	private View view;

	public SBQuery(Activity activity) {
		this.activity = activity;
	}

	public SBQuery(View root) {
		this.root = root;
	}

	public SBQuery id(int id) {
		view = root != null ? root.findViewById(id) : activity.findViewById(id);
		return this;
	}

	public View getView() {
		return view;
	}

	public SBQuery visibility(int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
		return this;
	}

	public SBQuery clicked(View.OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
		return this;
	}

	public SBQuery text(CharSequence text) {
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
		return this;
	}

	/** The text of the TextView without leading and trailing blanks ("" for another view). */
	public String textTrim() {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString().trim();
		}
		return "";
	}

	public SBQuery image(int resId) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		}
		return this;
	}

	public SBQuery focusable(boolean focusable) {
		if (view != null) {
			view.setFocusable(focusable);
		}
		return this;
	}
}
