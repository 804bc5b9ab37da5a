/*
 * Shows a list of MyInformation messages as swipeable rows, reusing inflated rows through a
 * ViewHolder kept in each row's tag. getView fills a row from its message: the reply text with a
 * leading mention stripped, who replied, my original comment, a type label, the like count, and a
 * date header that is hidden when the previous row falls on the same day. A row tap marks the
 * message read, redraws and reports to the AdapterListener. A delete tap first closes every open
 * row through closeItems, and openedItems is kept current by the swipe listener that each inflated
 * row gets once.
 */
package com.alnetix.zhaoyang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.model.MyInformation;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.util.TimeUtil;
import com.alnetix.zhaoyang.util.Utils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.torbevo.lang.Lang;

/**
 * 资讯消息列表：每行是别人对我的评论的回复（或点赞），带日期、类型标签、点赞数、我的原评论；
 * 未读的消息文字是黑色，已读的是灰色。左滑出现删除按钮。
 */
public class UnReadMessageAdapter extends BaseAdapter {
	/**
	 * May be null; getCount then reports no rows, so getView is never asked for one.
	 */
	private List<MyInformation> messages;
	private Context mContext;
	private AdapterListener listener = null;
	/** Rows that are swiped open now. */
	private Set<SwipeLayout> openedItems = new HashSet<SwipeLayout>();

	public UnReadMessageAdapter(Context mContext, List<MyInformation> messages) {
		this.mContext = mContext;
		this.messages = messages;
	}

	public void setAdapterListener(AdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public MyInformation getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id follows the row's place, not the message.
		return position;
	}

	/**
	 * Swaps in the new list reference before redrawing, so every row is bound from it.
	 */
	public void notifyDataSetChanged(List<MyInformation> messages) {
		this.messages = messages;
		super.notifyDataSetChanged();
	}

	/** Closes every row that is swiped open. */
	public void closeItems() {
		// Loops over a copy because onClose removes layouts from openedItems, which would
		// otherwise change the set during the loop.
		for (SwipeLayout layout : new HashSet<SwipeLayout>(openedItems)) {
			layout.close();
		}
		// Empties the set whether or not each close has reported back through onClose.
		openedItems.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyInformation msg = messages.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.unread_message_item1, null);
			holder = new ViewHolder();
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_zan_nums = (TextView) convertView.findViewById(R.id.tv_zan_nums);
			holder.tv_style = (TextView) convertView.findViewById(R.id.tv_style);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.ll_content_container = (LinearLayout) convertView.findViewById(R.id.ll_content_container);
			holder.ll_replyContent = (LinearLayout) convertView.findViewById(R.id.ll_replyContent);
			holder.contentTv2 = (TextView) convertView.findViewById(R.id.tv_content2);
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.ll_topcontent = convertView.findViewById(R.id.ll_topcontent);
			holder.tv_reply_name = (TextView) convertView.findViewById(R.id.tv_reply_name);
			holder.tv_admin_flag = (TextView) convertView.findViewById(R.id.tv_admin_flag);
			holder.swipe = (SwipeLayout) convertView.findViewById(genius.android.view.R.id.swipe);
			// Added only when a row is inflated, so a recycled row never collects a second
			// listener.
			holder.swipe.addSwipeListener(new SimpleSwipeListener() {
				@Override
				public void onOpen(SwipeLayout layout) {
					openedItems.add(layout);
					// Plays a Tada shake on the delete button for 500 ms after a 100 ms delay.
					YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.tv_delete));
				}

