/*
 * Binds a list of Article objects to hot_article_item rows, filling in the cover image, title,
 * formatted time, like and comment counts, and the like icon's state. Each new row keeps its views
 * in a ViewHolder stored as the row's tag, so a recycled convertView skips the findViewById
 * lookups. notifyDataSetChanged(List) swaps in a new list and asks the list view to redraw, while
 * setArticleList only replaces the reference.
 */
package com.alnetix.zhaoyang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.util.TimeUtil;
import com.sb.framework.SB;
import com.sb.framework.http.image.ImageMgmr;

import java.util.List;

public class HotArticleAdapter extends BaseAdapter {
	/**
	 * Log tag for this adapter.
	 */
	private String TAG = "HotArticleAdapter";
	private Context mContext;
	private List<Article> articleList;
	/**
	 * Shared across calls and reassigned on every getView, so it only means something during the
	 * current call.
	 */
	private ViewHolder holder;
	
	public HotArticleAdapter(Context context, List<Article> articleList) {
		mContext = context;
		this.articleList = articleList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and getItem and getView
		// are not reached.
		return articleList == null ? 0 : articleList.size();
	}

	@Override
	public Object getItem(int position) {
		return articleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Article article = articleList.get(position);
		// Cleared first, then either built for a new row or read back from a recycled row's tag.
		holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.hot_article_item, null);
			holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
			holder.coverPhotoImg = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.publishTimeTv = (TextView) convertView.findViewById(R.id.tv_publish_time);
			holder.zanIv = (ImageView) convertView.findViewById(R.id.iv_zan);
			holder.zanNumTv = (TextView) convertView.findViewById(R.id.tv_zan_num);
			holder.messageIv = (ImageView) convertView.findViewById(R.id.iv_message);
			holder.messageNumTv = (TextView) convertView.findViewById(R.id.tv_message_num);
			// Keeps the holder with the row so a later getView on the same recycled view can skip
			// the lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// loading_middle is passed for both drawable arguments, and 100 dip converted to pixels is
		// passed for both size arguments.
		ImageMgmr.showImage(holder.coverPhotoImg, article.getCover_url(), R.drawable.loading_middle, R.drawable.loading_middle,
				null, SB.display.dip2px(100), SB.display.dip2px(100), true, true);
		holder.titleTv.setText(article.getTitle());
		holder.publishTimeTv.setText(TimeUtil.getDateString(article.getInstime(), "yyyy-MM-dd HH:mm"));
		holder.zanNumTv.setText(article.getZan_nums());
		holder.messageNumTv.setText(article.getComment_nums());
		// Tags join the article id with a suffix, so an article with id 42 gives the tags "42zan"
		// and "42comment".
		holder.zanNumTv.setTag(article.getId()+"zan");
		holder.messageNumTv.setTag(article.getId()+"comment");
		String isFollowedStr=article.getIs_followed();
		// Reset before the check because a recycled row still holds the previous article's state,
		// and a null or empty is_followed leaves the icon unselected.
		holder.zanIv.setSelected(false);
		if(isFollowedStr!=null&&!"".equals(isFollowedStr)){
			// A value that is not an integer throws NumberFormatException out of getView.
			int is_followed=Integer.parseInt(article.getIs_followed());
			if (is_followed == 0) {
				article.setIs_followed("0");
				holder.zanIv.setSelected(false);
			} else {
				// Any non-zero value is written back to the article as "1", so "2" becomes "1" and
				// the icon is selected.
				article.setIs_followed("1");
				holder.zanIv.setSelected(true);
			}
		}
		
		return convertView;
	}
	class ViewHolder{
		private TextView titleTv;
		private ImageView coverPhotoImg;
		private TextView publishTimeTv;
		private ImageView zanIv;
		private TextView zanNumTv;
		private ImageView messageIv;
		private TextView messageNumTv;
	}
	public List<Article> getArticleList() {
		return articleList;
	}

	public void setArticleList(List<Article> articleList) {
		this.articleList = articleList;
	}
	/**
	 * Replaces the list, then calls the base refresh so rows are rebuilt from the new data.
	 */
	public void notifyDataSetChanged(List<Article> arts) {
		articleList = arts;
		super.notifyDataSetChanged();
	}

}
