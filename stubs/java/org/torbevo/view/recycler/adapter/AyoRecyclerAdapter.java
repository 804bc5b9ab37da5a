// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.view.recycler.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Recycler adapter over a list of beans. A subclass names the row layout of each view type and
 * binds a bean into its holder; positions are indexes into the list.
 */
public abstract class AyoRecyclerAdapter<T> extends RecyclerView.Adapter<AyoViewHolder> {

    protected Activity mActivity;
    protected List<T> mList;

    public AyoRecyclerAdapter(Activity activity, List<T> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    /**
     * Shows list from now on (null shows nothing) and redraws every row.
     */
    public void notifyDataSetChanged(List<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Takes the item at position out of the list; the list given to the adapter changes too.
     */
    public void remove(int position) {
        if (mList != null && position >= 0 && position < mList.size()) {
            mList.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public AyoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A recycler has no view to reuse here, so none is handed on.
        return newHolder(parent, viewType, null);
    }

    /**
     * Makes the holder of a row of the given type: by default it inflates
     * {@link #getLayoutIdByType(int)} into parent's layout params, unless convertView is given.
     */
    public AyoViewHolder newHolder(ViewGroup parent, int type, View convertView) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(mActivity).inflate(getLayoutIdByType(type), parent, false);
        }
        return new AyoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AyoViewHolder holder, int position) {
        bindHolder(holder, mList.get(position), position);
    }

    protected abstract int getLayoutIdByType(int type);

    public abstract void bindHolder(AyoViewHolder holder, T bean, int position);
}
