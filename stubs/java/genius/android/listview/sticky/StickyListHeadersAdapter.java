// Stand-in for the genius.android library's sticky-header list (not available), written from the
// app's callers: the library's copy of the stickylistheaders adapter type, here the served one.
package genius.android.listview.sticky;

public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
}
