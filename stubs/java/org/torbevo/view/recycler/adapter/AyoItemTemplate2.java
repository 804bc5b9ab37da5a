// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.view.recycler.adapter;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One kind of row of an {@link AyoSoloAdapter}: it says which items it draws, makes their views
 * and binds an item into them.
 */
public abstract class AyoItemTemplate2 {

    protected Activity mActivity;
    private AyoSoloAdapter adapter;

    public AyoItemTemplate2(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * True when this template draws bean, found at position of the adapter's list.
     */
    public abstract boolean isForViewType(ItemBean bean, int position);

    public abstract AyoViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(ItemBean bean, int position, AyoViewHolder holder);

    /**
     * The adapter this template was given to, or null before that.
     */
    public AyoSoloAdapter adapter() {
        return adapter;
    }

    void setAdapter(AyoSoloAdapter adapter) {
        this.adapter = adapter;
    }
}
