/*
 * Shows one topic (special) taken from the Article passed in the "article" extra: a cover image,
 * title and description above the topic's article list. Two independent requests keyed by the
 * article's special_id fill the header and the list, in whatever order they finish. Tapping a list
 * row opens the detail screen for that article.
 */
package com.alnetix.zhaoyang.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetix.zhaoyang.activity.DetailArticleActivity;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.adapter.ArticleAdapter;
import com.alnetix.zhaoyang.adapter.ArticleAdapterForTopic;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.bean.TopicInfoBean;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.sb.framework.ImageUtils;
import com.sb.framework.SB;

import java.util.List;

/**
 * 专题
 * 
 */
public class TopicActivity extends BaseActivity implements
		OnClickListener {
	private Article article;//文章
	private ListView lv_articles;
	private ImageView iv_title;
	private ImageView iv_topic_cover;
	private TextView tv_topic_title;
	private TextView tv_topic_info;
	/**
	 * Stays null until the article request succeeds; the click handler indexes into it.
	 */
	List<Article> articles = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);
		article = (Article) getIntent().getSerializableExtra("article");
		lv_articles = (ListView) findViewById(R.id.lv_articles);
		lv_articles.addHeaderView(View.inflate(this, R.layout.layout_topic_header, null));
		// An empty placeholder adapter is shown until the topic's articles arrive.
		lv_articles.setAdapter(new ArticleAdapter(getActivity(), null));
		
		iv_topic_cover = (ImageView) findViewById(R.id.iv_topic_cover);
		tv_topic_title = (TextView) findViewById(R.id.tv_topic_title);
		tv_topic_info = (TextView) findViewById(R.id.tv_topic_info);
		findViewById(R.id.left_btn).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		lv_articles.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 is the topic header, so article index = position - 1.
				if(position != 0){
					Article article = articles.get(position - 1);
					Intent intent = new Intent(getActivity(), DetailArticleActivity.class);
					intent.putExtra("article", article);
					getActivity().startActivity(intent);
				}
			}
		});

		loadData();
	}

	private void loadData() {
		
		//专题信息
		WorkerArticle.queryTopic("请求专题信息", article.special_id, new BaseHttpCallback<TopicInfoBean>(null){
			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(TopicInfoBean info) {
				super.onSuccess(info);
				String url = info.cover_url;
				LayoutParams lp = iv_topic_cover.getLayoutParams();
				if(lp != null){
					// Keeps the cover at a 1242:858 aspect ratio to the screen width; a
					// 1080-pixel-wide screen gives 1080 * 858 / 1242.0 ≈ 746.09, cast to 746.
					lp.height = (int)(SB.display.screenWidth * 858 / 1242.0);
				}else{
					// Without existing layout params, a full-width cover with a fixed height of
					// 418 pixels is used.
					lp = new LayoutParams(
							LayoutParams.MATCH_PARENT, 418);
				}
				
				iv_topic_cover.setLayoutParams(lp);
				
				ImageUtils.showImageBig(iv_topic_cover, url, null);
				tv_topic_info.setText(info.desc);
				tv_topic_title.setText(info.title);
			}
		});
		
		//文章列表
		WorkerArticle.queryNewsByTopic("获取专题下的文章列表", "0", article.special_id, new BaseHttpCallback<List<Article>>(null){
			@Override
			public void onSuccess(List<Article> result) {
				super.onSuccess(result);
				articles = result;
				
				// The placeholder adapter is replaced by the topic-specific adapter once the data
				// is loaded.
				lv_articles.setAdapter(new ArticleAdapterForTopic(getActivity(), articles, false));
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void initialViews() {
		
	}
}
