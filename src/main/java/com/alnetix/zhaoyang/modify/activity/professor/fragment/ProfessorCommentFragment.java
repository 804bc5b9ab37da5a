/*
 * Shows the comment list for the activity's current item, with pull-down reload, pull-up paging, a
 * long-press popup for liking or deleting, and a dialog for posting new comments or replies. Both
 * kinds of load go through one shared callback. It flattens hot and regular comments into
 * articleCommentInfoList, adding title rows of type 0 on non-append loads, and hands that list to
 * an adapter created on first use. The isPullUpToRefresh flag, set before each request, tells the
 * callback whether to append or replace. Clicks record currentPosition and commentId, which the
 * popup, the dialog and the submit callback read later; a successful post inserts the new row
 * locally and updates the shared count in CurrentArticleAgent.
 */
package com.alnetix.zhaoyang.modify.activity.professor.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.pulltorefresh.PullToRefreshBase.Mode;
import genius.android.listview.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import genius.android.listview.pulltorefresh.PullToRefreshListView;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.adapter.CommentItemToHotAdapter;
import com.alnetix.zhaoyang.model.ArticleCommentInfo;
import com.alnetix.zhaoyang.model.Author;
import com.alnetix.zhaoyang.model.Reply;
import com.alnetix.zhaoyang.bean.CommentSubmitResponse;
import com.alnetix.zhaoyang.bean.CommentVO;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.modify.activity.professor.ProfessorDetailsActivity;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.alnetix.zhaoyang.net.WorkerComment;
import com.alnetix.zhaoyang.util.LoginStatusUtil;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.sb.framework.SB;
import com.sb.framework.SBQuery;
import com.sb.framework.base.TextWatcherForLimitLength;
import com.sb.framework.http.HttpCallback;
import com.sb.framework.utils.SBLog;
import com.sb.framework.utils.SBViewCompat;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProfessorCommentFragment extends Fragment
{
	// fragment 页面
	private View view;
	/**
	 * Reassigned from getActivity() in initViews and onResume; its getAid() supplies the id for
	 * every list load, every post and every count update.
	 */
	public ProfessorDetailsActivity activity;
	private String TAG = "ProfessorCommentFragment";
	/**
	 * True until the first list response is handled, so an empty first response shows the empty
	 * view even when it came from a pull-up.
	 */
	private boolean isFirstComingIn = true;
	/**
	 * Chooses append versus replace in commentListCallback; set true only by the pull-up listener,
	 * and reset to false after each successful response and by every full reload.
	 */
	private boolean isPullUpToRefresh = false;
	/**
	 * Sent unchanged as a request parameter with each list load.
	 */
	private String tord = "up";
	private PullToRefreshListView listView;
	private int pageSize = 10; // 每页条数
	/**
	 * Zero means the next load starts from the beginning; pull-up increments it, and getStartId
	 * resets it to zero when the list is empty.
	 */
	private int pageNow = 0; // 当前页码
	private TextView tv;
	private CommentItemToHotAdapter adapter;
	/**
	 * Row position from the last click or long press, one higher than the matching index in
	 * articleCommentInfoList; the submit callback uses currentPosition - 1 to find the replied
	 * author.
	 */
	private int currentPosition;
	/**
	 * Comment id read from the tapped row's tag; the popup actions and the dialog submit use
	 * whichever value was set last.
	 */
	private String commentId;
	private PopupWindow popupWindow;
	private View popupView;
	/**
	 * Row view from the last long press; a successful like updates the heart icon and the count on
	 * this view directly instead of reloading.
	 */
	private View selectedView;
	private AlertDialog commentDlg;
	private ImageView iv_coin_big;
	private TextView tv_coin_big;
	private FrameLayout fl_target;
	SBQuery q;
	/**
	 * Hot comments from the latest response, kept so commitComment can work out where the
	 * regular-comment title row sits.
	 */
	List<ArticleCommentInfo> listHots;
	Handler handler;
	/**
	 * Shared by refreshData and refreshMoreData, so the two kinds of load differ only in the start
	 * id and in isPullUpToRefresh.
	 */
	private BaseHttpCallback<CommentVO> commentListCallback = new BaseHttpCallback<CommentVO>(null)
	{
		@Override
		public void onSuccess(CommentVO t)
		{
			super.onSuccess(t);
			// The server total becomes the shared count, so the header text matches the server
			// after each successful load.
			CurrentArticleAgent.currentCommentCount = Integer.parseInt(t.total);
			tv.setText("共" + CurrentArticleAgent.currentCommentCount + "条");
			listView.onRefreshComplete();
			// Example of a first load with 2 hots and 3 items: [hot title, h1, h2, comment title,
			// i1, i2, i3], 7 rows. On a pull-up no title rows are added and the returned entries
			// are collected as they are.
			List<ArticleCommentInfo> list = new ArrayList<ArticleCommentInfo>();
			listHots = t.hots;
			List<ArticleCommentInfo> listItems = t.items;
			if (listHots != null)
			{
				for (int i = 0; i < listHots.size(); i++)
				{
					if (!isPullUpToRefresh && i == 0)
					{
						ArticleCommentInfo info = new ArticleCommentInfo();
						info.setId("1");
						info.setContent("热门评论");
						info.setAuthor(null);
						info.setReply(null);
						info.type = 0;// 分组标题
						list.add(info);
					}
					// Type 1 marks a normal comment row, as opposed to the type 0 title rows.
					listHots.get(i).type = 1;
					list.add(listHots.get(i));
				}
			}
			for (int i = 0; i < listItems.size(); i++)
			{
				if (!isPullUpToRefresh && i == 0)
				{
					ArticleCommentInfo info = new ArticleCommentInfo();
					info.setId("2");
					info.setContent("评论");
					info.setAuthor(null);
					info.setReply(null);
					info.type = 0;// 分组标题
					list.add(info);
				}
				listItems.get(i).type = 1;
				list.add(listItems.get(i));
			}
			if (SB.common.isNotEmpty(list)) {
				hasContent(true);// 是否有数据
				if (isPullUpToRefresh) {
					articleCommentInfoList.addAll(list);//上拉则追加
				} else {
					articleCommentInfoList = list;//否则覆盖
				}
			} else {
				// An empty response to the first load or a fresh reload shows the empty view. Empty
				// pull-up responses, such as the end of paging, keep the current list on screen.
				if (isFirstComingIn || !isPullUpToRefresh) {//第一次加载数组为空则没有数据
					hasContent(false);//是否有数据
					articleCommentInfoList = list;
					if (adapter != null) {
						adapter.notifyDataSetChanged(articleCommentInfoList);
					}
				}
			}
			isPullUpToRefresh = false;
			// The adapter is created for the first non-empty list and reused afterwards; the list
			// itself is passed on each update because the field may have just been replaced by a
			// new list.
			if (SB.common.isNotEmpty(articleCommentInfoList)) {
				if (adapter == null) {
					adapter = new CommentItemToHotAdapter(getActivity(), articleCommentInfoList);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged(articleCommentInfoList);
				}
			}
			isFirstComingIn = false;
		}

		@Override
		public void onFail(String info)
		{
			super.onFail(info);
			// A failure only stops the refresh indicator; the list, pageNow and the flags are left
			// as they were.
			listView.onRefreshComplete();
		}

		@Override
		public void onConnectWrong(String info)
		{
			super.onConnectWrong(info);
			listView.onRefreshComplete();
		}
	};
	private List<ArticleCommentInfo> articleCommentInfoList = new ArrayList<ArticleCommentInfo>();// 评论列表
	private View dialogOK = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_comment_layout, null);
		handler = new Handler();
		q = new SBQuery(view);
		initViews();
		return view;
	}

	private void initViews()
	{
		activity = (ProfessorDetailsActivity) getActivity();
		tv = (TextView) view.findViewById(R.id.tv_comment_num);
		tv.setText("共" + CurrentArticleAgent.currentCommentCount + "条");//显示评论的条数
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_listView);

		// BOTH enables pull-down to reload from the start and pull-up to load the next page.
		listView.setMode(Mode.BOTH);// 设置上拉和下拉
		listView.getLoadingLayoutProxy(false, true).setPullLabel("向上拉动可以加载更多");// 上拉布局显示的内容
		listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);

		// A long press opens the action popup and records the row, its position and the comment id
		// stored in the row tag under R.drawable.logo57; returning true consumes the press.
		listView.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				SB.common.i_am_cold();
				showPopupWindow();
				selectedView = view;
				currentPosition = position;
				commentId = (String) view.getTag(R.drawable.logo57);
				return true;
			}
		});

		// 单击事件打开评论框
		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
			{
				// 跳过分组标题项
				if (!articleCommentInfoList.get(position - 1).getContent().equals("热门评论") && !articleCommentInfoList.get(position - 1).getContent().equals("评论"))
				{
					currentPosition = position;
					commentId = (String) view.getTag(R.drawable.logo57);
					// Passing the list index lets the dialog build an "@nickname:" hint for the
					// reply.
					showCommentDialog(currentPosition - 1, commentId);
				}
			}
		});

		// 加载监听器
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				isPullUpToRefresh = false;
				pageNow = 0;// 重置页面
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// The flag must be set before the request so the callback appends instead of
				// replacing.
				isPullUpToRefresh = true;
				pageNow += 1;
				refreshMoreData();
			}
		});

		// The bottom field acts only as a button; -1 and "0" open the dialog for a new top-level
		// comment with no reply prefix.
		q.id(R.id.et_comment_new).focusable(false);//编辑框不可编辑
		q.id(R.id.et_comment_new).clicked(new OnClickListener()// 点击编辑框打开评论窗口
		{
			@Override
			public void onClick(View v)
			{
				showCommentDialog(-1, "0");
			}
		});

	}

	/**
	 * Picks the id after which the next page starts: "0" when the list is empty (also resetting
	 * pageNow) or when pageNow is 0, otherwise the id of the last row. Example: page 0 ends with
	 * id "57", a pull-up sets pageNow to 1 and the request starts after "57".
	 */
	private String getStartId() {
		String s;
		if (SB.common.isEmpty(articleCommentInfoList)) {
			pageNow = 0;
			s = "0";
		} else {
			if (pageNow == 0)
				s = "0";
			else {
				ArticleCommentInfo comment = articleCommentInfoList.get(articleCommentInfoList.size() - 1);
				s = comment.getId();
				SBLog.debug(comment.getContent());
			}
		}
		return s;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("评论页");
		activity = (ProfessorDetailsActivity) getActivity();
		// Every resume reloads from the start, replacing whatever list was shown.
		refreshData();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("评论页");
	}

	/**
	 * Full reload from start id "0"; resetting pageNow and the append flag makes the callback
	 * replace the list. Also used after a delete.
	 */
	public void refreshData()
	{
		pageNow = 0;// 重置
		isPullUpToRefresh = false;
		WorkerArticle.getCommentListForProfessor("获取活动评论列表：从头开始", activity.getAid(), "0", tord, pageSize + "", commentListCallback);
	}

	/**
	 * Loads the next page after the last shown row; pageNow must already be above zero or
	 * getStartId returns "0".
	 */
	public void refreshMoreData()
	{
		WorkerArticle.getCommentListForProfessor("获取活动评论列表：加载下一页", activity.getAid(), getStartId(), tord, pageSize + "", commentListCallback);
	}

	/**
	 * The popup is built once and reused, but its three click listeners are replaced on each show;
	 * they read commentId and selectedView at tap time, after the long-press handler has set them.
	 */
	private void showPopupWindow()
	{
		if (popupWindow == null)
		{
			popupView = View.inflate(activity, R.layout.long_click_popup_item, null);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and height of the content.
			popupWindow = new PopupWindow(popupView, -1, -2);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		View zanView = popupView.findViewById(R.id.tv_zan);
		View reportView = popupView.findViewById(R.id.tv_report);
		View deleteView = popupView.findViewById(R.id.tv_delete);
		zanView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				WorkerComment.zanCommentForPlay("赞评论", commentId, new HttpCallback<Boolean>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(Boolean t) {
						ToastUtils.showToast(getActivity(), "点赞成功");
						View item = selectedView;
						SBQuery q = new SBQuery(item);
						q.id(R.id.iv_zan).image(R.drawable.heart_hollow_red);
						// The new count is the displayed number plus one, e.g. "12" becomes "13";
						// Config then records the id as liked.
						int num = Integer.parseInt(q.id(R.id.tv_zan_num).textTrim());
						num++;
						q.id(R.id.tv_zan_num).text(String.valueOf(num));
						Config.addZannedComment(commentId);
						popupWindow.dismiss();
					}

					@Override
					public void onOffline() {
					}

					@Override
					public void onFail(String info) {
						ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.zan_fail));
					}

					@Override
					public void onConnectWrong(String info) {
						ToastUtils.showToast(getActivity(), info);
					}
				});
			}
		});
		reportView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		deleteView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				WorkerComment.deleteComment("删除评论", commentId, new HttpCallback<Boolean>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onOffline() {

					}

					@Override
					public void onFail(String info) {
						ToastUtils.showToast(getActivity(), info);
						popupWindow.dismiss();
					}

					@Override
					public void onSuccess(Boolean t) {
						ToastUtils.showToast(getActivity(), "删除成功");
						// The list is reloaded from the server, while the shared count is
						// decremented locally and pushed to the UI.
						refreshData();
						CurrentArticleAgent.currentCommentCount--;//评论数量减一
						CurrentArticleAgent.changeCommentCountOnUI(activity.getAid(), CurrentArticleAgent.currentCommentCount);//刷新界面上的评论数
						popupWindow.dismiss();
					}

					@Override
					public void onConnectWrong(String info) {
						ToastUtils.showToast(getActivity(), info);
					}
				});
			}
		});
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);//居底显示
	}

	// 对话框
	public void showCommentDialog(int commentIndex, String commentId)
	{

		// Builds a fresh, non-cancelable dialog on each call. commentIndex -1 means a new comment;
		// any other value indexes articleCommentInfoList to build the "@nickname:" hint. commentId
		// is handed to commitComment, where "0" marks a new comment.
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialgo_comment, null, true);
		// prepare dialog to be shown
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		commentDlg = builder.create();
		commentDlg.setView(view, 0, 0, 0, 0);// 无边距

		SBQuery q = new SBQuery(view);
		// Kept in a field so the submit callbacks can re-enable the button after a failure.
		dialogOK = q.id(R.id.iv_ok).getView();

		EditText commentEt = (EditText) view.findViewById(R.id.et_comment_content);
		final TextView charLenTv = (TextView) view.findViewById(R.id.tv_charLen);
		// The watcher gets a 300-character limit and reports each new length to the counter, e.g.
		// "42/300".
		commentEt.addTextChangedListener(new TextWatcherForLimitLength(commentEt)
		{
			@Override
			public int getLimitedLength()
			{
				return 300;
			}

			@Override
			public void onLengthChanged(int length)
			{
				charLenTv.setText(new StringBuilder().append(length).append("/300"));
			}
		});

		String prefixV = "";
		if (commentIndex == -1)
		{
			;
		}
		else
		{
			prefixV = "@" + articleCommentInfoList.get(commentIndex).getAuthor().getNickname() + ":";
			commentEt.setHint(prefixV + " | 评论（内容最多为300字）");
		}

		final String prefix = prefixV;
		q.id(R.id.iv_cancle).clicked(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				commentDlg.dismiss();
			}
		});// 隐藏
		q.id(R.id.iv_ok).clicked(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialogOK != null)
				{
					dialogOK.setEnabled(false);//禁用按钮防止重复提交
				}
				// Text is read from this dialog's field, and every occurrence of the reply prefix
				// is removed before the empty check, so text holding only "@name:" counts as empty
				// and re-enables the button.
				String content = q.id(R.id.et_comment_content).textTrim();
				content = content.replace(prefix, "");//去掉回复前缀
				if (SB.common.isEmpty(content))//空串
				{
					ToastUtils.showToast(getActivity(), "评论内容不能为空!");
					if (dialogOK != null)
					{
						dialogOK.setEnabled(true);
					}
					return;
				}
				commitComment(commentId, content);//提交评论
			}
		});
		commentDlg.setOnShowListener(new OnShowListener()
		{
			@Override
			public void onShow(DialogInterface arg0)
			{
				// The input method is toggled 300 ms after the dialog appears.
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						SBViewCompat.toggleInputMethod(getActivity());
					}
				}, 300);
			}
		});
		commentDlg.show();
	}

	// 提交评论
	private void commitComment(String commentId, final String content)
	{
		// commentId 为 "0" 表示新评论
		WorkerComment.commitCommentForProfessor("提交评论", activity.getAid(), content, commentId, new HttpCallback<CommentSubmitResponse>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onOffline() {
				ToastUtils.showToast(getActivity(), "请检查网络连接后再试！");
				if (dialogOK != null) {
					dialogOK.setEnabled(true);
				}
			}

			@Override
			public void onFail(String info) {
				ToastUtils.showToast(getActivity(), info);
				if (dialogOK != null) {
					dialogOK.setEnabled(true);
				}
			}

			@Override
			public void onSuccess(CommentSubmitResponse t) {
				activity.addRigthMessageNum(1);
				// When G.testSignin is set the animation shows +2, otherwise the awarded amount.
				// In either case the total from the response is saved to the current user, and any
				// exception in this block is swallowed.
				if (G.testSignin || (t.points != null && t.points.add > 0)) {
					try {
						postPlayCoinEffets(G.testSignin ? 2 : t.points.add);
						UserInfo u = UserInfo.currentUser();
						u.points_nums = t.points.total + "";
						u.save();
					} catch (Exception e) {
					}
				}
				boolean isNew;
				// Only the literal "0" marks a new comment. Both branches dismiss the dialog; a
				// new comment also clears the bottom entry field.
				if (SB.common.isNotEmpty(commentId) && commentId.equals("0")) {
					isNew = true;
				} else {
					isNew = false;
				}
				// 如果是新评论
				if (isNew) {
					q.id(R.id.et_comment_new).text("");
					commentDlg.dismiss();

				} else {
					commentDlg.dismiss();
				}
				ToastUtils.showToast(getActivity(), "评论回复成功！");
				String userId = "";
				String userName = "";
				String userSex = "";
				String member_icon = "";
				// When logged in, the inserted row's author comes from the stored user; otherwise
				// only the member name from the response is used.
				if (!LoginStatusUtil.isLogined()) {
					userName = t.member_name;
				} else {
					UserInfo ui = new UserInfo();
					ui.load();// 加载用户信息
					userId = ui.id;
					userName = ui.nickname;
					userSex = ui.sex;
					member_icon = ui.member_icon;
				}
				UserInfo user = new UserInfo();
				user.load();
				// A reply shows "回复" plus the coloured nickname of the row at currentPosition - 1,
				// then the text; a new comment shows only the text.
				ArticleCommentInfo c = new ArticleCommentInfo(t.id, isNew ? content : "回复<font color='#25b0e2'>" + articleCommentInfoList.get(currentPosition - 1).getAuthor().getNickname() + "</font>:" + content, "0", "-1", new Author(userId, userName, userSex, member_icon), new Reply(), 1);

				q.id(R.id.listview).visibility(View.VISIBLE);
				q.id(R.id.iv_empty).visibility(View.INVISIBLE);
				// 首次评论直接显示第一条
				if (SB.common.isEmpty(articleCommentInfoList)) {
					//list有没有东西
					articleCommentInfoList.add(0, c);
					// An empty list has nothing in an adapter yet, so a new adapter is attached
					// holding the single new row.
					adapter = new CommentItemToHotAdapter(getActivity(), articleCommentInfoList);
					listView.setAdapter(adapter);
				} else {
					if(listHots != null && listHots.size()>0){
						// The flattened list is [hot header, hots…, "评论" header, items…], so the
						// "评论" header sits at hots.size() + 1 and a new comment goes right after
						// it. Example: 3 hots put the header at index 4 and the insert at 5.
						// Without hots, the "评论" header is at 0 and the insert goes to 1. With no
						// regular comments yet, the new comment is appended at the end.
						articleCommentInfoList.add(Math.min(listHots.size() + 2, articleCommentInfoList.size()), c);
					}else{
						articleCommentInfoList.add(1, c);
					}
					adapter.notifyDataSetChanged(articleCommentInfoList);
				}
				//增加评论数量并且刷新界面
				CurrentArticleAgent.currentCommentCount++;
				// The count is raised locally instead of reloading, and CurrentArticleAgent pushes
				// it to the UI.
				CurrentArticleAgent.changeCommentCountOnUI(activity.getAid(), CurrentArticleAgent.currentCommentCount);
			}

			@Override
			public void onConnectWrong(String info) {
				ToastUtils.showToast(getActivity(), info);
				if (dialogOK != null) {
					dialogOK.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Switches between the list and the empty image; INVISIBLE keeps both in the layout.
	 */
	private void hasContent(boolean has) {
		if (has) {
			q.id(R.id.listview).visibility(View.VISIBLE);
			q.id(R.id.iv_empty).visibility(View.INVISIBLE);
		} else {
			q.id(R.id.listview).visibility(View.INVISIBLE);
			q.id(R.id.iv_empty).visibility(View.VISIBLE);
		}
	}

	/**
	 * Updates the count label when called from outside; before onCreateView has run there is no
	 * view, so the call does nothing.
	 */
	public void changeCommentCountOnUI(String articleId, int newCount)
	{
		// 如果视图还未创建，则返回，不更新了
		if (view == null)
		{
			return;
		}
		TextView v = (TextView) view.findViewById(R.id.tv_comment_num);
		if (v != null)
		{
			v.setText("共" + newCount + "条");
		}
	}

	// 延迟一秒播放积分动画
	protected void postPlayCoinEffets(final int add) {
		// Delays the coin animation by 1000 ms after a successful post.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				playCoinEffets(add);
			}
		}, 1000);
	}

	/**
	 * Sets the label to "+N" (e.g. add 5 gives "+5"), then runs a set that fades in over 500 ms
	 * and moves up 200 pixels over 1000 ms. fillAfter holds the end state until the end listener
	 * clears the animation and hides the frame again.
	 */
	protected void playCoinEffets(final int add) {
		boolean playEffect = G.playEffect;
		iv_coin_big = (ImageView) view.findViewById(R.id.iv_coin_big);
		fl_target = (FrameLayout) view.findViewById(R.id.fl_target);
		tv_coin_big = (TextView) view.findViewById(R.id.tv_coin_big);
		tv_coin_big.setTextColor(Color.argb(255, 0xfe, 0xd9, 0x36));
		fl_target.setVisibility(View.INVISIBLE);
		tv_coin_big.setText("+" + add);
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(500);
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -200);
		ta.setDuration(1000);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(aa);
		set.addAnimation(ta);
		set.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				fl_target.clearAnimation();
				fl_target.setVisibility(View.INVISIBLE);
			}
		});
		set.setFillAfter(true);
		fl_target.startAnimation(set);
	}
}
