/*
 * Shows and edits the comment list of the article open in the hosting BaseArticleDetailActivity.
 * Pull-down and onResume reload from the start through refreshData; pull-up pages on through
 * refreshMoreData. Both feed commentListCallback, which merges hot and normal comments into
 * articleCommentInfoList with text header rows and binds it to the adapter. Tapping a comment or
 * the new-comment bar opens a Promt dialog whose onOk calls commitComment, and that inserts the
 * posted comment locally. isPullUpToRefresh and pageNow are set before each request and read by
 * the shared callback, so each request must set them first. The comment count is also kept in
 * CurrentArticleAgent's static fields.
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
import com.alnetix.zhaoyang.ui.base.BaseArticleDetailActivity;
import com.alnetix.zhaoyang.util.Promt;
import com.alnetix.zhaoyang.util.ToastUtils;

import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.JsonUtils;
import org.torbevo.lang.Lang;

/**
 * 文章详情-评论-列表
 * 
 */
public class CommentFragment extends Fragment {
	private String TAG = "CommentFragment";

	/**
	 * Re-read from getActivity() in initViews and onResume; request methods read the article id
	 * from it.
	 */
	public BaseArticleDetailActivity activity;
	private View view;
	private PullToRefreshListView listView;

	/** 是否是第一次进来显示listview */
	private boolean isFirstComingIn = true;

	/** 是否是上拉刷新 */
	private boolean isPullUpToRefresh = false;

	/** 下次加载评论的模式。 */
	private String tord = "up";

	/** 评论列表，每页显示多少条举例。 */
	private int pageSize = 10;
	/** 评论列表，上拉刷新时，将要加载的项目的当前页。 */
	private int pageNow = 0;

	private CommentItemToHotAdapter adapter;
	/**
	 * Hot comments from the last successful load; commitComment uses its size to find where normal
	 * comments begin.
	 */
	List<ArticleCommentInfo> listHots;

	private FrameLayout fl_target;

	/** 评论展现的地方 */
	private TextView et_comment_new;
	/** 评论的布局 */
	private View ll_comment_new;

	/** 当前回复的评论id */
	private String commentId;
	/** 当前评论items的数组index */
	private int currentPosition;

	/** 评论列表上显示的数字 */
	private TextView tv;

	private ImageView iv_coin_big;
	private TextView tv_coin_big;

