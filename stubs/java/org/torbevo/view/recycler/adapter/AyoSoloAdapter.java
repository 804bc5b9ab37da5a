// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.view.recycler.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter over a mixed list of beans, drawn by templates. The view type of a row is the index of
 * the first template that claims its item, so the order of the templates matters.
 */
public class AyoSoloAdapter extends AyoRecyclerAdapter<ItemBean> {

    private final List<AyoItemTemplate2> templates;

    public AyoSoloAdapter(Activity activity, List<AyoItemTemplate2> templates) {
        super(activity, null);
        this.templates = templates;
        for (AyoItemTemplate2 t : templates) {
            t.setAdapter(this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ItemBean bean = mList.get(position);
        for (int i = 0; i < templates.size(); i++) {
            if (templates.get(i).isForViewType(bean, position)) {
                return i;
            }
        }
        throw new IllegalStateException("no template draws item " + position + ": " + bean);
    }

    @Override
    public AyoViewHolder newHolder(ViewGroup parent, int type, View convertView) {
        return templates.get(type).onCreateViewHolder(parent);
    }

    @Override
    public void bindHolder(AyoViewHolder holder, ItemBean bean, int position) {
        templates.get(holder.getItemViewType()).onBindViewHolder(bean, position, holder);
    }

    /**
     * Not used: each template makes its own row views.
     */
    @Override
    protected int getLayoutIdByType(int type) {
        return 0;
    }
}
