/*
 * A WebView that decides on each touch whether its parent may take over the gesture. On down it
 * claims the touch. On each move it releases the parent when the content is at its top or bottom
 * edge, unless the finger is dragging back into the content. isScroll holds this decision and is
 * also returned from onInterceptTouchEvent.
 */
package com.alnetix.zhaoyang.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class DaredWebView extends WebView {
	private boolean isScroll = true;
	private Context context;

	public DaredWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public DaredWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DaredWebView(Context context) {
		super(context);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isScroll;
	}

	private boolean isTop() {
		return getScrollY() == 0;
	}

	@SuppressLint("NewApi")
	private boolean isBottom() {
		// The content height is scaled to pixels and compared with the bottom of the visible area;
		// a gap under 1 px counts as the bottom.
		return getContentHeight() * getScale() - (getHeight() + getScrollY()) < 1;
	}

	PointF downP=new PointF();
	PointF curP=new PointF();
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action  = MotionEventCompat.getActionMasked(ev);
		if (action == MotionEvent.ACTION_DOWN) {
			isScroll = true;
			downP.x = curP.x = ev.getX();
			downP.y = curP.y = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
		}else if (action == MotionEvent.ACTION_MOVE) {
			// Uses the y of the last pointer. curP is only set on down, so each move is compared
			// with the down position.
			float curY=ev.getY(ev.getPointerCount()-1);
			if (isBottom()) {
				isScroll = false;
			}
			// At the bottom, a finger moving down (curY greater) scrolls the content back up, so
			// the WebView keeps the gesture.
			if (isBottom() && (curP.y-curY) < 0) {
				isScroll = true;
			}
			if (isTop()) {
				isScroll = false;
			}
			// At the top, a finger moving up scrolls the content down, so the gesture is kept here
			// as well.
			if (isTop() && (curP.y-curY) > 0) {
				isScroll = true;
			}
			getParent().requestDisallowInterceptTouchEvent(isScroll);
		}else if (action == MotionEvent.ACTION_UP) {
			isScroll = false;
		}
		return super.onTouchEvent(ev);
	}
}
