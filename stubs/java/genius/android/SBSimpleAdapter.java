// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers. A list adapter over a List<T>: rows are inflated from the subclass's layout
// (per view type) and filled through a ViewHolder kept in the row's tag.
package genius.android;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SBSimpleAdapter<T> extends BaseAdapter {

    protected Activity context;
    protected List<T> list;

    public SBSimpleAdapter(Activity context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public Activity context() {
        return context;
    }

    /** Replaces the items (null for none) and redraws the list. */
    public void notifyDataSetChanged(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Layout of a row. */
    protected abstract int getLayoutId();

    /** Layout of a row of the given view type; getLayoutId() unless overridden. */
    protected int getLayoutIdByType(int type) {
        return getLayoutId();
    }

    /** Whether a recycled row may be filled again for this position; false inflates a new one. */
    public abstract boolean isConvertViewUseable(View convertView, int position);

    /** Shows the item in the row. */
    public abstract void fillHolder(ViewHolder holder, View convertView, T bean, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof ViewHolder
                && isConvertViewUseable(convertView, position)) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    getLayoutIdByType(getItemViewType(position)), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        fillHolder(holder, convertView, getItem(position), position);
        return convertView;
    }

    /** Finds the views of a row, each id once. */
    public static class ViewHolder {

        private final View mRoot;
        private final SparseArray<View> mViews = new SparseArray<View>();

        public ViewHolder(View root) {
            mRoot = root;
        }

        /** The view with this id in the row. */
        public <V extends View> V findViewById(int id) {
            return findViewByID(id, mRoot);
        }

        /** The view with this id in the given view; remembered by id. */
        @SuppressWarnings("unchecked")
        public <V extends View> V findViewByID(int id, View parent) {
            View view = mViews.get(id);
            if (view == null) {
                view = parent.findViewById(id);
                mViews.put(id, view);
            }
            return (V) view;
        }
    }
}
