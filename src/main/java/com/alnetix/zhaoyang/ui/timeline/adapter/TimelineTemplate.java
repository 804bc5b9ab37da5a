/*
 * Abstract base for timeline row templates; it holds a title highlight flag and inflates each row
 * from the subclass's layout id.
 */
package com.alnetix.zhaoyang.ui.timeline.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import org.torbevo.view.recycler.adapter.AyoItemTemplate2;
import org.torbevo.view.recycler.adapter.AyoViewHolder;

public abstract class TimelineTemplate extends AyoItemTemplate2 {

    /**
     * Defaults to on and is read by subclasses at bind time.
     */
    protected boolean enableTitleHighlight = true;

    public TimelineTemplate(Activity activity) {
        super(activity);
    }

    /**
     * Returns this, so it can be chained after the constructor.
     */
    public TimelineTemplate enableTitleHighlight(boolean enable){
        this.enableTitleHighlight = enable;
        return this;
    }
    @NonNull
    @Override
    public AyoViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with no parent view.
        return new AyoViewHolder(View.inflate(mActivity, getLayoutId(), null));
    }

    protected abstract int getLayoutId();

}
