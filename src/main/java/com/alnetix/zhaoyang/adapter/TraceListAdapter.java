/*
 * Shows TraceItem topics as rows that expand and collapse. Each row has a title and an arrow. The
 * arrow's selected state is the only record of whether the row is open. Tapping a closed title
 * marks it open and asks WorkerArticle for that topic's articles. On success, a nested ListView
 * backed by TraceSubItemAdapter is placed in the row's container, sized from its children, and
 * each item opens the article detail. Tapping an open title removes the nested list.
 */
package com.alnetix.zhaoyang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.model.TraceItem;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.util.UIMgmr;

import genius.android.SBViewCompat;

import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

public class TraceListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * setList only replaces this reference and does not refresh the view, so a caller that needs
     * the rows redrawn must also call notifyDataSetChanged.
     */
    private List<TraceItem> traceItemList;

    public TraceListAdapter(Context context, List<TraceItem> traceItemList) {
        this.mContext = context;
        this.traceItemList = traceItemList;
    }

    public void setList(List<TraceItem> traceItemList) {
        this.traceItemList = traceItemList;
    }

    @Override
    public int getCount() {
        return traceItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return traceItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated only when there is no view to recycle, and its holder is kept in
        // the view's tag for later binds.
        if (convertView == null) {
            convertView = (ViewGroup) View.inflate(mContext, R.layout.trace_item_layout, null);
            holder = new ViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.arrowIv = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ViewGroup itemLayout = (ViewGroup) convertView.findViewById(R.id.ll_container);
        // Each bind clears the container and resets the arrow, so a recycled row always starts
        // collapsed, even if this topic was open before scrolling.
        itemLayout.removeAllViews();
        holder.arrowIv.setSelected(false);
        holder.titleTv.setText(traceItemList.get(position).getName());
        holder.titleTv.setTag(traceItemList.get(position));
       // A final copy lets the anonymous listener capture the holder.
       final  ViewHolder itemHolder = holder;
        holder.titleTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView textView = (TextView) v;
                int count = itemLayout.getChildCount();

                // A selected arrow means the row is open, so this tap collapses it by removing the
                // nested list.
                if (itemHolder.arrowIv.isSelected()) {
                    itemLayout.removeAllViews();
                    itemHolder.arrowIv.setSelected(false);
                } else {
                    // The arrow is marked before the request returns. The failure branch clears it
                    // again.
                    itemHolder.arrowIv.setSelected(true);
                    // Requests the articles for the topic id at this row's position. The callback
                    // runs later with the result.
                    WorkerArticle.queryNewsByTopic("获取文章列表：带主题", "0", traceItemList.get(position).getId(), new BaseHttpCallback<List<Article>>() {

                        @Override
                        public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, final List<Article> data) {
                            if (isSuccess) {
                                List<Article> articleList = data;
                                // The nested list is sized from its children only after its
                                // adapter is set and it is added to the container.
                                ListView lv = (ListView) View.inflate(mContext, R.layout.trace_sub_listview, null);
                                TraceSubItemAdapter adapter = new TraceSubItemAdapter(mContext, articleList);
                                lv.setAdapter(adapter);

                                itemLayout.addView(lv);
                                SBViewCompat.setListViewHeightBasedOnChildren(lv);
                                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The inner position indexes data, the same list the
                                        // nested adapter shows, so the tapped row opens its own
                                        // article.
                                        UIMgmr.toArticleDetail(mContext, data.get(position), true);
                                    }
                                });
                            } else {
                                // On failure the error is reported and nothing is added. The arrow
                                // is cleared, so the next tap requests the articles again.
                                itemHolder.arrowIv.setSelected(false);
                                HttpErrorHandler.notifyHttpError(problem, resp);
                            }
                        }
                    });
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView titleTv;
        private ImageView arrowIv;
    }
}
