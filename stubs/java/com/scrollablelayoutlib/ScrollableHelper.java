// Stand-in for the ScrollableLayout library (its helper): only what this app uses, written from its
// callers. The app's abstract ScrollAbleFragment implements ScrollableContainer; nothing calls a
// member of it.
package com.scrollablelayoutlib;

public class ScrollableHelper {

	public interface ScrollableContainer {
	}
}
