// Stand-in for the genius.android library's pull-to-refresh widgets (not available), written from the
// app's callers: sets labels on one or both indicators of a PullToRefreshLayout.
package genius.android.listview.pulltorefresh;

import java.util.ArrayList;
import java.util.List;

public class LoadingLayoutProxy {

    private final List<LoadingLayout> mLayouts = new ArrayList<LoadingLayout>(2);

    void add(LoadingLayout layout) {
        mLayouts.add(layout);
    }

    /** Text shown while the indicator is pulled but not yet far enough to refresh. */
    public void setPullLabel(CharSequence label) {
        for (LoadingLayout layout : mLayouts) {
            layout.setPullLabel(label);
        }
    }

    /** Second line of the indicator, e.g. the time of the last refresh. */
    public void setLastUpdatedLabel(CharSequence label) {
        for (LoadingLayout layout : mLayouts) {
            layout.setLastUpdatedLabel(label);
        }
    }
}
