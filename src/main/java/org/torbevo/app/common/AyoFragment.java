package org.torbevo.app.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.torbevo.app.base.ActivityAttacher;
import org.torbevo.app.base.TmplBaseActivity;

/**
 * Fragment built from a layout: a subclass names it in getLayoutId and sets it up in
 * onCreateView(View). The layout is put into a FrameLayout, the root of the page, so effects can
 * be laid over the whole page.
 */
public abstract class AyoFragment extends Fragment {

    private FrameLayout root;

    protected abstract int getLayoutId();

    protected abstract void onCreateView(View root);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        inflater.inflate(getLayoutId(), root, true);
        onCreateView(root);
        return root;
    }

    /**
     * The root of the page, a FrameLayout; null before the view is created.
     */
    public View getRootView() {
        return root;
    }

    public View findViewById(int id) {
        return root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T id(int id) {
        return (T) root.findViewById(id);
    }

    /**
     * The screen hosting this page when it runs in a template activity, else null.
     */
    public ActivityAttacher getActivityAttacher() {
        Activity activity = getActivity();
        if (activity instanceof TmplBaseActivity) {
            return ((TmplBaseActivity) activity).getAttacher();
        }
        return null;
    }
}
