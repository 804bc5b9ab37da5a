/*
 * Binds article comments into list rows using the ViewHolder pattern. Each row shows the author's
 * avatar, nickname and admin flag, the comment text rendered from HTML, its time, like count and
 * liked state, and the comment being replied to when there is one. Colored span markup in replies
 * is rewritten into font tags before rendering. The comment id is stored as a tag on the row and,
 * with suffixes, on the like views.
 */
package com.alnetix.zhaoyang.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.model.ArticleCommentInfo;
import com.alnetix.zhaoyang.model.Author;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.util.TimeUtil;

import genius.android.imageview.CircularImage;

import java.util.List;

import org.torbevo.imageloader.VanGogh;

public class CommentItemAdapter extends BaseAdapter {

	private List<ArticleCommentInfo> articleCommentInfoList;
	private Context mContext;
	/**
	 * Stores the given list itself rather than a copy, then refreshes; every adapter call reads
	 * that list directly.
	 */
	public void notifyDataSetChanged(List<ArticleCommentInfo> articleCommentInfoList){
		this.articleCommentInfoList = articleCommentInfoList;
		notifyDataSetChanged();
	}

	public CommentItemAdapter(Context context,List<ArticleCommentInfo> articleCommentInfoList) {
		this.mContext = context;
		this.articleCommentInfoList = articleCommentInfoList;
		
	}

	@Override
	public int getCount() {
		// The list must be non-null, as size() is called on it directly.
		return articleCommentInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return articleCommentInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ArticleCommentInfo articleCommentInfo = articleCommentInfoList.get(position);
		String id = articleCommentInfo.getId();
		String content = articleCommentInfo.getContent();
		articleCommentInfo.getAuthor().getSex();
		String time = articleCommentInfo.getInstime();
		Author author = articleCommentInfo.getAuthor();
		// The holder is built only when a view is inflated and kept in its tag; recycled rows
		// reuse it, so every field below is set again on each bind.
		if (convertView == null) {
			convertView = (LinearLayout) View.inflate(mContext,
					R.layout.fragment_comment_item, null);

			holder = new ViewHolder();
			holder.nickNameTv = (TextView) convertView
					.findViewById(R.id.tv_nick_name);
			holder.zanIconTv = (ImageView) convertView.findViewById(R.id.iv_zan);
			holder.zanNumTv = (TextView) convertView.findViewById(R.id.tv_zan_num);
			holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
			holder.timeTv = (TextView) convertView.findViewById(R.id.tv_date);
			holder.iv_head = (CircularImage) convertView.findViewById(R.id.iv_head);
			holder.contentTv2 = (TextView) convertView.findViewById(R.id.tv_content2);
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		VanGogh.paper(holder.iv_head).paintSmallImage(articleCommentInfo.getAuthor().member_icon, null);

		holder.nickNameTv.setText(""+author.getNickname());

		// A null body becomes empty so startsWith and Html.fromHtml get a string.
		if(content == null){
			content = "";
		}
		// For "回复<span style='color:#33579c'>Tom</span>: hi", start lands just after "color:",
		// color is "#33579c", and the text becomes "回复<font color='#33579c'>Tom</font>: hi", a tag
		// Html.fromHtml renders in color.
		if(content.startsWith("回复")){

			//去掉" <span style='color:#33579c'>"
			String startStr = "回复<span style='color:";
			String endStr = "'>";

			int start = content.indexOf(startStr);
			int end = content.indexOf(endStr);
			if(start!=-1){
				start = start+startStr.length();
				// Exactly seven characters are taken, which fits a #rrggbb value.
				String color = content.substring(start,start+7);
				String leftOld = "<span style='color:"+color+"'>";
				String leftNew = "<font color='"+color+"'>";
				content=content.replace(leftOld,leftNew);
				// Replaces every closing span, not just the one opened above.
				content=content.replace("</span>","</font>");
			}
		}

		Spanned s = Html.fromHtml(content);
		holder.contentTv.setText(s);
		holder.timeTv.setText(TimeUtil.getDateString(time));
		holder.zanNumTv.setText(articleCommentInfo.getZan_nums());


		// Keyed by a resource id, the row carries its comment id.
		convertView.setTag(cn.sharesdk.demo.R.drawable.ic_launcher, id);
		
		//是否已经赞过

		if (Config.isZannedComment(articleCommentInfo.getId())) {
			holder.zanIconTv.setImageResource(R.drawable.heart_hollow_red);
		} else {
			holder.zanIconTv.setImageResource(R.drawable.heart_hollow_gray);
		}
		// Suffixes keep the icon and count tags distinct from each other and tied to this
		// comment's id.
		holder.zanIconTv.setTag(id+"iv");
		holder.zanNumTv.setTag(id+"tv");
		View tv_admin_flag = (View) convertView.findViewById(R.id.tv_admin_flag);
		if(articleCommentInfo.getAuthor().isAdmin()){
			tv_admin_flag.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE rather than GONE keeps the flag's space, so the row layout does not shift.
			tv_admin_flag.setVisibility(View.INVISIBLE);
		}

		// Reply views are hidden in the other branch because a recycled row may have shown a
		// reply.
		if(articleCommentInfo.getReply()!=null){
			Author replyer = articleCommentInfo.getReply().getAuthor();
			holder.contentTv2.setVisibility(View.VISIBLE);
			holder.tv_nickname.setVisibility(View.VISIBLE);
			holder.contentTv2.setText(replyer.replyContent);
			holder.tv_nickname.setText(replyer.getNickname()+"的评论：");
		}else {
			holder.contentTv2.setVisibility(View.GONE);
			holder.tv_nickname.setVisibility(View.GONE);
		}

		return convertView;
	}



	class ViewHolder {
		private ImageView headIv;
		private TextView nickNameTv;
		private ImageView zanIconTv;
		private TextView zanNumTv;
		private TextView contentTv,contentTv2;
		private TextView timeTv;
		private CircularImage iv_head;
		private TextView tv_nickname;
	}
}
