// Stand-in for the Android-PullToRefresh library (com.handmark, not available as a jar): only the
// members this app calls, written from its callers. The work is done by the genius.android
// stand-in's PullToRefreshLayout.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView (id android.R.id.list, XML attributes of this view) that can be pulled at both ends. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return createListView(context, attrs);
    }
}
