/*
 * Handles SearchMore items in a recycler list, showing each item's name and opening
 * CarTypeActivity for its car series when the row is tapped. The tab to open is chosen from words
 * in the item's name.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.model.SearchMore;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.CarTypeActivity;

import org.torbevo.view.recycler.adapter.AyoItemTemplate2;
import org.torbevo.view.recycler.adapter.AyoViewHolder;
import org.torbevo.view.recycler.adapter.ItemBean;

public class SearchMoreAdapterDelegate extends AyoItemTemplate2 {
   
    public SearchMoreAdapterDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isForViewType(ItemBean items, int position) {
        // Only SearchMore items are claimed, so other item types fall through to other delegates.
        return items instanceof SearchMore;
    }

 

    @NonNull
    @Override
    public AyoViewHolder onCreateViewHolder(ViewGroup parent) {
    	return new AyoViewHolder(View.inflate(mActivity, R.layout.item_series_all_split_line, null));
    }

    @Override
    public void onBindViewHolder(ItemBean items, int position, @NonNull AyoViewHolder holder) {
        final SearchMore itemView = (SearchMore) items;
        TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        tv_title.setText(itemView.name);
        Log.d("Scroll", "CatAdapterDelegate bind  " + position );
        holder.root().setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Tab 0 is used for names containing "全部车型", 1 for "全部文章" and 2 for "全部问答". The
				// checks run in that order, so the first match wins, and a name matching none
				// still opens tab 0.
				int location =0;
				if(itemView.name.contains("全部车型")){
					location=0;
				}else if(itemView.name.contains("全部文章")){
					location=1;
				}else if(itemView.name.contains("全部问答")){
					location=2;
				}
				CarTypeActivity.start(mActivity,itemView.carSeries,location);
			}
		});
    }
    
    
}
