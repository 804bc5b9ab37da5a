// Stand-in for a class of the app's fork of the stickylistheaders library (the served 2.7.0 lacks
// it): only the members this app calls, written from its callers. The work is done by the
// genius.android stand-in's StickyPullableLayout.
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;

import genius.android.listview.sticky.StickyPullableLayout;

public class PullableStickyListHeadersListView extends StickyPullableLayout<WrapperPullableViewList> {

    public PullableStickyListHeadersListView(Context context) {
        this(context, null);
    }

    public PullableStickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullableStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The pull-to-refresh list to show, asked for once while this view is constructed (so an
     * override must not rely on its own subclass's fields).
     */
    public WrapperPullableViewList getWrapperPullableViewList() {
        return new WrapperPullableViewList(getContext());
    }

    @Override
    protected WrapperPullableViewList createPullToRefreshListView() {
        return getWrapperPullableViewList();
    }
}
