// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.view.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one row view, with lookups of the views inside it.
 */
public class AyoViewHolder extends RecyclerView.ViewHolder {

    public AyoViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The view with this id in the row, typed by the assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) itemView.findViewById(id);
    }

    /**
     * Same lookup as {@link #findViewById(int)}.
     */
    public <T extends View> T id(int id) {
        return findViewById(id);
    }

    public View root() {
        return itemView;
    }
}
