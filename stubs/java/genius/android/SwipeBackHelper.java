// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers. The swipe-back gesture of SBActivity.
package genius.android;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Dragging to the right from the left edge of the window moves the activity's content with the
 * finger; letting go past a third of the width finishes the activity, else the content slides back.
 */
public class SwipeBackHelper {

    private static final int EDGE_DP = 20;
    private static final int ANIMATION_MS = 200;

    private final Activity mActivity;
    private final int mEdgeSize;
    private final int mTouchSlop;
    private boolean mEnabled = true;
    private boolean mTracking;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;

    SwipeBackHelper(Activity activity) {
        mActivity = activity;
        mEdgeSize = Math.round(EDGE_DP * activity.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /** Whether the gesture is on (the default). */
    public void setEnableGesture(boolean enable) {
        mEnabled = enable;
    }

    boolean isDragging() {
        return mDragging;
    }

    /** Follows a touch event of the window; returns true while the gesture owns the touch. */
    boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDragging = false;
            mTracking = mEnabled && ev.getX() <= mEdgeSize;
            mDownX = ev.getX();
            mDownY = ev.getY();
            return false;
        }
        if (!mTracking) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        if (action == MotionEvent.ACTION_MOVE) {
            if (!mDragging) {
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                } else {
                    if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                        mTracking = false;
                    }
                    return false;
                }
            }
            content().setTranslationX(Math.max(0f, dx));
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean wasDragging = mDragging;
            mTracking = false;
            mDragging = false;
            if (!wasDragging) {
                return false;
            }
            View content = content();
            if (action == MotionEvent.ACTION_UP && dx > content.getWidth() / 3f) {
                scrollToFinish();
            } else {
                content.animate().translationX(0f).setDuration(ANIMATION_MS);
            }
            return true;
        }
        return mDragging;
    }

    /** Slides the content out to the right, then finishes the activity. */
    void scrollToFinish() {
        View content = content();
        if (content.getWidth() == 0) {
            finish();
            return;
        }
        content.animate().translationX(content.getWidth()).setDuration(ANIMATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private void finish() {
        mActivity.finish();
        mActivity.overridePendingTransition(0, 0);
    }

    private View content() {
        return mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
    }
}
