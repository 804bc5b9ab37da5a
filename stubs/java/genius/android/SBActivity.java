// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers. The base activity: a FragmentActivity that can be closed by swiping from the
// left edge.
package genius.android;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

public class SBActivity extends FragmentActivity {

    /** Hands out this activity. */
    public final ActivityAgent agent = new ActivityAgent(this);

    private SwipeBackHelper mSwipeBack;

    /** The swipe-back gesture; setEnableGesture(false) turns it off for this activity. */
    public SwipeBackHelper getSwipeBackLayout() {
        if (mSwipeBack == null) {
            mSwipeBack = new SwipeBackHelper(this);
        }
        return mSwipeBack;
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    /** Slides the content out to the right and finishes the activity. */
    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinish();
    }

    /** Id of the article this screen shows; null unless a subclass has one. */
    public String getAid() {
        return null;
    }

    /** The article this screen shows; null unless a subclass has one. */
    public Object getArticle() {
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        SwipeBackHelper swipeBack = getSwipeBackLayout();
        boolean wasDragging = swipeBack.isDragging();
        if (swipeBack.onTouchEvent(ev)) {
            if (!wasDragging) {
                // the gesture takes over: the views that had the touch get a cancel
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
