// Stand-in for the genius.android library's pull-to-refresh widgets (not available), written from the
// app's callers. This is the one implementation behind the three PullToRefreshBase classes the app
// uses (genius.android, com.handmark.pulltorefresh.library and the com.example.refreashtabview
// fork); each of those only declares its own Mode and listener types.
package genius.android.listview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A vertical container around a refreshable view (list, grid or scroll view) created in code.
 * <p>
 * Pulling down while the view is at its top, or up while it is at its end, shows an indicator and,
 * once pulled far enough and released, starts a refresh from that end. A list or grid also starts a
 * refresh from the end by itself when it is scrolled to its last item. A refresh in progress ends
 * with {@link #onRefreshComplete()}.
 * <p>
 * A ListView holds the two indicators as its first header row and last footer row, as the original
 * widget does (item positions start at 1); other views have them above and below in this container.
 *
 * @param <M> the Mode enum of the subclass, declared in the order DISABLED, PULL_FROM_START,
 *            PULL_FROM_END, BOTH, so that its ordinal is the original mode value (0x0 to 0x3):
 *            (ordinal &amp; 1) allows pulling from the start, (ordinal &amp; 2) from the end
 */
public abstract class PullToRefreshLayout<V extends View, M extends Enum<M>> extends LinearLayout {

    /** The finger moves this many times as far as the indicator is pulled. */
    private static final float FRICTION = 2.0f;

    private final M[] mModes;
    private final V mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;

    private final int mTouchSlop;
    /** How far (after friction) the indicator must be pulled for a release to start a refresh. */
    private final int mRefreshDistance;

    private boolean mPullFromStartEnabled = true;
    private boolean mPullFromEndEnabled = false;
    private boolean mCurrentFromStart = true;
    private boolean mRefreshing;

    private float mInitialY;
    private float mLastY;
    private boolean mBeingDragged;
    private boolean mDragFromStart;
    private int mPullDistance;

    private AbsListView.OnScrollListener mOnScrollListener;
    /** Item count at the last refresh started by reaching the end; -1 lets the next end start one. */
    private int mEndReachedCount = -1;

    private final Runnable mRefreshFromEnd = new Runnable() {
        @Override
        public void run() {
            if (!mRefreshing && mPullFromEndEnabled) {
                startRefreshing(false);
            }
        }
    };

    protected PullToRefreshLayout(Context context, AttributeSet attrs, Class<M> modeType) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mModes = modeType.getEnumConstants();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = Math.round(60 * context.getResources().getDisplayMetrics().density);

        mRefreshableView = createRefreshableView(context, attrs);
        // attributes meant for this container (id, visibility) must not stay on the inner view
        mRefreshableView.setVisibility(VISIBLE);
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);

        // the refreshable view may sit inside a view of its own (e.g. a sticky-header list)
        View content = mRefreshableView;
        while (content.getParent() instanceof View) {
            content = (View) content.getParent();
        }
        FrameLayout contentWrapper = new FrameLayout(context);
        contentWrapper.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LayoutParams contentParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        if (mRefreshableView instanceof ListView) {
            ListView list = (ListView) mRefreshableView;
            list.addHeaderView(frame(context, mHeaderLayout), null, false);
            list.addFooterView(frame(context, mFooterLayout), null, false);
            super.addView(contentWrapper, -1, contentParams);
        } else {
            super.addView(mHeaderLayout, -1, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            super.addView(contentWrapper, -1, contentParams);
            super.addView(mFooterLayout, -1, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mRefreshableView instanceof AbsListView) {
            installScrollListener(new EndReachedListener());
        }
    }

    /** Creates the view this container refreshes, called once from the constructor. */
    protected abstract V createRefreshableView(Context context, AttributeSet attrs);

    /** A ListView for the list widgets, taking the XML attributes given to the container. */
    protected static ListView createListView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        list.setId(android.R.id.list);
        return list;
    }

    /**
     * Puts the container's scroll listener on the list. A view that keeps a scroll listener of its
     * own on the list overrides this and passes the listener on through that view.
     */
    protected void installScrollListener(AbsListView.OnScrollListener listener) {
        ((AbsListView) mRefreshableView).setOnScrollListener(listener);
    }

    /** Called with the start (pull down) or end (pull up) of each refresh. */
    protected abstract void onRefreshStarted(boolean fromStart);

    /** Called while the start indicator is pulled down, with the distance in pixels (0 when let go). */
    protected void onHeaderPulled(int distance) {
    }

    public final V getRefreshableView() {
        return mRefreshableView;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Starts a refresh as if the view had been pulled: from the start when the mode allows it, else
     * from the end. The argument (scroll the indicator into view) has no effect: it is always shown.
     */
    public final void setRefreshing(boolean doScroll) {
        if (mRefreshing) {
            return;
        }
        if (mPullFromStartEnabled) {
            startRefreshing(true);
        } else if (mPullFromEndEnabled) {
            startRefreshing(false);
        }
    }

    /** Ends the refresh in progress and hides the indicators. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mBeingDragged = false;
        mHeaderLayout.reset();
        mFooterLayout.reset();
    }

    /** Labels of both indicators. */
    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** Labels of the start (pull down) and/or end (pull up) indicator. */
    public final LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.add(mHeaderLayout);
        }
        if (includeEnd) {
            proxy.add(mFooterLayout);
        }
        return proxy;
    }

    /** For a list or grid: sets the adapter of the refreshable view. */
    public void setAdapter(ListAdapter adapter) {
        ((AbsListView) mRefreshableView).setAdapter(adapter);
        mEndReachedCount = -1;
    }

    /** For a list or grid: the refreshable view's item click listener. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        ((AdapterView<?>) mRefreshableView).setOnItemClickListener(listener);
    }

    /** For a list or grid: gets the refreshable view's scroll events. */
    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /** Which ends may be pulled. The default is PULL_FROM_START. */
    public final void setMode(M mode) {
        mPullFromStartEnabled = (mode.ordinal() & 1) != 0;
        mPullFromEndEnabled = (mode.ordinal() & 2) != 0;
        if (!mRefreshing) {
            mCurrentFromStart = mPullFromStartEnabled || !mPullFromEndEnabled;
        }
    }

    /**
     * PULL_FROM_START or PULL_FROM_END: the end of the current (or last) refresh, or of the next one
     * that setRefreshing starts; DISABLED when no end may be pulled.
     */
    public final M getCurrentMode() {
        if (!mPullFromStartEnabled && !mPullFromEndEnabled) {
            return mModes[0];
        }
        return mModes[mCurrentFromStart ? 1 : 2];
    }

    /** Whether the refreshable view shows its first pixel, so it can be pulled down. */
    protected boolean isReadyForPullStart() {
        if (!(mRefreshableView instanceof AbsListView)) {
            return !mRefreshableView.canScrollVertically(-1);
        }
        AbsListView list = (AbsListView) mRefreshableView;
        if (list.getChildCount() == 0) {
            return true;
        }
        // the hidden indicator row at the top has no height, so the list may start below it
        return list.getFirstVisiblePosition() <= indicatorRows()
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    /** Whether the refreshable view shows its last pixel, so it can be pulled up. */
    protected boolean isReadyForPullEnd() {
        if (!(mRefreshableView instanceof AbsListView)) {
            return !mRefreshableView.canScrollVertically(1);
        }
        AbsListView list = (AbsListView) mRefreshableView;
        int childCount = list.getChildCount();
        if (childCount == 0) {
            return true;
        }
        return list.getLastVisiblePosition() >= list.getCount() - 1 - indicatorRows()
                && list.getChildAt(childCount - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    /** Rows the indicators take at each end of the refreshable view: 1 for a ListView. */
    private int indicatorRows() {
        return mRefreshableView instanceof ListView ? 1 : 0;
    }

    /** Views declared inside the container in XML go to the refreshable view (a scroll view). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("the refreshable view takes no child views");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mPullFromStartEnabled && !mPullFromEndEnabled) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mBeingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialY = mLastY = ev.getY();
            mBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mRefreshing) {
            float dy = ev.getY() - mLastY;
            if (Math.abs(dy) > mTouchSlop) {
                if (dy > 0 && mPullFromStartEnabled && isReadyForPullStart()) {
                    startDrag(ev.getY(), true);
                } else if (dy < 0 && mPullFromEndEnabled && isReadyForPullEnd()) {
                    startDrag(ev.getY(), false);
                }
            }
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the view under the finger did not take the touch: follow it from here
                mInitialY = mLastY = ev.getY();
                return mPullFromStartEnabled || mPullFromEndEnabled;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && !mRefreshing) {
                    onInterceptTouchEvent(ev);
                }
                if (mBeingDragged) {
                    mLastY = ev.getY();
                    onPullMoved();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mBeingDragged) {
                    return false;
                }
                mBeingDragged = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPullDistance >= mRefreshDistance) {
                    startRefreshing(mDragFromStart);
                } else {
                    (mDragFromStart ? mHeaderLayout : mFooterLayout).reset();
                }
                mPullDistance = 0;
                if (mDragFromStart) {
                    onHeaderPulled(0);
                }
                return true;
            default:
                return false;
        }
    }

    private void startDrag(float y, boolean fromStart) {
        mInitialY = mLastY = y;
        mBeingDragged = true;
        mDragFromStart = fromStart;
        mPullDistance = 0;
    }

    private void onPullMoved() {
        float moved = mDragFromStart ? mLastY - mInitialY : mInitialY - mLastY;
        mPullDistance = Math.round(Math.max(0f, moved) / FRICTION);
        LoadingLayout layout = mDragFromStart ? mHeaderLayout : mFooterLayout;
        if (mPullDistance >= mRefreshDistance) {
            layout.releaseToRefresh();
        } else {
            layout.pullToRefresh();
        }
        if (mDragFromStart) {
            onHeaderPulled(mPullDistance);
        }
    }

    private void startRefreshing(boolean fromStart) {
        mRefreshing = true;
        mCurrentFromStart = fromStart;
        if (fromStart) {
            mEndReachedCount = -1;
            mFooterLayout.reset();
            mHeaderLayout.refreshing();
        } else {
            mHeaderLayout.reset();
            mFooterLayout.refreshing();
        }
        onRefreshStarted(fromStart);
    }

    private static View frame(Context context, View child) {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(child, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    /** Passes scroll events on and starts a refresh from the end when the last item comes in. */
    private class EndReachedListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // the first item scrolled out: the items do not all fit, so the list was scrolled to its end
            if (mPullFromEndEnabled && !mRefreshing && firstVisibleItem > indicatorRows()
                    && firstVisibleItem + visibleItemCount >= totalItemCount
                    && totalItemCount != mEndReachedCount) {
                mEndReachedCount = totalItemCount;
                // not from inside the list's layout pass
                post(mRefreshFromEnd);
            }
        }
    }
}
