/*
 * Binds a list of the user's own comments to swipeable rows, and forwards taps on a row's body or
 * its delete button to an optional AdapterListener. getView reuses a ViewHolder kept in the row's
 * tag. It rewrites a leading colored mention out of the HTML content and labels the article type.
 * It shows today/yesterday or a day-and-month heading, and hides that heading when the item above
 * falls on the same day. The list is swapped and redrawn through notifyDataSetChanged(List); until
 * a listener is set, taps are ignored.
 */
package com.alnetix.zhaoyang.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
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
import com.alnetix.zhaoyang.model.MyComments;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.util.TimeUtil;
import com.alnetix.zhaoyang.util.Utils;

import java.util.List;

public class MyCommentsAdapter extends BaseAdapter{
	/**
	 * May be null, in which case getCount reports zero rows, so getItem and getView are not
	 * reached for an empty adapter.
	 */
	private List<MyComments> myComments;
	private Context mContext;
	private AdapterListener listener=null;

    public MyCommentsAdapter(Context mContext,List<MyComments> UnReadMessageList) {
            this.mContext=mContext;
            this.myComments=UnReadMessageList;
    }

    public void setAdapterListener(AdapterListener listener){
    	this.listener = listener;
    }
    
	@Override
	public int getCount() {
		return myComments == null ? 0 : myComments.size();
	}