				@Override
				public void onClose(SwipeLayout layout) {
					openedItems.remove(layout);
				}
			});
			holder.swipe.setClickToClose(true);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 回复内容：去掉开头的 "@某人" 再显示
		String content = msg.getMeno() == null ? "" : msg.getMeno();
		// Both closing tags are 7 characters long, so index + 7 lands just past the tag:
		// "@Tom</font> nice" has index 4 and keeps " nice".
		int index = content.indexOf("</font>");
		if (index < 0) {
			index = content.indexOf("</span>");
		}
		// Stripping happens only when the text opens with a mention or a tag and a closing tag was
		// found; otherwise the whole text shows.
		if (content.startsWith("@") || content.startsWith("<")) {
			if (index >= 0) {
				content = content.substring(index + 7);
			}
		}
		holder.tv_content.setText(Html.fromHtml(content));
		holder.tv_content.setTextColor(msg.isRead() ? Color.parseColor("#929292") : Color.parseColor("#333333"));

		// 谁回复的
		if (Lang.isNotEmpty(msg.getFmemenber_name())) {
			holder.ll_topcontent.setVisibility(View.VISIBLE);
			holder.tv_reply_name.setText(Html.fromHtml(msg.getFmemenber_name()));
		} else {
			holder.ll_topcontent.setVisibility(View.GONE);
		}
		holder.tv_admin_flag.setVisibility(msg.isAdmin() ? View.VISIBLE : View.GONE);

		// 我的原评论
		if (Lang.isNotEmpty(msg.getCom_content())) {
			holder.ll_replyContent.setVisibility(View.VISIBLE);
			holder.tv_nickname.setText("我的评论：");
			holder.contentTv2.setText(Html.fromHtml(msg.getCom_content()));
		} else {
			holder.ll_replyContent.setVisibility(View.GONE);
		}

		// 类型（1：资讯，2：活动，3：问答，6：社区）
		String type = msg.getType() == null ? "" : msg.getType();
		// Reset on every bind because a recycled row may have hidden the label for a message of
		// unknown type.
		holder.tv_style.setVisibility(View.VISIBLE);
		if (type.equals("1")) {
			holder.tv_style.setText("资讯");
			holder.tv_style.setBackgroundResource(R.drawable.shape_label_consult);
		} else if (type.equals("2")) {
			holder.tv_style.setText("活动");
			holder.tv_style.setBackgroundResource(R.drawable.shape_label_activity);
		} else if (type.equals("3")) {
			holder.tv_style.setText("问答");
			holder.tv_style.setBackgroundResource(R.drawable.shape_label_qa);
		} else if (type.equals("6")) {
			holder.tv_style.setText("社区");
			holder.tv_style.setBackgroundResource(R.drawable.shape_label_timeline);
		} else {
			holder.tv_style.setVisibility(View.GONE);
		}
		String zan = msg.getZan_nums();
		// An empty count or the value -1 shows as 0.
		holder.tv_zan_nums.setText(Lang.isEmpty(zan) || zan.equals("-1") ? "0" : zan);

		// 日期：今天、昨天，或 日+月；和上一行同一天的不再显示
		String[] times = TimeUtil.getDateString(msg.getInstime()).split(" ");
		holder.tv_time.setText(times.length > 1 ? times[1] : "");
		// Now and the same moment 24 hours earlier are passed to getDateString as seconds strings
		// with a fraction, so their date parts can be compared with the message's.
		String[] now = TimeUtil.getDateString(System.currentTimeMillis() / 1000.0 + "").split(" ");
		String[] yesterday = TimeUtil.getDateString((System.currentTimeMillis() - 24 * 3600 * 1000L) / 1000.0 + "").split(" ");
		if (now[0].equals(times[0])) {
			holder.tv_date.setText("今天");
			holder.tv_month.setVisibility(View.GONE);
		} else if (yesterday[0].equals(times[0])) {
			holder.tv_date.setText("昨天");
			holder.tv_month.setVisibility(View.GONE);
		} else {
			holder.tv_date.setText(times[0].substring(8));
			String month = TimeUtil.getMonthFromNumber(times[0].substring(5, 7));
			if (month != null) {
				holder.tv_month.setVisibility(View.VISIBLE);
				holder.tv_month.setText(month);
			}
		}
		// INVISIBLE keeps the header's space so rows stay aligned; the else branch re-shows only
		// tv_date, leaving tv_month as the branches above set it.
		if (position > 0 && Utils.isSameDay(msg.getInstime(), getItem(position - 1).getInstime())) {
			holder.tv_date.setVisibility(View.INVISIBLE);
			holder.tv_month.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_date.setVisibility(View.VISIBLE);
		}

		holder.ll_content_container.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (listener != null) {
					// Clears unread and redraws before calling the listener, so the text turns
					// grey; the video id is passed only for video messages, otherwise an empty
					// string.
					msg.unread = 0;
					notifyDataSetChanged();
					listener.clickItem(msg.getArticle_id(), msg.getMsgid(), msg.getType(), msg.isVedio() ? msg.videoID : "");
				}
			}
		});
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (listener != null) {
					// Open rows are closed before the delete is reported; position is the one
					// captured when this row was last bound.
					closeItems();
					listener.clickDelete(msg.getMsgid(), position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Row taps and delete taps; both fire only when a listener is set.
	 */
	public interface AdapterListener {
		void clickItem(String article_id, String msgId, String type, String vid);

		void clickDelete(String id, int position);
	}

	/**
	 * Holds the row's views once found, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv_date;
		TextView tv_month;
		TextView tv_content;
		TextView tv_time;
		TextView tv_zan_nums;
		TextView tv_style;
		TextView tv_delete;
		LinearLayout ll_content_container;
		LinearLayout ll_replyContent;
		TextView contentTv2;
		TextView tv_nickname;
		View ll_topcontent;
		TextView tv_reply_name;
		TextView tv_admin_flag;
		SwipeLayout swipe;
	}
}
