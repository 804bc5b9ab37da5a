package com.sb.framework.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Cuts the text of an EditText to getLimitedLength() characters and reports each new length. */
public abstract class TextWatcherForLimitLength implements TextWatcher {

	/** Add the watcher to this EditText with addTextChangedListener. */
	public TextWatcherForLimitLength(EditText editText) {
	}

	public abstract int getLimitedLength();

	public abstract void onLengthChanged(int currentLength);

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int limit = getLimitedLength();
		if (s.length() > limit) {
			// calls this method again with the cut text, which reports the length
			s.delete(limit, s.length());
			return;
		}
		onLengthChanged(s.length());
	}
}