	@Override
	public MyComments getItem(int position) {
		return myComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the given list reference itself, so later changes to that list show after the next
	 * redraw.
	 */
	public void notifyDataSetChanged(List<MyComments> UnReadMessageList) {
		this.myComments = UnReadMessageList;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyComments myComment = myComments.get(position);
		String dataAndTime =  TimeUtil.getDateString(myComment.getInstime());
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its child views; a recycled row takes them from its
		// tag, which keeps every row on the same ViewHolder for its lifetime.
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
			holder.ll_content_container=(LinearLayout) convertView.findViewById(R.id.ll_content_container);
			holder.ll_replyContent=(LinearLayout) convertView.findViewById(R.id.ll_replyContent);
			holder.contentTv2=(TextView) convertView.findViewById(R.id.tv_content2);
			holder.tv_nickname=(TextView) convertView.findViewById(R.id.tv_nickname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String content = myComment.getContent();
		// A mention opening with "@<span style='color:" has its span turned into an equivalent
		// font tag, because Html.fromHtml renders font colors.
		if(content.startsWith("@")){
			//判断是哪个字符开始，哪个字符结束，然后把字符串折成3段，3段字符串依次相加，得到新的字符串，再把新的字符串显示在TextView中
			String startStr = "@<span style='color:";//原始字符串中要替换的字符串
			String endStr = "'>";//原始字符串中要替换的字符串
			int start = content.indexOf(startStr);
			int end = content.indexOf(endStr);
			if(start!=-1){
				start=start+startStr.length();
				// Exactly the seven characters after the prefix are taken as the color value, so
				// the rebuilt tag only matches when the color occupies that many characters.
				String substring = content.substring(start, start+7);
				String leftOld = "<span style='color:"+substring+"'>";
				String leftNew = "<font color='"+substring+"'>";
				content = content.replace(leftOld, leftNew);
				content = content.replace("</span>", "</font>");
			}
		}
		// Everything up to and including the first "</font>" (seven characters, hence index+7) is
		// dropped, so only the text after a mention is displayed.
		int index = content.indexOf("</font>");
		if(index>=0){
			content=content.substring(index+7);
		}
	    Spanned s =Html.fromHtml(content);
		holder.tv_content.setText(s);
		
		View ll_topcontent=convertView.findViewById(R.id.ll_topcontent);
		TextView view=(TextView) convertView.findViewById(R.id.tv_reply_name);
		TextView tv_admin_flag=(TextView) convertView.findViewById(R.id.tv_admin_flag);
		// A reply that has an author shows the quoted reply text with "nickname的评论：" and the admin
		// badge when the comment is flagged admin; otherwise the reply block is hidden.
		if(myComment.getReply()!=null && myComment.getReply().getAuthor()!=null){
			
			holder.ll_replyContent.setVisibility(View.VISIBLE);
			ll_topcontent.setVisibility(View.GONE);
			holder.contentTv2.setText(myComment.getReply().getAuthor().replyContent);
			holder.tv_nickname.setText(myComment.getReply().getAuthor().getNickname()+"的评论：");
			if(myComment.isAdmin()){
				tv_admin_flag.setVisibility(View.VISIBLE);
			}else{
				tv_admin_flag.setVisibility(View.GONE);
			}
			
		}else{
			ll_topcontent.setVisibility(View.GONE);
			holder.ll_replyContent.setVisibility(View.GONE);
		}
		
		//评论文章类型（1：资讯，2：活动，3：问答，6：社区）
		final String type = myComment.getType();
		if(type.equals("1")){
			holder.tv_style.setText("资讯");
			holder.tv_style.setBackgroundResource(R.drawable.shape_label_consult);
		}else if(type.equals("2")){
			holder.tv_style.setText("活动");
			holder.tv_style.setBackgroundResource(R.drawable.shape_label_activity);
		}else if(type.equals("3")){
			holder.tv_style.setText("问答");
			holder.tv_style.setBackgroundResource(R.drawable.shape_label_qa);
		}else if(type.equals("6")){
			holder.tv_style.setText("社区");
			holder.tv_style.setBackgroundResource(R.drawable.shape_label_timeline);
		}
		// A like count of "-1" is displayed as "0"; any other value is shown as received.
		if(myComment.getZan_nums().equals("-1")){
			holder.tv_zan_nums.setText("0");
		}else{
			holder.tv_zan_nums.setText(myComment.getZan_nums());
		}
		

		// The formatted time is split on a space, so index 0 is the date part and index 1 the
		// clock part used for tv_time.
		String[] informationTimes = dataAndTime.split(" ");
		holder.tv_time.setText(informationTimes[1]);
		
		// Current time and the time 86,400,000 ms earlier are turned into second strings for the
		// same formatter, so their date parts compare directly with the comment's.
		String nowDateAndTime =  TimeUtil.getDateString(System.currentTimeMillis()/1000.0+"");
		String lastDateAndTime =  TimeUtil.getDateString((System.currentTimeMillis()-24*3600*1000L)/1000.0+"");
		String[] nowTimes = nowDateAndTime.split(" ");
		String[] lastTimes = lastDateAndTime.split(" ");
		if(nowTimes[0].equals(informationTimes[0])){
			holder.tv_date.setText("今天");
			holder.tv_month.setVisibility(View.GONE);
		}else if (lastTimes[0].equals(informationTimes[0])) {
			holder.tv_date.setText("昨天");
			holder.tv_month.setVisibility(View.GONE);
		} else {
			// For a year-month-day date part with a four-digit year, characters from 8 on give the
			// day and characters 5–6 give the month number passed to getMonthFromNumber.
			holder.tv_date.setText(informationTimes[0].subSequence(8, informationTimes[0].length()));
			String monthFromNumber = TimeUtil.getMonthFromNumber(informationTimes[0].substring(5, 7));
			if(monthFromNumber!=null){
				holder.tv_month.setVisibility(View.VISIBLE);
				holder.tv_month.setText(monthFromNumber);
			}
		}

		//更改文章发表时间显示布局
		int lastIndex = position-1;
		// The first row always shows its date; a later row on the same day as the row above hides
		// both date and month with INVISIBLE, so the layout keeps its space.
		if(lastIndex<0){
			holder.tv_date.setVisibility(View.VISIBLE);
		}else if(Utils.isSameDay(myComment.getInstime(),getItem(lastIndex).getInstime())){
			holder.tv_date.setVisibility(View.INVISIBLE);
			holder.tv_month.setVisibility(View.INVISIBLE);
		}else{
			holder.tv_date.setVisibility(View.VISIBLE);
		}

		holder.ll_content_container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				//如果点击事件被监听，则通知监听器
				if(listener != null){
					// The video id is sent only for video comments, so clickItem receives an empty
					// string otherwise.
					String vid="";
					if(myComment.isVedio()){
						vid=myComment.videoID;
					}
					listener.clickItem(myComment.getArticle_id(),type,vid);
				}
			}
		});
		final SwipeLayout wipe = (SwipeLayout)convertView.findViewById(genius.android.view.R.id.swipe);
		// The flag lives on the holder, so a recycled row keeps its single swipe listener instead
		// of stacking a new one per bind.
		if (!holder.swipeListenerAdded) {
		  holder.swipeListenerAdded = true;
		  wipe.addSwipeListener(new SimpleSwipeListener() {
			  
			  @Override
			  public void onOpen(SwipeLayout layout) {
				  YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.tv_delete));
			  }
		  });
		}
		  
		  // Rebound on every bind so the delete callback carries the id and position of the item
		  // currently shown in this row.
		  convertView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					//如果点击事件被监听，则通知监听器
					if(listener != null){
						listener.clickDelete(myComment.getId(),position);
					}
				}
			});
		  wipe.setClickToClose(true);
		  
		return convertView;
	}
	

	
	public interface AdapterListener{
		void clickDelete(String id,int pos);
		void clickItem(String articleID,String type,String vid);
	}
	
	public static class ViewHolder {
		private TextView tv_date;
		private TextView tv_month;
		private TextView tv_content;
		private TextView tv_time;
		private TextView tv_zan_nums;
		private TextView tv_style;
		private TextView tv_delete;
		private LinearLayout ll_content_container;
		//回复评论
		private LinearLayout ll_replyContent;
		private TextView contentTv2;
		private TextView tv_nickname;
		private boolean swipeListenerAdded;
		
	}

}
