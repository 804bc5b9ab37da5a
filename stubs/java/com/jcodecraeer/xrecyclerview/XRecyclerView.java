// Stand-in for the XRecyclerView library (a fork with setRefresh and setOnScrollChangeListener2):
// only the members this app calls, written from its callers. A RecyclerView whose adapter is wrapped
// so that row 0 is the pull-to-refresh header, the added header views follow, then the app's rows,
// then a "loading more" footer. Pulling down at the top past the threshold (or setRefresh) calls
// onRefresh; coming to rest at the last row calls onLoadMore. Each stays busy until
// refreshComplete / loadMoreComplete.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

	private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
	private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
	private static final int TYPE_HEADER_FIRST = Integer.MIN_VALUE + 2;

	private final List<View> headerViews = new ArrayList<View>();
	private final TextView refreshHeader;
	private final TextView footer;
	private final int refreshThreshold;

	private Adapter innerAdapter;
	private WrapAdapter wrapAdapter;
	private LoadingListener loadingListener;
	private OnScrollListener scrollListener2;
	private boolean pullRefreshEnabled = true;
	private boolean loadingMoreEnabled = true;
	private boolean refreshing;
	private boolean loadingMore;
	private float lastY = -1;
	private float pull;

	public XRecyclerView(Context context) {
		this(context, null);
	}

	public XRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		refreshThreshold = (int) (60 * density);
		int padding = (int) (12 * density);

		// A plain TextView whose text follows the pull stands in for the library's refresh header,
		// which draws an arrow and a spinner.
		refreshHeader = new TextView(context);
		refreshHeader.setGravity(Gravity.CENTER);
		refreshHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(padding, padding, padding, padding);
		footer.setText("正在加载...");
		footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		footer.setVisibility(GONE);
	}

	public void setLoadingListener(LoadingListener listener) {
		loadingListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
		if (!enabled && !refreshing) {
			setPull(0);
		}
	}

	public void setLoadingMoreEnabled(boolean enabled) {
		if (enabled == loadingMoreEnabled) {
			return;
		}
		loadingMoreEnabled = enabled;
		if (!enabled) {
			loadMoreComplete();
		}
		if (wrapAdapter != null) {
			wrapAdapter.notifyDataSetChanged();
		}
	}

	public void addHeaderView(View view) {
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		headerViews.add(view);
		if (wrapAdapter != null) {
			wrapAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (wrapAdapter != null) {
			wrapAdapter.detach();
		}
		innerAdapter = adapter;
		wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
		super.setAdapter(wrapAdapter);
	}

	/** The app's adapter (not the wrapper). */
	@Override
	public Adapter getAdapter() {
		return innerAdapter;
	}

	/** Shows the refresh header and calls onRefresh, as a pull would. */
	public void setRefresh() {
		if (refreshing || loadingListener == null) {
			return;
		}
		scrollToPosition(0);
		startRefresh();
	}

	public void refreshComplete() {
		refreshing = false;
		setPull(0);
	}

	public void loadMoreComplete() {
		loadingMore = false;
		footer.setVisibility(GONE);
	}

	/** A second scroll listener, kept apart from the ones added with addOnScrollListener. */
	public void setOnScrollChangeListener2(OnScrollListener listener) {
		if (scrollListener2 != null) {
			removeOnScrollListener(scrollListener2);
		}
		scrollListener2 = listener;
		if (listener != null) {
			addOnScrollListener(listener);
		}
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || loadingMore || refreshing
				|| wrapAdapter == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
			return;
		}
		LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
		int lastDataRow = wrapAdapter.getItemCount() - 2;
		if (innerAdapter.getItemCount() > 0 && lm.findLastVisibleItemPosition() >= lastDataRow
				&& lm.getItemCount() > lm.getChildCount()) {
			loadingMore = true;
			footer.setVisibility(VISIBLE);
			loadingListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = e.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = e.getRawY();
			}
			float dy = e.getRawY() - lastY;
			lastY = e.getRawY();
			if (pullRefreshEnabled && !refreshing && loadingListener != null && !canScrollVertically(-1) && (dy > 0 || pull > 0)) {
				setPull(Math.max(0, pull + dy / 2));
				if (pull > 0) {
					return true;
				}
			}
			break;
		default:
			lastY = -1;
			if (!refreshing && pull > 0) {
				if (pull >= refreshThreshold) {
					startRefresh();
				} else {
					setPull(0);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(e);
	}

	private void startRefresh() {
		refreshing = true;
		setPull(refreshThreshold);
		refreshHeader.setText("正在刷新...");
		loadingListener.onRefresh();
	}

	/**
	 * The header height changes at once in this stub, both when it is let go and when
	 * refreshComplete runs; the library animates its refresh header to the new height.
	 */
	private void setPull(float height) {
		pull = height;
		refreshHeader.getLayoutParams().height = (int) height;
		refreshHeader.setText(height >= refreshThreshold ? "释放立即刷新" : "下拉刷新");
		refreshHeader.requestLayout();
	}

	public interface LoadingListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final class FixedViewHolder extends ViewHolder {
		FixedViewHolder(View itemView) {
			super(itemView);
		}
	}

	/** Row 0 = refresh header, then header views, then the app's rows, then the footer (if loading more is on). */
	private final class WrapAdapter extends Adapter<ViewHolder> {
		private final Adapter<ViewHolder> inner;
		private final AdapterDataObserver observer = new AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int start, int count) {
				notifyItemRangeChanged(start + offset(), count);
			}

			@Override
			public void onItemRangeChanged(int start, int count, Object payload) {
				notifyItemRangeChanged(start + offset(), count, payload);
			}

			@Override
			public void onItemRangeInserted(int start, int count) {
				notifyItemRangeInserted(start + offset(), count);
			}

			@Override
			public void onItemRangeRemoved(int start, int count) {
				notifyItemRangeRemoved(start + offset(), count);
			}

			@Override
			public void onItemRangeMoved(int from, int to, int count) {
				notifyItemMoved(from + offset(), to + offset());
			}
		};

		@SuppressWarnings("unchecked")
		WrapAdapter(Adapter adapter) {
			inner = adapter;
			inner.registerAdapterDataObserver(observer);
		}

		void detach() {
			inner.unregisterAdapterDataObserver(observer);
		}

		private int offset() {
			return 1 + headerViews.size();
		}

		private boolean isData(int position) {
			return position >= offset() && position < offset() + inner.getItemCount();
		}

		@Override
		public int getItemCount() {
			return offset() + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return TYPE_REFRESH_HEADER;
			}
			if (position < offset()) {
				return TYPE_HEADER_FIRST + position - 1;
			}
			if (isData(position)) {
				return inner.getItemViewType(position - offset());
			}
			return TYPE_FOOTER;
		}

		@Override
		public long getItemId(int position) {
			return isData(position) ? inner.getItemId(position - offset()) : NO_ID;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == TYPE_REFRESH_HEADER) {
				return new FixedViewHolder(refreshHeader);
			}
			if (viewType == TYPE_FOOTER) {
				return new FixedViewHolder(footer);
			}
			int header = viewType - TYPE_HEADER_FIRST;
			if (header >= 0 && header < headerViews.size()) {
				return new FixedViewHolder(headerViews.get(header));
			}
			return inner.onCreateViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			if (isData(position)) {
				inner.onBindViewHolder(holder, position - offset());
			}
		}

		@Override
		public void onViewRecycled(ViewHolder holder) {
			if (!(holder instanceof FixedViewHolder)) {
				inner.onViewRecycled(holder);
			}
		}
	}
}
