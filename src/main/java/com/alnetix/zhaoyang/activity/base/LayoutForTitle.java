/*
 * Title bar view: it inflates the title_bar layout into itself and starts with both side buttons
 * hidden. Every click on the title or either button goes through its own onClick, which picks the
 * stored listener by view id. The setters show a button and replace its listener; nothing here
 * hides a button again once shown, and a listener left null makes that click do nothing.
 */
package com.alnetix.zhaoyang.activity.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.modify.R;

public class LayoutForTitle extends FrameLayout implements android.view.View.OnClickListener {

	private TextView title;
	private ImageView leftbutton, rightbutton;
	private View.OnClickListener mOnTitleClickListener;
	private View.OnClickListener mOnLeftClickListener;
	private View.OnClickListener mOnRightClickListener;


	/**
	 * Only this two-argument constructor exists, which is the one the layout inflater calls.
	 */
	public LayoutForTitle(Context context, AttributeSet attrs
) {
		super(context, attrs );
		initTitleView(context);
	}

	private void initTitleView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root adds the bar's children straight into this FrameLayout, so
		// the findViewById calls below find them.
		inflater.inflate(R.layout.title_bar, this);
		leftbutton = (ImageView) findViewById(R.id.left_btn);
		rightbutton = (ImageView) findViewById(R.id.right_btn);
		title = (TextView) findViewById(R.id.title);

		// All three views report to this class rather than to a caller's listener, so a listener
		// can be swapped later without touching the views.
		leftbutton.setOnClickListener(this);
		rightbutton.setOnClickListener(this);
		title.setOnClickListener(this);

		leftbutton.setVisibility(View.GONE);
		rightbutton.setVisibility(View.GONE);

	}

	/**
	 * An image id of 0 leaves that button as it was, hidden or not, and keeps its old listener;
	 * for example, 0 on the left and a nonzero id with listener l on the right shows only the
	 * right button, wired to l.
	 */
	public void setTitleAndBothButton(String titleStr, int imageResIDLeft, View.OnClickListener onLeft, int imageResIDRight, View.OnClickListener onRight) {
		if (imageResIDLeft != 0) {
			leftbutton.setImageResource(imageResIDLeft);
			leftbutton.setVisibility(View.VISIBLE);
			mOnLeftClickListener = onLeft;
		}

		if (imageResIDRight != 0) {
			rightbutton.setImageResource(imageResIDRight);
			rightbutton.setVisibility(View.VISIBLE);
			mOnRightClickListener = onRight;
		}

		setTitle(titleStr);
	}

	public void setTitleAndBothButton(int titleStrRes, int imageResIDLeft, View.OnClickListener onLeft, int imageResIDRight, View.OnClickListener onRight) {
		if (imageResIDLeft != 0) {
			leftbutton.setImageResource(imageResIDLeft);
			leftbutton.setVisibility(View.VISIBLE);
			mOnLeftClickListener = onLeft;
		}

		if (imageResIDRight != 0) {
			rightbutton.setImageResource(imageResIDRight);
			rightbutton.setVisibility(View.VISIBLE);
			mOnRightClickListener = onRight;
		}

		setTitle(titleStrRes);
	}

	/**
	 * Changes only the text; a title listener set earlier stays in place.
	 */
	public void setTitle(String titleStr) {
		title.setText(titleStr);
	}

	public void setTitle(int titleStr) {
		title.setText(titleStr);
	}

	public void setTitle(String titleStr, View.OnClickListener listener) {
		title.setText(titleStr);
		mOnTitleClickListener = listener;
	}

	public void setTitle(int titleStr, View.OnClickListener listener) {
		title.setText(titleStr);
		mOnTitleClickListener = listener;
	}

	public void setLeftButton(Drawable drawable, View.OnClickListener listener) {
		leftbutton.setImageDrawable(drawable);
		leftbutton.setVisibility(View.VISIBLE);
		mOnLeftClickListener = listener;
	}

	public void setLeftButton(int imageResId, View.OnClickListener listener) {
		leftbutton.setImageResource(imageResId);
		leftbutton.setVisibility(View.VISIBLE);
		mOnLeftClickListener = listener;
	}

	/**
	 * bgResId also sets the background drawn behind the image.
	 */
	public void setLeftButton(int imageResId, int bgResId, View.OnClickListener listener) {
		leftbutton.setImageResource(imageResId);
		leftbutton.setBackgroundResource(bgResId);
		leftbutton.setVisibility(View.VISIBLE);
		mOnLeftClickListener = listener;
	}

	public void setRightButton(Drawable drawable, View.OnClickListener listener) {
		rightbutton.setImageDrawable(drawable);
		rightbutton.setVisibility(View.VISIBLE);
		mOnRightClickListener = listener;
	}

	public void setRightButton(int imageResId, View.OnClickListener listener) {
		rightbutton.setImageResource(imageResId);
		rightbutton.setVisibility(View.VISIBLE);
		mOnRightClickListener = listener;
	}

	public void setRightButton(int imageResId, int bgResId, View.OnClickListener listener) {
		rightbutton.setImageResource(imageResId);
		rightbutton.setBackgroundResource(bgResId);
		rightbutton.setVisibility(View.VISIBLE);
		mOnRightClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The id chooses which stored listener runs; a null listener for the clicked view leaves
		// the click unhandled.
		switch (v.getId()) {
		case R.id.left_btn:
			if (mOnLeftClickListener != null) {
				mOnLeftClickListener.onClick(v);
			}
			break;
		case R.id.right_btn:
			if (mOnRightClickListener != null) {
				mOnRightClickListener.onClick(v);
			}
			break;
		case R.id.title:
			if (mOnTitleClickListener != null) {
				mOnTitleClickListener.onClick(v);
			}
			break;
		}
	}

	public static interface OnTitleClickListener {
		void onClick(View v);
	}

	public static interface OnLeftClickListener {
		void onClick(View v);
	}

	public static interface OnRightClickListener {
		void onClick(View v);
	}
}
