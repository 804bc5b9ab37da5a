/*
 * Shows the comments for the item that HDDetailActivity identifies by getAid(). It loads them page
 * by page through WorkerArticle.getCommentListForPlay and sends new comments or replies through
 * WorkerComment.commitCommentForPlay. Both kinds of fetch share commentListCallback, which builds
 * one flat list with header rows of type 0 ahead of the hot comments and the ordinary comments
 * (type 1). The callback then replaces articleCommentInfoList, or appends to it when the fetch was
 * a pull-up. refreshData runs on every onResume and on pull-down, and pull-up requests the rows
 * after the last loaded id. After a successful submit, a locally built row is inserted, the shared
 * count goes up, and a coin animation may follow one second later.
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
import com.alnetix.zhaoyang.ui.HDDetailActivity;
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
import org.torbevo.lang.Lang;

public class PlayCommentFragment extends Fragment {

	private String TAG = "CommentFragment";

	/**
	 * Stays true until the first successful load, so only an empty first result switches to the
	 * empty view.
	 */
	private boolean isFirstComingIn = true;

	private PullToRefreshListView listView;
	private CommentItemToHotAdapter adapter;
	/**
	 * Decides whether the callback appends or replaces, and whether it adds header rows; it is
	 * reset after each successful response.
	 */
	private boolean isPullUpToRefresh = false;
	private String tord = "up";
	private int pageSize = 10;
	/**
	 * Zero means the first page; getStartId uses it to choose between "0" and the last loaded id.
	 */
	private int pageNow = 0;
	private TextView et_comment_new;

	private String commentId;
	/**
	 * This is a ListView position, so the code subtracts one wherever it uses it to index
	 * articleCommentInfoList.
	 */
	private int currentPosition;

	private View selectedView;

	// 评论条数
	private TextView tv;

	public HDDetailActivity activity;

	// 金币动画
	private FrameLayout fl_target;
	private ImageView iv_coin_big;
	private TextView tv_coin_big;
	private AlertDialog commentDlg;

	private BaseHttpCallback<CommentVO> commentListCallback = new BaseHttpCallback<CommentVO>() {
		@Override
		public void onFinish(boolean isSuccess, HttpProblem problem,
				ResponseModel resp, CommentVO t) {
			// Called before the success check so the refresh indicator stops on failures too.
			listView.onRefreshComplete();

			if (isSuccess) {
				// A non-numeric total throws NumberFormatException here, before any list work.
				CurrentArticleAgent.currentCommentCount = Integer
						.parseInt(t.total);
				tv.setText("共" + CurrentArticleAgent.currentCommentCount + "条");
				listView.onRefreshComplete();

				List<ArticleCommentInfo> list = new ArrayList<ArticleCommentInfo>();
				// Kept in a field because commitComment uses its size to place a new comment after
				// the hot section.
				listHots = t.hots;
				List<ArticleCommentInfo> listItems = t.items;

				if (listHots != null) {
					for (int i = 0; i < listHots.size(); i++) {
						// Header rows are added only on a first-page load, so appended pages do
						// not repeat the labels; for example, 2 hots and 3 items on refresh give
						// header, hot, hot, header and three items, which is 7 rows.
						if (!isPullUpToRefresh) {
							if (i == 0) {
								ArticleCommentInfo info = new ArticleCommentInfo();
								info.setId("1");
								info.setContent("热门评论");
								info.setAuthor(null);
								info.setReply(null);
								info.type = 0;
								list.add(info);
							}
						}

						listHots.get(i).type = 1;
						list.add(listHots.get(i));
					}
				}

				for (int i = 0; i < listItems.size(); i++) {
					if (!isPullUpToRefresh) {
						if (i == 0) {
							ArticleCommentInfo info = new ArticleCommentInfo();
							info.setId("2");
							info.setContent("评论");
							info.setAuthor(null);
							info.setReply(null);
							info.type = 0;
							list.add(info);
						}
					}
					listItems.get(i).type = 1;
					list.add(listItems.get(i));
				}

				if (Lang.isNotEmpty(list)) {
					hasContent(true);

					if (isPullUpToRefresh) {
						articleCommentInfoList.addAll(list);
					} else {
						// Replaces the reference, and the adapter receives the new list through
						// notifyDataSetChanged below.
						articleCommentInfoList = list;
					}
				} else {
					if (isFirstComingIn) {
						hasContent(false);
					}
				}

				isPullUpToRefresh = false;

				if (Lang.isNotEmpty(articleCommentInfoList)) {
					// The adapter is created lazily on the first non-empty data and reused after
					// that.
					if (adapter == null) {
						adapter = new CommentItemToHotAdapter(getActivity(),
								articleCommentInfoList);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged(articleCommentInfoList);
					}
				}
				isFirstComingIn = false;
			} else {
				HttpErrorHandler.notifyHttpError(problem, resp);
			}
		}
	};

	private List<ArticleCommentInfo> articleCommentInfoList = new ArrayList<ArticleCommentInfo>();

	private View iv_empty;
	private View view;
	List<ArticleCommentInfo> listHots;

	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private View findViewById(int id) {
		return view.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_comment_layout_for_play,
				null);
		handler = new Handler();

		iv_empty = findViewById(R.id.iv_empty);

		initViews();

		return view;
	}

	private void initViews() {
		activity = (HDDetailActivity) getActivity();

		tv = (TextView) view.findViewById(R.id.tv_comment_num);
		tv.setText("共" + CurrentArticleAgent.currentCommentCount + "条");

		listView = (PullToRefreshListView) view
				.findViewById(R.id.lv_listView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("向上拉动可以加载更多");
		listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header rows are recognised by their label text, so tapping one opens no dialog.
				if (!articleCommentInfoList.get(position - 1).getContent()
						.equals("热门评论")
						&& !articleCommentInfoList.get(position - 1)
								.getContent().equals("评论")) {
					currentPosition = position;
					// The comment id comes from the row's tag stored under the R.drawable.logo57
					// key.
					commentId = (String) view.getTag(R.drawable.logo57);

					showCommentDialog(currentPosition - 1, commentId);
				}

			}
		});
		// OnRefreshListener2 gives separate callbacks for pulling down and pulling up, which the
		// BOTH mode needs.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isPullUpToRefresh = false;
				pageNow = 0;
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isPullUpToRefresh = true;
				pageNow++;
				refreshMoreData();
			}

		});

		// 写新评论
		et_comment_new = (TextView) findViewById(R.id.et_comment_new);
		// Not focusable, so a tap opens the dialog instead of the keyboard.
		et_comment_new.setFocusable(false);
		et_comment_new.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Index -1 skips the nickname lookup, and id "0" makes commitComment treat the
				// text as a new top-level comment.
				showCommentDialog(-1, "0");
			}
		});
	}

	/**
	 * Returns "0" for the first page or an empty list, resetting pageNow in the empty case;
	 * otherwise it returns the last row's id, so with pageNow 2 and a last id of "87" it returns
	 * "87".
	 */
	private String getStartId() {
		String id = "0";
		if (Lang.isEmpty(articleCommentInfoList)) {
			pageNow = 0;
			id = "0";
		} else {
			if (pageNow == 0) {
				id = "0";
			} else {
				ArticleCommentInfo comment = articleCommentInfoList
						.get(articleCommentInfoList.size() - 1);
				id = comment.getId();
			}
		}

		return id;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("活动评论页"); // 统计页面
		activity = (HDDetailActivity) getActivity();
		// Runs on every resume, so paging always restarts from the first page.
		refreshData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("活动评论页");
	}

	/**
	 * 下拉刷新，和第一次获取数据用
	 */
	public void refreshData() {
		pageNow = 0;
		isPullUpToRefresh = false;
		// Always starts from id "0", and the page size is sent as the string "10".
		WorkerArticle.getCommentListForPlay("获取活动评论列表：从头开始", activity.getAid(), "0",
				tord, "" + pageSize, commentListCallback);
	}

	/**
	 * 上拉加载更多用
	 */
	public void refreshMoreData() {
		WorkerArticle.getCommentListForPlay("获取活动评论列表：加载下一页", activity.getAid(),
				getStartId(), tord, "" + pageSize, commentListCallback);
	}

	/**
	 * 弹出评论对话框
	 */
	public void showCommentDialog(int commentIndex, String commentId) {
		String nickName = "";
		// A reply reads the author of the chosen row; header rows have a null author but are
		// filtered out by the click handler.
		if (commentIndex >= 0) {
			nickName = articleCommentInfoList.get(commentIndex).getAuthor()
					.getNickname();
		}
		commentDlg = Promt.showCommentDialog(getActivity(), nickName,
				commentId, onCommentDialogClicked);

		// Kept so the failure path can enable the OK button again.
		dialogOK = commentDlg.findViewById(R.id.iv_ok);

	}

	Promt.OnCommentDialogClicked onCommentDialogClicked = new Promt.OnCommentDialogClicked() {
		@Override
		public void onOk(String content, String commentIdForReplyedComment) {
			commitComment(commentIdForReplyedComment, content);
		}
	};

	private View dialogOK = null;

	/**
	 * 提交评论或回复评论
	 */
	private void commitComment(final String commentId, final String content) {
		WorkerComment.commitCommentForPlay("提交评论", activity.getAid(), content,
				commentId, new BaseHttpCallback<CommentSubmitResponse>() {
					@Override
					public void onFinish(boolean isSuccess,
							HttpProblem problem, ResponseModel resp,
							CommentSubmitResponse t) {
						if (isSuccess) {
							// 在右侧面板设置消息条数
							activity.addRigthMessageNum(1);

							// The animation shows 2 coins when G.testSignin is set, otherwise the
							// points added by the server.
							if ((G.testSignin)
									|| (t.points != null && t.points.add > 0)) {
								try {
									postPlayCoinEffets(G.testSignin ? 2
											: t.points.add);

									UserInfo u = UserInfo.currentUser();
									// Any exception in this block is caught, so the list update
									// below still runs.
									u.points_nums = t.points.total + "";
									u.save();
								} catch (Exception e) {

								}

							}
							// Only the id "0" counts as a new comment; any other id is a reply.
							boolean isNew = (Lang.isNotEmpty(commentId)
									&& commentId.equals("0"));

							Author reply_Author = null;

							if (isNew) {
								// 发表新评论
								et_comment_new.setText("");
								commentDlg.dismiss();
							} else {
								commentDlg.dismiss();

								// The replied-to author comes from currentPosition, which is set
								// by the last item click.
								Author author = articleCommentInfoList.get(
										currentPosition - 1).getAuthor();

								reply_Author = new Author();
								reply_Author.setUid(author.getUid());
								reply_Author.setNickname(author.getNickname());
								reply_Author.replyContent = articleCommentInfoList
										.get(currentPosition - 1).getContent();
							}

							ToastUtils.showToast(getActivity(), "评论回复成功！");

							// 模拟一条回复评论

							UserInfo user = new UserInfo();
							user.load();

							String replyContent = t.content;
							String userId = "";
							String userName = "";
							String userSex = "";
							String userHead = "";
							// A logged-out user is shown with the name and icon returned by the
							// server; a logged-in user with the locally stored profile.
							if (!LoginStatusUtil.isLogined()) {
								userHead = t.member_icon;
								userName = t.member_name;
							} else {
								userId = user.id;
								userName = user.nickname;
								userSex = user.sex;
								userHead = user.member_icon;
							}

							// Uses the server id and the typed content; type 1 makes it an
							// ordinary row, and a reply carries the replied-to author.
							ArticleCommentInfo c = new ArticleCommentInfo(
									t.id, content, "0", "-1", new Author(
											userId, userName, userSex, userHead),
									isNew ? null : new Reply(reply_Author), 1);
							listView.setVisibility(View.VISIBLE);
							iv_empty.setVisibility(View.INVISIBLE);

							// When the list is empty a new adapter is created, since none may
							// exist yet.
							if (Lang.isEmpty(articleCommentInfoList)) {

								articleCommentInfoList.add(0, c);

								adapter = new CommentItemToHotAdapter(
										getActivity(), articleCommentInfoList);
								listView.setAdapter(adapter);
							} else {
								// With hots present the list starts with a header, the hots and a
								// second header, so index hots+2 is the first ordinary slot,
								// capped at the list size; for example, 3 hots in an 8-row list
								// gives index 5.
								if (listHots != null && listHots.size() > 0) {
									articleCommentInfoList
											.add(Math.min(listHots.size() + 2,
													articleCommentInfoList.size()), c);
								} else {
									// Without hots, index 1 is the slot just after the "评论"
									// header.
									articleCommentInfoList.add(1, c);
								}

								adapter.notifyDataSetChanged(articleCommentInfoList);
							}

							// Increments the shared count, then lets CurrentArticleAgent update
							// the displayed counts for this id.
							CurrentArticleAgent.currentCommentCount++;
							CurrentArticleAgent.changeCommentCountOnUI(
									activity.getAid(),
									CurrentArticleAgent.currentCommentCount);

						} else {
							// Enables the OK button again so the user can resend after a failed
							// request.
							if (dialogOK != null) {
								dialogOK.setEnabled(true);
							}
							HttpErrorHandler.notifyHttpError(problem, resp);
						}
					}
				});

	}

	/**
	 * 是否有评论。
	 */
	private void hasContent(boolean has) {
		if (has) {
			listView.setVisibility(View.VISIBLE);
			iv_empty.setVisibility(View.INVISIBLE);
		} else {
			listView.setVisibility(View.INVISIBLE);
			iv_empty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Does nothing until onCreateView has inflated the layout.
	 */
	public void changeCommentCountOnUI(String articleId, int newCount) {
		if (view == null)
			return;

		TextView v = (TextView) view.findViewById(R.id.tv_comment_num);
		if (v != null) {
			v.setText("共" + newCount + "条");
		}
	}

	/**
	 * 延迟显示金币动画
	 */

	protected void postPlayCoinEffets(final int add) {
		// The Runnable runs after 1000 ms on the looper of the thread that calls this method.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				playCoinEffets(add);
			}
		}, 1000);

	}

	protected void playCoinEffets(int add) {
		if (G.playEffect) {
		}

		iv_coin_big = (ImageView) view.findViewById(R.id.iv_coin_big);
		fl_target = (FrameLayout) view.findViewById(R.id.fl_target);
		tv_coin_big = (TextView) view.findViewById(R.id.tv_coin_big);
		tv_coin_big.setTextColor(Color.argb(255, 254, 217, 54));

		fl_target.setVisibility(View.INVISIBLE);
		tv_coin_big.setText("+" + add);

		// The coin fades in over 500 ms while moving up 200 pixels over 1000 ms; passing false to
		// AnimationSet lets each keep its own interpolator.
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(500);

		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -200);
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

		// Holds the end state until onAnimationEnd clears the animation and hides the frame.
		set.setFillAfter(true);

		fl_target.startAnimation(set);

	}

}
