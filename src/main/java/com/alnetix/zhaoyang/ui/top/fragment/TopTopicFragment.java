/*
 * Shows the articles of a single topic under a header with the topic's cover image, title and
 * description. The chained setters must supply topicId and coverUrl before the view is created,
 * since onCreateViewFinished builds the header from coverUrl and each onLoad queries by topicId.
 * onLoad sends two requests: one fills the header text views, and the other feeds the article list
 * through onLoadOk or onLoadFail.
 */
package com.alnetix.zhaoyang.ui.top.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.TopicInfoBean;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.top.model.Top;

import java.util.List;

import org.torbevo.Display;
import org.torbevo.app.tmpl.Condition;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.view.recycler.XRecyclerView;
import org.torbevo.view.recycler.adapter.AyoRecyclerAdapter;

public class TopTopicFragment extends TopListFragment {

    private String topicId;
    private String coverUrl;
    private String specialTitle;

    TextView tv_title;
    TextView tv_topic_info;
    /**
     * Each setter returns this, so the calls can be chained right after construction.
     */
    public TopTopicFragment topicId(String id){
        this.topicId = id;
        return this;
    }

    public TopTopicFragment coverUrl(String url){
        this.coverUrl = url;
        return this;
    }

    public TopTopicFragment specialTitle(String title){
        this.specialTitle = title;
        return this;
    }


    @Override
    protected void onCreateViewFinished(View root, XRecyclerView mXRecyclerView) {
        super.onCreateViewFinished(root, mXRecyclerView);
        //专题头部。
        View v = View.inflate(getActivity(), R.layout.layout_topic_header, null);
        ImageView iv = (ImageView)v.findViewById(R.id.iv_topic_cover);
        // The cover fills the screen width, and its height scales by 858/1242. For example, a
        // width of 1080 gives 1080 * 858 / 1242.0 = 746.09, which the cast truncates to 746.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
        lp.height = (int) (Display.screenWidth * 858 / 1242.0);
        lp.width = Display.screenWidth;
        iv.setLayoutParams(lp);
        VanGogh.paper(iv).paintBigImage(coverUrl, null);

        // These views are kept in fields because the topic-info callback in onLoad writes into
        // them, so this header must be built before that callback runs.
        tv_title = (TextView)v.findViewById(R.id.tv_topic_title);
        tv_topic_info = (TextView)v.findViewById(R.id.tv_topic_info);
        mXRecyclerView.addHeaderView(v);
    }

    @Override
    protected void onLoad(TopCommonCondition cond) {

        WorkerArticle.queryTopic("请求专题信息", topicId, new BaseHttpCallback<TopicInfoBean>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, TopicInfoBean topicInfoBean) {
                if(isSuccess){
                    tv_topic_info.setText(topicInfoBean.desc);
                    tv_title.setText(topicInfoBean.title);
                } else{
                    // On failure both header texts are cleared rather than left at their layout
                    // defaults.
                    tv_topic_info.setText("");
                    tv_title.setText("");
                }
            }
        });
        // Sends "0" and topicId. Only the list result decides between onLoadOk and onLoadFail,
        // whatever the info request returned.
        WorkerArticle.queryNewsByTopic("获取专题下的文章列表", "0", topicId, new BaseHttpCallback<List<Top>>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<Top> t) {
                if(isSuccess){
                    onLoadOk(t);
                } else{
                    onLoadFail(2,false);
                }
            }
        });
    }

    @Override
    public Condition initCondition() {
        return new TopCommonCondition();
    }

    @Override
    protected AyoRecyclerAdapter newAdapter() {
        return TopTemplateConfig.newAdapterForTopic(getActivity());
    }
}
