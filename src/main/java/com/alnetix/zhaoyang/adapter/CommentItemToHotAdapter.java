/*
 * Feeds a comment list with two row kinds, chosen by each ArticleCommentInfo's type: section
 * headers and comment rows. getView reuses recycled rows through a holder for each layout, then
 * binds the text, avatar, quoted reply, like state and admin badge. A comment row's like area
 * calls WorkerComment.zanComment. On success the callback raises the shown count, turns the heart
 * red and records the id in Config, which later binds read to pick the heart.
 * notifyDataSetChanged(List) swaps in a new list before asking the list view to redraw.
 */
package com.alnetix.zhaoyang.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerComment;
import com.alnetix.zhaoyang.model.ArticleCommentInfo;
import com.alnetix.zhaoyang.model.Author;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.util.TimeUtil;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.widget.MyTextView;

import genius.android.imageview.CircularImage;

import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.Lang;

public class CommentItemToHotAdapter extends BaseAdapter {
	/**
	 * Backing list; it must be non-null, since getCount, getItem and getView read it directly.
	 */
	private List<ArticleCommentInfo> articleCommentInfoList;
	private Context mContext;
	private LayoutInflater inflater;
	public final static int ITEM_TITLE=0;
	public final static int ITEM_INTRODUCE=1;
	/**
	 * Holders of the row being bound; getView reassigns them on every call, so they only describe
	 * that call's row.
	 */
	Holder1 holder1 = null;
	Holder2 holder2 = null;
	
	public CommentItemToHotAdapter(Context context,List<ArticleCommentInfo> articleCommentInfoList) {
	    this.mContext = context;
	    this.articleCommentInfoList = articleCommentInfoList;
	}

    /**
     * Replaces the backing list, then triggers the BaseAdapter refresh so the list view calls
     * getCount and getView again against the new data.
     */
    public void notifyDataSetChanged(List<ArticleCommentInfo> articleCommentInfoList){
        this.articleCommentInfoList = articleCommentInfoList;
        this.notifyDataSetChanged();
    }

	public int getCount() {
		return articleCommentInfoList.size();
	}

	public Object getItem(int position) {
		return articleCommentInfoList.get(position);
	}