	/** 评论对话框 */
	private AlertDialog commentDlg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stores this instance in a static field of CurrentArticleAgent before any views exist.
		CurrentArticleAgent.commentFragment = this;
		view = inflater.inflate(R.layout.fragment_comment_layout, null);
		handler = new Handler();
		initViews();
		return view;
	}

	private View selectedView;

	private void initViews() {
		activity = (BaseArticleDetailActivity) getActivity();

		tv = (TextView) view.findViewById(R.id.tv_comment_num);
		// Shows the count already held in CurrentArticleAgent until the first load replaces it
		// with the server total.
		tv.setText("共" + CurrentArticleAgent.currentCommentCount + "条");
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_listView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("向上拉动可以加载更多");
		listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 判断是否是点击的热门评论这个文字。
				if (!articleCommentInfoList.get(position - 1).getContent().equals("热门评论")) {
					if (!articleCommentInfoList.get(position - 1).getContent().equals("评论")) {

						currentPosition = position;
						// The comment id comes from a tag the adapter puts on the row view, not
						// from the list entry.
						commentId = (String) view.getTag(R.drawable.logo57);
						showCommentDialog(currentPosition - 1, commentId);
					}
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
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isPullUpToRefresh = true;

				// 页码加一后加载下一页。
				pageNow++;
				refreshMoreData();
			}
		});

		et_comment_new = (TextView) view.findViewById(R.id.et_comment_new);
		et_comment_new.setFocusable(false);
		ll_comment_new = view.findViewById(R.id.ll_comment_new);
		ll_comment_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -1表示发表新的评论。
				showCommentDialog(-1, "0");
			}
		});
	}

	/**
	 * Returns the cursor for the next page, "0" meaning from the start. pageNow is only tested
	 * against zero and is never sent. With pageNow 2 and a 25-row list, the id of row 24 is sent.
	 */
	private String getStartId() {
		String s = null;
		if (Lang.isEmpty(articleCommentInfoList)) {
			// 如果列表是空的，那么就应该从头开始，并且页码也得是0。
			pageNow = 0;
			s = "0";
		} else if (pageNow == 0) {
			// 如果列表非空，且页码为零，也应该从头开始。否则，就将当前的列表中的最后的id传递过去。
			s = "0";
		} else {
			ArticleCommentInfo comment = articleCommentInfoList.get(articleCommentInfoList.size() - 1);
			s = comment.getId();
		}
		return s;
	}

	@Override
	public void onResume() {
		super.onResume();
		activity = (BaseArticleDetailActivity) getActivity();
		// Every resume reloads from the start, which drops any pages added by pull-up.
		refreshData();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// 刷新数据
	public void refreshData() {
		// Both resets must come before the request so the callback replaces the list and adds
		// header rows.
		pageNow = 0;
		isPullUpToRefresh = false;
		WorkerArticle.getCommentListByType("获取评论列表：从头开始", activity.getAid(), "0", tord, "" + pageSize, "1",
				commentListCallback);
	}

	// 加载更多评论
	public void refreshMoreData() {
		WorkerArticle.getCommentListByType("获取评论列表：加载下一页", activity.getAid(), getStartId(), tord, "" + pageSize, "1",
				commentListCallback);
	}

	// 显示提交评论的自定义对话框
	public void showCommentDialog(int commentIndex, String commentId) {
		// A negative index means a new top-level comment, so the dialog gets no nickname to reply
		// to.
		String nickname = "";
		if (commentIndex >= 0) {
			nickname = articleCommentInfoList.get(commentIndex).getAuthor().getNickname();
		}
		commentDlg = Promt.showCommentDialog(getActivity(), nickname, commentId, onCommentDialogClicked);

		// Kept so a failed submission can enable this view again.
		dialogOK = commentDlg.findViewById(R.id.iv_ok);
	}

	private void commitComment(final String commentId, final String content) {
		WorkerComment.commitComment("提交评论", activity.getAid(), content, commentId,
				new BaseHttpCallback<CommentSubmitResponse>() {
					@Override
					public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp,
							final CommentSubmitResponse t) {
						if (isSuccess) {
							// 数据层面更新自己的金币数
							if (G.testSignin || (t.points != null && t.points.add > 0)) {
								try {
									postPlayCoinEffets(G.testSignin ? 2 : t.points.add);

									UserInfo u = UserInfo.currentUser();
									u.points_nums = "" + t.points.total;
									u.save();
								} catch (Exception e) {
								}
							}

							// "0" marks a new comment. Any other id is a reply to the row saved by
							// the last item click in currentPosition.
							boolean isNew = Lang.isNotEmpty(commentId) && commentId.equals("0");
							// 添加评论项目
							Author author = null;
							Author reply_Author = null;
							if (isNew) {
								et_comment_new.setText("");
								commentDlg.dismiss();
							} else {
								commentDlg.dismiss();
								// The reply quotes the author and text of the comment that was
								// tapped.
								author = articleCommentInfoList.get(currentPosition - 1).getAuthor();

								reply_Author = new Author();
								reply_Author.setUid(author.getUid());
								reply_Author.setNickname(author.getNickname());
								reply_Author.replyContent = articleCommentInfoList.get(currentPosition - 1)
										.getContent();
							}

							ToastUtils.showToast(getActivity(), "评论回复成功！");

							String userId = "";
							String userSex = "";
							String userName = "";
							String member_icon = "";
							// Signed-up users are shown with their locally stored profile.
							// Otherwise the name and icon come from the server response.
							if (!UserInfo.isSignup()) {
								userName = t.member_name;
								member_icon = t.member_icon;
							} else {
								UserInfo user = new UserInfo();
								user.load();
								userId = user.id;
								userName = user.nickname;
								userSex = user.sex;
								member_icon = user.member_icon;
							}

							ArticleCommentInfo c = new ArticleCommentInfo(t.id, content, "0", "-1", new Author(userId,
									userName, userSex, member_icon), isNew ? null : new Reply(reply_Author), 1);

							// 显示列表，并把新评论插入到列表中
							listView.setVisibility(View.VISIBLE);
							view.findViewById(R.id.iv_empty).setVisibility(View.INVISIBLE);
							// An empty list gets its first row and a new adapter, since the
							// adapter may not have been created yet.
							if (Lang.isEmpty(articleCommentInfoList)) {
								articleCommentInfoList.add(0, c);
								adapter = new CommentItemToHotAdapter(getActivity(), articleCommentInfoList);
								listView.setAdapter(adapter);
							} else {
								if (listHots != null && listHots.size() > 0) {
									// The new comment goes right below the "评论" header. With 3 hot
									// comments the rows are header, 3 hots, header, so index 3 + 2
									// = 5. The index is capped at the list size.
									articleCommentInfoList.add(Math.min(listHots.size() + 2,
											articleCommentInfoList.size()), c);
								} else {
									// Without hot comments, index 0 is the "评论" header, so the
									// comment goes in at 1.
									articleCommentInfoList.add(1, c);
								}
								adapter.notifyDataSetChanged(articleCommentInfoList);
							}

							// The local count grows by one without a reload; the next successful
							// load sets it from the server total.
							CurrentArticleAgent.currentCommentCount++;
							CurrentArticleAgent.changeCommentCountOnUI(activity.getAid(),
									CurrentArticleAgent.currentCommentCount);

						} else {
							// Enables the dialog's OK view again so the user can retry.
							if (dialogOK != null)
								dialogOK.setEnabled(true);

							HttpErrorHandler.notifyHttpError(problem, resp);
						}
					}
				});
	}

	/**
	 * Shared by both loads; isPullUpToRefresh, set before each request, decides whether rows
	 * replace or extend the list.
	 */
	private BaseHttpCallback<CommentVO> commentListCallback = new BaseHttpCallback<CommentVO>() {
		@Override
		public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, CommentVO t) {
			if (isSuccess) {
				// t.total must be a numeric string, or parseInt throws.
				CurrentArticleAgent.currentCommentCount = Integer.parseInt(t.total);
				tv.setText("共" + CurrentArticleAgent.currentCommentCount + "条");
				listView.onRefreshComplete();
				List<ArticleCommentInfo> list = new ArrayList<ArticleCommentInfo>();
				// Hots and items are turned back into ArticleCommentInfo lists by a JSON round
				// trip.
				listHots = JsonUtils.getBeanList(JsonUtils.toJson(t.hots), ArticleCommentInfo.class);
				List<ArticleCommentInfo> listItems = JsonUtils.getBeanList(JsonUtils.toJson(t.items), ArticleCommentInfo.class);

				// Header rows (type 0, ids "1" and "2") are added only on a full reload, each just
				// before its section's first comment; pull-up pages add plain rows.
				if (!isPullUpToRefresh && listHots != null) {
					for (int i = 0; i < listHots.size(); i++) {
						if (!isPullUpToRefresh && i == 0) {
							ArticleCommentInfo info = new ArticleCommentInfo();
							info.setId("1");
							info.setContent("热门评论");
							info.setAuthor(null);
							info.setReply(null);
							info.type = 0;
							list.add(info);
						}
						listHots.get(i).type = 1;
						list.add(listHots.get(i));
					}
				}

				for (int i = 0; i < listItems.size(); i++) {
					if (!isPullUpToRefresh && i == 0) {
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
				/** 是否有内容。 */
				if (Lang.isNotEmpty(list)) {
					hasContent(true);
					if (isPullUpToRefresh) {
						articleCommentInfoList.addAll(list);
					} else {
						// A full reload swaps in a new list object, so the adapter gets it through
						// notifyDataSetChanged.
						articleCommentInfoList = list;
					}
				} else {
					// 空数据情况只有在第一次进来时来处理。
					if (isFirstComingIn)
						hasContent(false);
				}

				// Cleared so the next response is treated as a full reload unless pull-up sets it
				// again.
				isPullUpToRefresh = false;

				if (Lang.isNotEmpty(articleCommentInfoList)) {
					if (adapter == null) {
						adapter = new CommentItemToHotAdapter(getActivity(), articleCommentInfoList);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged(articleCommentInfoList);
					}
				}

				isFirstComingIn = false;
			} else {
				HttpErrorHandler.notifyHttpError(problem, resp);
			}

			// Stops the refresh indicator on both success and failure.
			listView.onRefreshComplete();
		}
	};
	/** 评论的集合 */
	private List<ArticleCommentInfo> articleCommentInfoList = new ArrayList<ArticleCommentInfo>();

	private View dialogOK = null;
	Promt.OnCommentDialogClicked onCommentDialogClicked = new Promt.OnCommentDialogClicked() {
		@Override
		public void onOk(String content, String commentId) {
			commitComment(commentId, content);
		}
	};

	// 有内容：显示list
	private void hasContent(boolean has) {
		if (has) {
			// The list and the iv_empty image are shown one at a time.
			listView.setVisibility(View.VISIBLE);
			view.findViewById(R.id.iv_empty).setVisibility(View.INVISIBLE);
		} else {
			listView.setVisibility(View.INVISIBLE);
			view.findViewById(R.id.iv_empty).setVisibility(View.VISIBLE);
		}
	}

	public void changeCommentCountOnUI(String articleId, int newCount) {
		// Does nothing until onCreateView has inflated the layout.
		if (view != null) {
			TextView v = (TextView) view.findViewById(R.id.tv_comment_num);
			if (v != null) {
				v.setText("共" + newCount + "条");
			}
		}
	}

	//////////// 积分效果 ///////////////////////
	protected void postPlayCoinEffets(final int add) {
		// Starts the coin animation a second after the submit response.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				playCoinEffets(add);
			}
		}, 1000L);
	}

	protected void playCoinEffets(final int add) {
		if (G.playEffect) {
		}

		// The views are looked up on each call, not cached from initViews.
		iv_coin_big = (ImageView) view.findViewById(R.id.iv_coin_big);
		fl_target = (FrameLayout) view.findViewById(R.id.fl_target);
		tv_coin_big = (TextView) view.findViewById(R.id.tv_coin_big);
		tv_coin_big.setTextColor(Color.argb(0xFF, 0xFE, 0xD9, 0x36));

		// The frame starts hidden, and the animation draws it from fully transparent. Over 500 ms
		// it fades in, and over 1000 ms it rises 200 px.
		fl_target.setVisibility(View.INVISIBLE);
		tv_coin_big.setText("+" + add);

		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(500L);

		TranslateAnimation ta = new TranslateAnimation(0.0f, 0f, 0.0f, -200f);
		ta.setDuration(1000L);
		// false lets each animation keep its own interpolator.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(aa);
		set.addAnimation(ta);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fl_target.clearAnimation();
				fl_target.setVisibility(View.INVISIBLE);
			}
		});

		// Holds the last frame until onAnimationEnd clears the animation and hides the frame
		// again.
		set.setFillAfter(true);
		fl_target.startAnimation(set);
	}

}
