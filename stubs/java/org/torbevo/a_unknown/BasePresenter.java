// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.a_unknown;

/** Base of a presenter: holds the view (screen) it reports to. */
public class BasePresenter<V> {

    protected V view;

    public void bind(V view) {
        this.view = view;
    }
}
