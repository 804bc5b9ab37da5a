/*
 * Shows the comment list for the article whose id the hosting QADetailsActivity supplies, loaded
 * in pages through WorkerArticle.getCommentListForProfessor, with pull-down reloading from the
 * start and pull-up appending the next page. Both requests share one callback, which flattens hot
 * and regular comments into articleCommentInfoList, puts a header row before each group on a fresh
 * load, and then replaces or extends the list depending on isPullUpToRefresh. Tapping a non-header
 * row or the input field opens a comment dialog. Confirming it posts through
 * WorkerComment.commitCommentForProfessor, whose callback inserts the new comment locally, raises
 * the shared count in CurrentArticleAgent and may play a coin animation.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.adapter.CommentItemToHotAdapter;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.http.WorkerComment;
import com.alnetix.zhaoyang.model.ArticleCommentInfo;
import com.alnetix.zhaoyang.model.Author;
import com.alnetix.zhaoyang.model.CommentSubmitResponse;
import com.alnetix.zhaoyang.model.CommentVO;
import com.alnetix.zhaoyang.model.Reply;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.QADetailsActivity;
import com.alnetix.zhaoyang.util.LoginStatusUtil;
import com.alnetix.zhaoyang.util.Promt;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.JsonUtils;
import org.torbevo.lang.Lang;

public class ProfessorCommentFragment extends Fragment {
	
	/**
	 * Set by casting getActivity() in initViews and again in onResume, so the fragment must be
	 * hosted by a QADetailsActivity; it supplies the article id and the top-right counter.
	 */
	public QADetailsActivity activity;
		
	private String TAG = "ProfessorCommentFragment";
	private View view;
	private CommentItemToHotAdapter adapter;
	/**
	 * Holds a ListView position, which the code treats as one ahead of the matching index in
	 * articleCommentInfoList, hence the "- 1" wherever it indexes the list.
	 */
	private int currentPosition; // 记录当前点击ListView的哪一项
	private String commentId; // 每一项的commentId
	private View selectedView;
	private TextView tv; // 显示评论条数
	protected View iv_empty;
	private PullToRefreshListView listView;
	Handler handler;
	/**
	 * Only before the first successful response does an empty result switch to the empty image;
	 * later empty pages leave the rows already shown.
	 */
	private boolean isFirstComingIn = true;
	private FrameLayout fl_target;
	private TextView tv_coin_big;
	private ImageView iv_coin_big;

	/**
	 * Set by pull-up and cleared by refreshData and after each successful response; it decides
	 * append versus replace and whether header rows are added.
	 */
	private boolean isPullUpToRefresh = false;
	private String tord = "up";
	private int pageSize = 10;
	/**
	 * Zero means the first page; getStartId only uses the last row's id as a cursor when this is
	 * above zero.
	 */
	private int pageNow = 0;
	private BaseHttpCallback<CommentVO> commentListCallback = new BaseHttpCallback<CommentVO>() {
		@Override
		public void onFinish(boolean isSuccess, HttpProblem problem,
							 ResponseModel resp, CommentVO t) {

			// Runs before the success check, so the refresh indicator also stops when the request
			// fails.
			listView.onRefreshComplete();

			if (isSuccess) {
				// The total arrives as a string; a non-numeric value makes parseInt throw out of
				// the callback before the list is touched.
				CurrentArticleAgent.currentCommentCount = Integer.parseInt(t.total);
				tv.setText("共"+CurrentArticleAgent.currentCommentCount+"条");

				listView.onRefreshComplete();

				List<ArticleCommentInfo> list = new ArrayList<ArticleCommentInfo>();

				// Hots and items are converted by round-tripping through JSON. listHots is kept in
				// a field because commitComment uses its size to find where regular comments
				// begin.
				listHots = JsonUtils.getBeanList(JsonUtils.toJson(t.hots), ArticleCommentInfo.class);
				final List<ArticleCommentInfo> listItems = JsonUtils.getBeanList(JsonUtils.toJson(t.items), ArticleCommentInfo.class);


				if (listHots != null) {
					for (int i = 0; i < listHots.size(); i++) {
						// The header is added inside the loop at i == 0, so it appears only on
						// fresh loads and only when there is at least one hot. For example, 3 hots
						// and 4 items give header, 3 hots, header, 4 items: 9 rows.
						if(!isPullUpToRefresh && i == 0){
	                    	ArticleCommentInfo info = new ArticleCommentInfo();
	                    	info.setId("1");
	                    	info.setContent("热门评论");
	                    	info.setAuthor(null);
	                    	info.setReply(null);
	                    	info.type = 0;
	                    	list.add(info);
	                    }
						// Type 1 marks a normal comment row and type 0 a header row.
						listHots.get(i).type = 1;
                    	list.add(listHots.get(i));
					}
				}
				for(int i = 0; i < listItems.size(); i++){
					if(!isPullUpToRefresh&&i==0){
						ArticleCommentInfo info = new ArticleCommentInfo();
                    	info.setId("2");
                    	info.setContent("评论");
                    	info.setAuthor(null);
                    	info.setReply(null);
                    	info.type = 0;
                    	list.add(info);
					}
					listItems.get(i).type = 1;
					list.add(listItems.get(i));
				}

				if (Lang.isNotEmpty(list)) {
					hasContent(true);
										
					if (isPullUpToRefresh) {
						articleCommentInfoList.addAll(list);
					} else {
						
						// A fresh load swaps in the new list object, which is why the adapter is
						// later handed the current list rather than keeping its own reference.
						articleCommentInfoList = list;												
					}
				} else {
					if(isFirstComingIn){												
						hasContent(false);
					}
				}
				
				isPullUpToRefresh = false;
				
				// The adapter is created on the first non-empty data. After that, the overload of
				// notifyDataSetChanged receives the field, since it may now point to a different
				// list.
				if(Lang.isNotEmpty(articleCommentInfoList)){
                    if(adapter == null) {
                    	adapter = new CommentItemToHotAdapter(getActivity(), articleCommentInfoList);
                    	listView.setAdapter(adapter);
                    } else {
                    	adapter.notifyDataSetChanged(articleCommentInfoList);
                    }
                }
				isFirstComingIn = false;
			}
		}
	};

	/**
	 * Resolves ids inside the inflated layout, so it is only usable after onCreateView has set
	 * view.
	 */
	private View findViewById(int id) {
		return view.findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.fragment_comment_layout, null);

		handler = new Handler();

		iv_zan = (ImageView) findViewById(R.id.iv_zan);

		iv_empty = findViewById(R.id.iv_empty);
		initViews();
		return view;
	}

	private void initViews() {

		activity = ((QADetailsActivity)getActivity());

		tv = (TextView) view.findViewById(R.id.tv_comment_num);
		tv.setText("共" +CurrentArticleAgent.currentCommentCount+"条");

		listView = (PullToRefreshListView) view.findViewById(R.id.lv_listView);

		// BOTH enables pull-down and pull-up; the custom pull label is set only on the end
		// (pull-up) loading layout.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true)
		.setPullLabel("向上拉动可以加载更多");
		listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Header rows are recognised by their text, so tapping them opens nothing.
				if(!articleCommentInfoList.get(position - 1).getContent().equals("热门评论") && !articleCommentInfoList.get(position - 1).getContent().equals("评论")){
					currentPosition = position;
					// The comment id is read from the row view's tag stored under the key
					// R.drawable.logo57.
					commentId = (String) view.getTag(R.drawable.logo57);
					showCommentDialog(currentPosition - 1, commentId);
				}
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isPullUpToRefresh = false;
				pageNow = 0;
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {				
				isPullUpToRefresh = true;
				// The page counter is raised before the request, so getStartId sees a non-zero
				// page and sends the last row's id.
				pageNow++;
				refreshMoreData();
			}
		});

		et_comment_new = (TextView) findViewById(R.id.et_comment_new);
		et_comment_new.setFocusable(false);
		et_comment_new.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Index -1 skips the author lookup, and comment id "0" is what commitComment
				// treats as a new top-level comment rather than a reply.
				showCommentDialog(-1, "0");
			}
		});
	}

	/**
	 * Picks the cursor for the next page. An empty list resets pageNow and yields "0", page 0 also
	 * yields "0", and otherwise the id of the last row is returned.
	 */
	private String getStartId(){

		String pageId;

		if(Lang.isEmpty(articleCommentInfoList)){
			pageNow = 0;
			pageId = "0";
		}else {
			if(pageNow == 0){
				pageId = "0";
			}else {
				ArticleCommentInfo comment = articleCommentInfoList.get(articleCommentInfoList.size()-1);
				pageId = comment.getId();
			}
		}

		return pageId;
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("评论页");

		activity = ((QADetailsActivity)getActivity());

		// Every resume reloads from page 0, so pages appended earlier are replaced when the user
		// comes back.
		refreshData();
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("评论页");
	}

	public void refreshData(){
		pageNow = 0;
		isPullUpToRefresh = false;
		// Always starts from id "0" and requests pageSize rows, so the page is 10 unless pageSize
		// is changed.
		WorkerArticle.getCommentListForProfessor("获取活动评论列表：从头开始", activity.getAid(), "0", tord, pageSize+"", commentListCallback);
	}

	public void refreshMoreData(){
		WorkerArticle.getCommentListForProfessor("获取活动评论列表：加载下一页", activity.getAid(), getStartId(), tord, pageSize+"", commentListCallback);
	}

	List<ArticleCommentInfo> listHots;
	
	/**
	 * A non-negative index is a list index whose author nickname is shown in the dialog. The OK
	 * view is kept so a failed submit can re-enable it.
	 */
	public void showCommentDialog(int commentIndex,
			String commentId) {
		String name = "";
		if(commentIndex >= 0){
		 name =articleCommentInfoList.get(commentIndex).getAuthor().getNickname();
		
		}
		commentDlg = Promt.showCommentDialog(getActivity(),
				name, commentId, onCommentDialogClicked);
		
		dialogOK = commentDlg.findViewById(R.id.iv_ok);
	}
	
	Promt.OnCommentDialogClicked onCommentDialogClicked = new Promt.OnCommentDialogClicked (){
		@Override
		public void onOk(String content, String commentIdForReplyedComment) {
			commitComment(commentIdForReplyedComment, content);
		}
		
	};
	
	private AlertDialog commentDlg;

	private List<ArticleCommentInfo> articleCommentInfoList = new ArrayList<ArticleCommentInfo>();
	ImageView iv_zan;
	private TextView et_comment_new;
	
	/**
	 * The callback runs after the server answers; on success it updates counts, points and the
	 * local list without reloading from the server.
	 */
	private void commitComment(final String commentId,final String content){
		WorkerComment.commitCommentForProfessor("提交评论", activity.getAid(), content, commentId, new BaseHttpCallback<CommentSubmitResponse>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem,
								 ResponseModel resp, CommentSubmitResponse t) {
				
				if(isSuccess){
					//改变右上角条数
					activity.addRigthMessageNum(1);

					// Points are shown when test sign-in is on (animating 2) or the server reports
					// a positive gain. Any exception in scheduling the animation or saving the
					// user is caught so the list update below still runs.
					if(G.testSignin || (t.points!=null && t.points.add > 0)){

						try {
							postPlayCoinEffets(G.testSignin ? 2 : t.points.add);
							UserInfo u = UserInfo.currentUser();
							u.points_nums = "" + t.points.total;
							u.save();
						} catch (Exception e) {
						}
					}

					Author reply_Author = null;
					boolean isNew = false;
					if(Lang.isNotEmpty(commentId) && commentId.equals("0")){
						isNew = true;
					}

                    if (isNew) { // 发表新评论后清空输入框
                    	et_comment_new.setText("");
                    	commentDlg.dismiss();	
					}else{
						commentDlg.dismiss();
						// A reply depends on currentPosition from the last row tap, and copies
						// that row's author and text into the reply shown under the new comment.
						Author author = articleCommentInfoList.get(currentPosition - 1).getAuthor();
						reply_Author = new Author();
						reply_Author.setUid(author.getUid()) ;
						reply_Author.setNickname(author.getNickname());
						reply_Author.replyContent=  articleCommentInfoList.get(currentPosition - 1).getContent();					
					}
					
					ToastUtils.showToast(getActivity(),"评论回复成功！");
					
					String userId = "";

					String userSex = "";

					String member_icon = "";
					String userName = "";

					// A user who is not logged in gets name and icon from the response; a
					// logged-in user gets id, name, sex and icon from the stored UserInfo.
					if(!LoginStatusUtil.isLogined()){
						member_icon = t.member_icon;
						userName = t.member_name;
					}else {
						UserInfo user = new UserInfo();
						user.load();

						userId = user.id;
						userName = user.nickname;
						userSex = user.sex;
						member_icon = user.member_icon;
					}

					UserInfo user = new UserInfo();
					user.load();
									
					String pubTime = t.content;

					// Built with type 1 so the adapter draws it like a server-provided comment;
					// replies carry a Reply wrapping reply_Author.
					ArticleCommentInfo c = new ArticleCommentInfo(t.id, content, "0", "-1", new Author(userId, userName, userSex, member_icon), isNew ? null : new Reply(reply_Author), 1);
					
					listView.setVisibility(View.VISIBLE);
					iv_empty.setVisibility(View.INVISIBLE);
					
					// With no rows yet, a new adapter is created around the list that now holds
					// only this comment.
					if(Lang.isEmpty(articleCommentInfoList)){
						articleCommentInfoList.add(0, c);
						adapter = new CommentItemToHotAdapter(getActivity(),articleCommentInfoList);
						listView.setAdapter(adapter);
					} else{
						if(listHots != null && listHots.size() > 0){
							// A fresh page is laid out as the "热门评论" header, the hots, then the
							// "评论" header at index hots + 1. The new comment goes directly under
							// that header. For example, with 3 hots the "评论" header is at index 4
							// and the comment is inserted at 5. With no regular comments yet, the
							// new comment is appended at the end.
							articleCommentInfoList.add(Math.min(listHots.size() + 2, articleCommentInfoList.size()), c);
						} else {
							// Without hots, a fresh page starts with the regular-comment header at
							// index 0, so index 1 is directly under it.
							articleCommentInfoList.add(1, c);
						}
						adapter.notifyDataSetChanged(articleCommentInfoList);
					}
				
					// The shared count is raised locally and pushed to every screen showing it,
					// rather than re-read from the server.
					CurrentArticleAgent.currentCommentCount ++;
																
					CurrentArticleAgent.changeCommentCountOnUI(activity.getAid(), CurrentArticleAgent.currentCommentCount);
					
				}else {
					// On failure the dialog stays open and its OK button is enabled again so the
					// user can resend.
					if(dialogOK!=null)
						dialogOK.setEnabled(true);
					
					HttpErrorHandler.notifyHttpError(problem, resp);
				}
			}
		});
	}
	
	private View dialogOK = null;

	
	/**
	 * Switches between the list and the empty image; exactly one of them is visible after each
	 * call.
	 */
	private void hasContent(boolean has){
		if(has){
            listView.setVisibility(View.VISIBLE);
			iv_empty.setVisibility(View.INVISIBLE);
		}else{
			listView.setVisibility(View.INVISIBLE);
			iv_empty.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The article id is not used; the label is only updated once the layout exists.
	 */
	public void changeCommentCountOnUI(String articleId, int newCount){

        if (view != null) {
            TextView v = (TextView) findViewById(R.id.tv_comment_num);
            if (v != null)
                v.setText("共" + newCount + "条");
        }
	}
	
	protected void postPlayCoinEffets(final int add) {
		// Waits 1000 ms before the animation, using a Handler created on the thread that calls
		// this method.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				playCoinEffets(add);
			}
		}, 1000);
	}
	
	/**
	 * Shows "+add" in yellow on the target frame, fading in over 500 ms while moving up 200 pixels
	 * over 1000 ms. Fill-after holds the end state until onAnimationEnd clears the animation and
	 * hides the frame again.
	 */
	protected void playCoinEffets(int add) {
		if(G.playEffect) {
		}

		iv_coin_big = (ImageView) view.findViewById(R.id.iv_coin_big);
		fl_target = (FrameLayout) view.findViewById(R.id.fl_target);
		tv_coin_big = (TextView) view.findViewById(R.id.tv_coin_big);
		tv_coin_big.setTextColor(Color.argb(255, 254, 217, 54));
		fl_target.setVisibility(View.INVISIBLE);

		tv_coin_big.setText("+" + add);
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(500);
		TranslateAnimation ta = new TranslateAnimation(0.0f, 0.0f, 0.0f,
				-200.0f);
		ta.setDuration(1000);

		AnimationSet set = new AnimationSet(false);
		set.addAnimation(aa);
		set.addAnimation(ta);
		set.setAnimationListener(new Animation.AnimationListener() {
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
