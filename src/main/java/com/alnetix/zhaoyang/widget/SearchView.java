package com.alnetix.zhaoyang.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A keyword box with a list under it: while the box is empty the list shows the tips (hint
 * adapter), once something is typed it shows the suggestions (auto-complete adapter), which the
 * listener refreshes on every change. Tapping a row or the keyboard's search key searches.
 * The box is the first EditText placed inside this view in the layout, or one of its own.
 */
public class SearchView extends LinearLayout {

	public interface SearchViewListener {
		/** The text changed (may be empty): reload the suggestions for it. */
		void onRefreshAutoComplete(String text);

		/** Search this text. */
		void onSearch(String text);
	}

	private EditText etInput;
	private ListView lvTips;
	private ArrayAdapter<String> hintAdapter;
	private ArrayAdapter<String> autoCompleteAdapter;
	private SearchViewListener mListener;
	/** Set while this view writes the box itself, so that no refresh is asked for. */
	private boolean settingText;

	public SearchView(Context context) {
		super(context);
		init();
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		etInput = findEditText(this);
		if (etInput == null) {
			etInput = new EditText(getContext());
			etInput.setSingleLine(true);
			addView(etInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		lvTips = new ListView(getContext());
		lvTips.setVisibility(GONE);
		addView(lvTips, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		etInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (settingText) {
					return;
				}
				String text = s.toString();
				// rows are offered only while the user is at the box; text put in by the screen
				// (a tapped hot word) only asks for the refresh
				if (etInput.isShown() && etInput.hasFocus()) {
					showTips(text.length() == 0 ? hintAdapter : autoCompleteAdapter);
				} else {
					lvTips.setVisibility(GONE);
				}
				if (mListener != null) {
					mListener.onRefreshAutoComplete(text);
				}
			}
		});
		etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search(etInput.getText().toString());
				}
				return false;
			}
		});
		lvTips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String text = String.valueOf(parent.getAdapter().getItem(position));
				settingText = true;
				etInput.setText(text);
				etInput.setSelection(text.length());
				settingText = false;
				search(text);
			}
		});
	}

	private static EditText findEditText(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof EditText) {
				return (EditText) child;
			}
			if (child instanceof ViewGroup) {
				EditText found = findEditText((ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void showTips(ArrayAdapter<String> adapter) {
		if (lvTips.getAdapter() != adapter) {
			lvTips.setAdapter(adapter);
		}
		lvTips.setVisibility(adapter == null ? GONE : VISIBLE);
	}

	private void search(String text) {
		lvTips.setVisibility(GONE);
		if (mListener != null) {
			mListener.onSearch(text);
		}
	}

	public void setSearchViewListener(SearchViewListener listener) {
		mListener = listener;
	}

	/** Rows shown while the box is empty (e.g. recent or hot searches). */
	public void setTipsHintAdapter(ArrayAdapter<String> adapter) {
		hintAdapter = adapter;
		if (etInput.getText().length() == 0 && lvTips.getVisibility() == VISIBLE) {
			showTips(adapter);
		}
	}

	/** Rows shown while something is typed; the listener fills and notifies it. */
	public void setAutoCompleteAdapter(ArrayAdapter<String> adapter) {
		autoCompleteAdapter = adapter;
		if (etInput.getText().length() > 0 && lvTips.getVisibility() == VISIBLE) {
			showTips(adapter);
		}
	}
}