	/**
	 * Row kind comes straight from the model's type field, which must be ITEM_TITLE or
	 * ITEM_INTRODUCE to stay within the two view types declared below.
	 */
	public int getItemViewType(int position){
	    return articleCommentInfoList.get(position).type;
	}
	public int getViewTypeCount(){
		return 2; //返回不同的item的个数
	}
	/**
	 * Ids are positions, so they do not stay tied to a comment when the list is replaced.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
	    inflater=LayoutInflater.from(mContext);
		int type = getItemViewType(position);
		final ArticleCommentInfo commentInfo = articleCommentInfoList.get(position);
		
		// Fresh rows get a holder stored as the view tag; the list view hands back recycled rows
		// only for the same view type, so the tag cast matches the layout.
		if (convertView == null) {
			switch (type) {
			case ITEM_TITLE:
				convertView=inflater.inflate(R.layout.comment_header,null);
				holder1=new Holder1(convertView);
				convertView.setTag(holder1);
				break;
			case ITEM_INTRODUCE:
				convertView = (LinearLayout)View.inflate(mContext, R.layout.fragment_comment_item, null);
				holder2=new Holder2(convertView);
				convertView.setTag(holder2);
				break;
			}
		} else {
			// 有直接获得ViewHolder
			switch(type){
			case ITEM_TITLE:
				holder1=(Holder1)convertView.getTag();
				break;
			case ITEM_INTRODUCE:
				holder2=(Holder2)convertView.getTag();
			}
		}

		switch(type){
		case ITEM_TITLE:
			holder1.tv_type.setText(commentInfo.getContent());
			// Header id "1" gets the hot icon; any other id falls through to the new-comments
			// icon.
			if(commentInfo.getId().equals("1")){
				holder1.iv_type.setImageResource(R.drawable.ico_comment_hot);
				break;
			}
			holder1.iv_type.setImageResource(R.drawable.ico_comment_new);
			break;
		case ITEM_INTRODUCE:
			final String id = commentInfo.getId();
			String content = commentInfo.getContent();
			String time = commentInfo.getInstime();
			Author author = commentInfo.getAuthor();
			// A quoted reply shows the replier's nickname and text; both views are hidden
			// otherwise, because a recycled row may still show an earlier reply.
			if(commentInfo.getReply() != null){
				Author replyer = commentInfo.getReply().getAuthor();
				holder2.contentTv2.setVisibility(View.VISIBLE);
				holder2.tv_nickname.setVisibility(View.VISIBLE);
				holder2.contentTv2.setText(replyer.replyContent);
				holder2.tv_nickname.setText(replyer.getNickname()+"的评论：");
			} else {
				holder2.contentTv2.setVisibility(View.GONE);
				holder2.tv_nickname.setVisibility(View.GONE);
			}

			if(Lang.isNotEmpty(commentInfo.getAuthor().member_icon)) {
				VanGogh.paper(holder2.iv_head)
						.paintSmallImage(commentInfo.getAuthor().member_icon, null);
			} else {
				// An empty url also cancels a load still running for this recycled view.
				VanGogh.paper(holder2.iv_head).paintSmallImage(null, null);
			}

			holder2.nickNameTv.setText(author.getNickname() + "：");
			
			
			// Null content becomes an empty string so the startsWith and Html.fromHtml calls below
			// get a string.
			if(content==null){
			    content="";
			}
			// A reply prefix arrives as a span with an inline color; it is rewritten as a font
			// tag, which Html.fromHtml renders as colored text. Example: "回复<span
			// style='color:#ff6600'>X</span>" gives start 0+21 and color "#ff6600", the 7
			// characters after the prefix, and becomes "回复<font color='#ff6600'>X</font>".
			if(content.startsWith("回复")){
			    String startStr = "回复<span style='color:";
			    String endStr = "'>";
			    int start = content.indexOf(startStr);
			    int end = content.indexOf(endStr);
			    if(start != -1){
			        start += startStr.length();
			        String color = content.substring(start,start+7);
			        String leftOld = "<span style='color:"+color+"'>";
			        String leftNew = "<font color='"+color+"'>";
			        content = content.replace(leftOld, leftNew);
			        content = content.replace("</span>", "</font>");
			    }
			}
			
			Spanned s = Html.fromHtml(content);
			holder2.contentTv.setText(s);
			holder2.timeTv.setText(TimeUtil.getDateString(time));
			holder2.zanNumTv.setText(commentInfo.getZan_nums()); 
			// The comment id is also stored on the row under a resource-id tag key, separate from
			// the holder tag set when the row was inflated.
			convertView.setTag(cn.sharesdk.demo.R.drawable.ic_launcher,id);
			
			// Heart color follows Config's record of liked ids. It is set on every bind so a
			// recycled row does not keep another comment's state.
			if(Config.isZannedComment(commentInfo.getId())){
				holder2.zanIconTv.setImageResource(R.drawable.heart_hollow_red);
			} else {
				holder2.zanIconTv.setImageResource(R.drawable.heart_hollow_gray);
			}
			// These per-comment tags let the like callback find these exact views later with
			// findViewWithTag.
			holder2.zanIconTv.setTag(id+"iv");
			holder2.zanNumTv.setTag(id+"tv");
			// The row is captured for the callback, which runs after the request finishes.
			final View view = convertView;
			holder2.ll_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					WorkerComment.zanComment("赞评论", commentInfo.getId(), new BaseHttpCallback<Boolean>() {
						@Override
						public void onFinish(boolean success, HttpProblem problem, ResponseModel resp, Boolean t) {
							if(success){
								ToastUtils.showToast(mContext, "点赞成功");
								// the row may have been recycled for another comment meanwhile
								TextView zanNum = (TextView) view.findViewWithTag(id + "tv");
								ImageView zanIcon = (ImageView) view.findViewWithTag(id + "iv");
								if (zanNum != null) {
									// The new count is read back from the view text, not the
									// model: a shown "12" becomes 13 both on screen and in
									// commentInfo, so a later rebind also shows 13.
									int num = Integer.parseInt(zanNum.getText().toString().trim());
									zanNum.setText((num + 1) + "");
									commentInfo.setZan_nums((num + 1) + "");
								}
								if (zanIcon != null) {
									zanIcon.setImageResource(R.drawable.heart_hollow_red);
								}
								// Recording the id makes future binds draw the red heart.
								Config.addZannedComment(commentInfo.getId());
							} else {
								// A failed request leaves the count and icon unchanged.
								HttpErrorHandler.notifyHttpError(problem, resp);
							}
						}
					});
				}
			});
			break;
		}

		// The badge is looked up by id on both row kinds; a layout without it returns null and is
		// skipped. INVISIBLE keeps the badge's space so the row does not shift.
		View tv_admin_flag = convertView.findViewById(R.id.tv_admin_flag);
		if(tv_admin_flag != null) {
			if (commentInfo.getAuthor().isAdmin()) {
				tv_admin_flag.setVisibility(View.VISIBLE);
			} else {
				tv_admin_flag.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Header row views: the section title and its icon.
	 */
	class Holder1 {
		MyTextView tv_type;
		ImageView iv_type;
		Holder1(View view){
			tv_type = (MyTextView) view.findViewById(R.id.tv_type);
			iv_type = (ImageView) view.findViewById(R.id.iv_type);
		}
	}

	/**
	 * Comment row views, looked up once for each inflated row and reused on recycling.
	 */
	class Holder2 {
		private TextView nickNameTv;
		private ImageView zanIconTv;
		private TextView zanNumTv;
		private TextView contentTv;
		private TextView timeTv;
		private CircularImage iv_head;  //头像
		private TextView contentTv2; //回复内容
		private TextView tv_nickname;//回复内容昵称
		private LinearLayout ll_zan;
		Holder2(View view){
			nickNameTv = (TextView) view.findViewById(R.id.tv_nick_name);
			zanIconTv = (ImageView) view.findViewById(R.id.iv_zan);
			zanNumTv = (TextView) view.findViewById(R.id.tv_zan_num);
			ll_zan = (LinearLayout)view.findViewById(R.id.ll_zan);
			contentTv = (TextView) view.findViewById(R.id.tv_content);
			timeTv = (TextView) view.findViewById(R.id.tv_date);
			iv_head = (CircularImage)view.findViewById(R.id.iv_head);
			contentTv2 = (TextView)view.findViewById(R.id.tv_content2);
			tv_nickname = (TextView)view.findViewById(R.id.tv_nickname);

		}
	}
}
