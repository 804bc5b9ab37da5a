/*
 * Shows the comment list for the activity held by PlayDetailActivity, with pull-down reload,
 * pull-up paging, a long-press popup to like or delete a comment, and a dialog to post or reply.
 * refreshData and refreshMoreData send requests that all land in commentListCallback, which merges
 * hot and regular comments, plus header rows, into articleCommentInfoList and passes that list to
 * CommentItemToHotAdapter. Click handlers store commentId, currentPosition and selectedView, and
 * later popup, dialog and network callbacks read those fields. The comment count lives in
 * CurrentArticleAgent.currentCommentCount: a successful post adds the new row in place, while a
 * delete reloads the list from the start.
 */
package com.alnetix.zhaoyang.fragment;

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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.alnetix.zhaoyang.net.WorkerComment;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.util.UIMgmr;
import com.sb.framework.SB;
import com.sb.framework.SBQuery;
import com.sb.framework.base.TextWatcherForLimitLength;
import com.sb.framework.http.HttpCallback;
import com.sb.framework.utils.SBLog;
import com.sb.framework.utils.SBViewCompat;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by PlayDetailActivity: initViews and onResume cast getActivity() to it, and any
 * other host throws ClassCastException.
 */
public class PlayCommentFragment extends Fragment {

	/**
	 * Reassigned in initViews and onResume; its getAid() value goes with every list, post and
	 * count-update call.
	 */
	public PlayDetailActivity activity;
	private String TAG = "CommentFragment";

	private TextView tv;

	private PullToRefreshListView listView;

	private PopupWindow popupWindow;

	private View popupView;

	/**
	 * Row view that was last long-pressed; a successful like updates the heart icon and count on
	 * this view directly, with no reload.
	 */
	private View selectedView;

	/**
	 * Read from the tapped row's tag under the key R.drawable.logo57; the popup's like and delete
	 * handlers and the reply dialog all use whatever value is here when they run.
	 */
	private String commentId;

	private boolean isFirstComingIn = true;

	// 当前被选中item的position
	private int currentPosition;

	private View view;

	/**
	 * Set by pull-up before a page request; commentListCallback reads it to choose append over
	 * replace and to skip header rows, then resets it to false.
	 */
	private boolean isPullUpToRefresh = false;

	// 排序类型
	private String tord = "up";

	private int pageSize = 10;
	/**
	 * getStartId only checks this against zero: 0 asks the server for the first page, and any
	 * other value sends the id of the last loaded row as the cursor.
	 */
	private int pageNow = 0;

	private CommentItemToHotAdapter adapter;

	/**
	 * Shared by refreshData and refreshMoreData, so each response is told apart only by
	 * isPullUpToRefresh at the moment it arrives.
	 */
	private BaseHttpCallback<CommentVO> commentListCallback = new BaseHttpCallback<CommentVO>(
			null) {

		@Override
		public void onSuccess(CommentVO t) {
			super.onSuccess(t);
			// The server's total replaces the local count; a total that is not numeric throws
			// NumberFormatException before the list is touched.
			CurrentArticleAgent.currentCommentCount = Integer
					.parseInt(t.total);
			tv.setText("共" + CurrentArticleAgent.currentCommentCount + "条");
			listView.onRefreshComplete();
			List<ArticleCommentInfo> list = new ArrayList<ArticleCommentInfo>();
			listHots = t.hots;
			List<ArticleCommentInfo> listItems = t.items;
			if (listHots != null) {
				for (int i = 0; i < listHots.size(); i++) {
					// On a reload, a header row with id "1", text "热门评论" and type 0 goes before
					// the first hot comment; real comments get type 1. onItemClick recognises
					// headers by this text.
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
			// With both lists non-empty, a reload builds [热门评论, hots…, 评论, items…], and a pull-up
			// appends hots and items with no headers.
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
			/**
			 * 显示暂无数据的界面
			 */
			if (SB.common.isNotEmpty(list)) {
				// Shows the list and hides the empty image before the rows are stored.
				hasContent(true);
				if (isPullUpToRefresh)
					articleCommentInfoList.addAll(list);
				else
					articleCommentInfoList = list;
			} else {
				// on a refresh
				if (!isPullUpToRefresh) {
					// An empty reload clears the rows and shows the empty image; an empty pull-up
					// page leaves everything as it was.
					articleCommentInfoList = list;
					if (adapter != null)
						adapter.notifyDataSetChanged(articleCommentInfoList);
					hasContent(false);
				}
			}
			// Reset here so the next response counts as a reload unless another pull-up sets the
			// flag again.
			isPullUpToRefresh = false;
			/**
			 * 更新Adapter
			 */
			if (SB.common.isNotEmpty(articleCommentInfoList)) {
				// The adapter is created on the first non-empty result and fed the current list
				// after that; an empty list never creates it.
				if (adapter == null) {
					adapter = new CommentItemToHotAdapter(getActivity(),
							articleCommentInfoList);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged(articleCommentInfoList);
				}
			}
			isFirstComingIn = false;
		}

		@Override
		public void onFail(String info) {
			super.onFail(info);
			listView.onRefreshComplete();
		}

		@Override
		public void onConnectWrong(String info) {
			super.onConnectWrong(info);
			listView.onRefreshComplete();
		}

	};
	private List<ArticleCommentInfo> articleCommentInfoList = new ArrayList<ArticleCommentInfo>();
	/**
	 * Holds the hot comments of the latest response; commitComment uses their count to find where
	 * to insert a new comment.
	 */
	List<ArticleCommentInfo> listHots;
	private TextView tv_coin_big;
	private ImageView iv_coin_big;
	private FrameLayout fl_target;
	SBQuery q;
	/**
	 * OK button of the most recent comment dialog. It is disabled while a submit runs and enabled
	 * again after empty input or any failed submit.
	 */
	private View dialogOK = null;
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_comment_layout_for_play,
				null);
		// Used only to delay the keyboard toggle once the comment dialog is shown.
		handler = new Handler();
		q = new SBQuery(view);
		initViews();
		return view;
	}

	private void initViews() {
		activity = (PlayDetailActivity) getActivity();
		tv = (TextView) view.findViewById(R.id.tv_comment_num);
		tv.setText("共" + CurrentArticleAgent.currentCommentCount + "条");
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_listView);
		// BOTH turns on pull-down, which reloads from page 0, and pull-up, which loads the next
		// page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("向上拉动可以加载更多");
		listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.getRefreshableView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View viewer, int position, long id) {
						SB.common.i_am_cold();
						// The popup opens before selectedView and commentId are set, which works
						// because its handlers read these fields only when tapped.
						showPopupWindow();
						selectedView = viewer;
						currentPosition = position;
						commentId = (String) viewer.getTag(R.drawable.logo57);
						return true;
					}
				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View viewer,
					int position, long id) {
				// The pull-to-refresh list places its own header at position 0, so position - 1
				// indexes articleCommentInfoList. A row whose text equals a header label is
				// ignored, so it can't be replied to.
				if (articleCommentInfoList.get(position - 1).getContent()
						.equals("热门评论")
						|| articleCommentInfoList.get(position - 1)
								.getContent().equals("评论")) {
				} else {
					currentPosition = position;
					commentId = (String) viewer.getTag(R.drawable.logo57);
					showCommentDialog(currentPosition - 1, commentId);
				}

			}
		});

		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Clears the paging state here, and refreshData clears it again.
				isPullUpToRefresh = false;
				pageNow = 0;
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isPullUpToRefresh = true;
				// A non-zero pageNow makes getStartId use the last loaded row's id, not "0".
				pageNow += 1;
				refreshMoreData();
			}
		});
		// Not focusable, so a tap goes to the click listener, which checks login before opening
		// the dialog; no text is typed into this field.
		q.id(R.id.et_comment_new).focusable(false);
		q.id(R.id.et_comment_new).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserInfo user = new UserInfo();
				user.load();
				if (!user.isLogin()) {
					UIMgmr.toFastLoginFromCommentList(getActivity());
				} else {
					// -1 for the index and "0" for the id mark a new top-level comment rather than
					// a reply.
					showCommentDialog(-1, "0");
				}
			}
		});
	}

	/*
	 * 根据当前状况，获取应该上行拉取的起始id
	 * */
	private String getStartId() {
		// Example: after a reload whose last row is a comment with id "57", a pull-up sends "57".
		// An empty list resets pageNow and sends "0".
		String s;
		if (SB.common.isEmpty(articleCommentInfoList)) {
			pageNow = 0;
			s = "0";
		} else {
			if (pageNow == 0) {
				s = "0";
			} else {
				ArticleCommentInfo comment = articleCommentInfoList
						.get(articleCommentInfoList.size() - 1);
				s = comment.getId();
				SBLog.debug(comment.getContent());
			}
		}
		return s;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("活动评论页");
		activity = (PlayDetailActivity) getActivity();
		// Reloads on every resume, so the list is fetched again when the user comes back from the
		// login screen.
		refreshData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("活动评论页");
	}

	public void refreshData() {
		pageNow = 0;
		isPullUpToRefresh = false;
		// Start id "0" with the tord sort order and pageSize sent as the string "10".
		WorkerArticle.getCommentListForPlay("获取活动评论列表：从头开始", activity.getAid(),
				"0", tord, pageSize + "", commentListCallback);
	}

	public void refreshMoreData() {
		WorkerArticle.getCommentListForPlay("获取活动评论列表：加载下一页", activity.getAid(),
				getStartId(), tord, pageSize + "", commentListCallback);
	}

	private void showPopupWindow() {
		// The popup and its view are built once and reused on later long-presses.
		if (popupWindow == null) {
			popupView = View.inflate(activity,
					R.layout.long_click_popup_item, null);
			popupWindow = new PopupWindow(popupView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		View zanView = popupView.findViewById(R.id.tv_zan);
		View reportView = popupView.findViewById(R.id.tv_report);
		View deleteView = popupView.findViewById(R.id.tv_delete);
		// The like, report and delete listeners are set again on every show, replacing the earlier
		// ones; each reads commentId and selectedView when clicked.
		zanView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WorkerComment.zanCommentForPlay("赞评论", commentId,
						new HttpCallback<Boolean>() {
							@Override
							public void onSuccess(Boolean t) {
								// 赞评论成功的提示
								ToastUtils.showToast(getActivity(), "点赞成功");

								// 更新UI
								View item = selectedView;
								SBQuery q = new SBQuery(item);
								q.id(R.id.iv_zan).image(
										R.drawable.heart_hollow_red);

								// Example: a count showing "7" becomes "8". Text that is not an
								// integer throws NumberFormatException.
								int num = Integer.parseInt(q
										.id(R.id.tv_zan_num).textTrim());
								q.id(R.id.tv_zan_num).text("" + (num + 1));

								// 更新本地文件
								Config.addZannedComment(commentId);

								popupWindow.dismiss();
							}

							@Override
							public void onStart() {
							}

							@Override
							public void onOffline() {
							}

							@Override
							public void onFail(String info) {
								// On failure the popup stays open and only a toast is shown.
								ToastUtils.showToast(getActivity(),
										getActivity().getResources().getString(
												R.string.zan_fail));
							}

							@Override
							public void onConnectWrong(String info) {
								ToastUtils.showToast(getActivity(), info);
							}
						});
			}
		});

		reportView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// TODO 举报评论
			}
		});

		deleteView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WorkerComment.deleteComment("删除评论", commentId,
						new HttpCallback<Boolean>() {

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
								// 删除当前评论
								refreshData();
								// 评论数减一
								CurrentArticleAgent.currentCommentCount -= 1;

								// Lowers the count by one and passes the new value to
								// CurrentArticleAgent for display, in parallel with the reload
								// started above.
								CurrentArticleAgent.changeCommentCountOnUI(
										activity.getAid(),
										CurrentArticleAgent.currentCommentCount);
								popupWindow.dismiss();
							}

							@Override
							public void onConnectWrong(String info) {
								ToastUtils.showToast(getActivity(), info);
							}
						});
			}
		});
		// Anchored to the fragment's root view at the bottom, full width.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	private AlertDialog commentDlg;

	public void showCommentDialog(int commentIndex, String commentId) {
		// This local view and the local q below shadow the fragment's fields, so the dialog's
		// buttons work on the dialog's own widgets.
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialgo_comment, null, true);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		// Not cancelable, so the dialog closes only through its cancel button or after a
		// successful submit.
		commentDlg = builder.create();
		commentDlg.setView(view, 0, 0, 0, 0);

		SBQuery q = new SBQuery(view);

		dialogOK = q.id(R.id.iv_ok).getView();

		final EditText commentEt = (EditText) view
				.findViewById(R.id.et_comment_content);
		final TextView charLenTv = (TextView) view.findViewById(R.id.tv_charLen);
		// Limits the text to 300 characters and shows the live count, for example "42/300".
		commentEt.addTextChangedListener(new TextWatcherForLimitLength(
				commentEt) {
			@Override
			public int getLimitedLength() {
				return 300;
			}

			@Override
			public void onLengthChanged(int len) {
				charLenTv.setText(len + "/300");
			}
		});

		String prefixV = "";
		// For a reply, the hint gets the target author's "@nickname:" prefix, looked up by the
		// list index passed in.
		if (commentIndex != -1) {
			prefixV = "@"
					+ articleCommentInfoList.get(commentIndex).getAuthor()
							.getNickname() + ":";
			commentEt.setHint(prefixV + " | 评论（内容最多为300字）");
		}
		final String prefix = prefixV;

		q.id(R.id.iv_cancle).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commentDlg.dismiss();
			}
		});
		q.id(R.id.iv_ok).clicked(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogOK != null) {
					// Disabled first so repeated taps can't send the same comment twice while the
					// request runs.
					dialogOK.setEnabled(false);
				}
				String content = q.id(R.id.et_comment_content).textTrim();
				// Removes every copy of the reply prefix from the text; with an empty prefix the
				// text is unchanged.
				content = content.replace(prefix, "");
				if (SB.common.isEmpty(content)) {
					ToastUtils.showToast(getActivity(), "评论内容不能为空!");
					if (dialogOK != null) {
						dialogOK.setEnabled(true);
					}
					return;
				}
				commitComment(commentId, content);
			}
		});
		commentDlg.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// Toggles the soft keyboard 300 ms after the dialog appears.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						SBViewCompat.toggleInputMethod(getActivity());

					}
				}, 300);
			}
		});
		commentDlg.show();
	}

	private void commitComment(final String commentId, final String content) {
		WorkerComment.commitCommentForPlay("提交评论", activity.getAid(), content,
				commentId, new HttpCallback<CommentSubmitResponse>() {
					@Override
					public void onSuccess(CommentSubmitResponse t) {
						activity.addRigthMessageNum(1);
						// Runs when the server reports points added, or always when G.testSignin
						// is set, which plays a +2 effect.
						if (G.testSignin
								|| (t.points != null && t.points.add > 0)) {
							// 触发加币特效

							try {
								// If points is null on the test path, the effect is already
								// scheduled before t.points.total throws, and the catch skips
								// saving the user's points.
								postPlayCoinEffets(G.testSignin ? 2
										: t.points.add);
								UserInfo u = UserInfo.currentUser();
								u.points_nums = "" + t.points.total;
								u.save();
							} catch (Exception e) {

							}
						}
						boolean isNew;
						// "0" is the id showCommentDialog receives for a new top-level comment;
						// any other id makes this a reply.
						if (SB.common.isNotEmpty(commentId)
								&& commentId.equals("0")) {
							isNew = true;
						} else {
							isNew = false;
						}
						if (isNew) {
							// For a new comment, the fragment's entry field is cleared too.
							q.id(R.id.et_comment_new).text("");
							commentDlg.dismiss();
						} else {
							commentDlg.dismiss();
						}
						ToastUtils.showToast(getActivity(), "评论回复成功！");
						UserInfo user = new UserInfo();
						user.load();
						// A reply's text gets "回复" and the replied-to author's nickname in a
						// colored font tag. The row is found through currentPosition - 1, which
						// the last item click set.
						ArticleCommentInfo c = new ArticleCommentInfo(
								t.id,
								isNew ? content
										: ("回复<font color='#25b0e2'>"
												+ articleCommentInfoList.get(
														currentPosition - 1)
														.getAuthor()
														.getNickname() + "</font>:" + content),
								"0", "-1", new Author(user.id, user.nickname,
										user.sex, user.member_icon),
								new Reply(), 1);

						// Shows the list and hides the empty image, since the list is no longer
						// empty after this insert.
						q.id(R.id.listview).visibility(View.VISIBLE);
						q.id(R.id.iv_empty).visibility(View.INVISIBLE);

						// With no rows yet, the new comment becomes the only row, with no header,
						// and a fresh adapter is set.
						if (SB.common.isEmpty(articleCommentInfoList)) {
							articleCommentInfoList.add(0, c);
							adapter = new CommentItemToHotAdapter(getActivity(),
									articleCommentInfoList);
							listView.setAdapter(adapter);
						} else {
							if (listHots != null && listHots.size() > 0) {
								// With hot comments the list is laid out as the "热门评论" header, the
								// hots, then the "评论" header, so the newest regular comment goes
								// at hots + 2. For example, with 3 hots the headers sit at 0 and 4
								// and the new comment at 5. Without hots the list starts with the
								// "评论" header, so the new comment goes at index 1. With no regular
								// comments yet, the new comment is appended at the end.
								articleCommentInfoList.add(Math.min(listHots.size() + 2,
										articleCommentInfoList.size()), c);
							} else {
								articleCommentInfoList.add(1, c);
							}
							adapter.notifyDataSetChanged(articleCommentInfoList);
						}
						// 更新父亲评论数量，CurrentArticleAgent.currentCommentCount和activity中的一致
						CurrentArticleAgent.currentCommentCount += 1;
						// Adds one to the shared count and passes the new value to
						// CurrentArticleAgent for display.
						CurrentArticleAgent.changeCommentCountOnUI(
								activity.getAid(),
								CurrentArticleAgent.currentCommentCount);

					}

					@Override
					public void onStart() {
					}

					@Override
					public void onOffline() {
						// Offline, failed and connection-error results all enable the OK button
						// again so the user can resubmit.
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
					public void onConnectWrong(String info) {
						ToastUtils.showToast(getActivity(), info);
						if (dialogOK != null) {
							dialogOK.setEnabled(true);
						}
					}
				});
	}

	/**
	 * INVISIBLE keeps the hidden view's layout space, so the list and the empty image swap places
	 * without a relayout.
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
	 * articleId is not used. The null check covers calls made before onCreateView has inflated the
	 * view.
	 */
	public void changeCommentCountOnUI(String articleId, int newCount) {
		if (view != null) {
			TextView v = (TextView) view.findViewById(R.id.tv_comment_num);
			if (v != null) {
				v.setText("共" + newCount + "条");
			}
		}

	}

	protected void postPlayCoinEffets(final int add) {
		// Starts the coin effect one second after the post succeeds.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				playCoinEffets(add);
			}
		}, 1000);
	}

	protected void playCoinEffets(final int add) {
		boolean playEffect = G.playEffect;
		iv_coin_big = (ImageView) view.findViewById(R.id.iv_coin_big);
		fl_target = (FrameLayout) view.findViewById(R.id.fl_target);
		tv_coin_big = (TextView) view.findViewById(R.id.tv_coin_big);
		tv_coin_big.setTextColor(Color.argb(255, 254, 217, 54));
		// Set INVISIBLE before the animation starts: a running animation is still drawn, and
		// clearing it at the end leaves the overlay hidden.
		fl_target.setVisibility(View.INVISIBLE);
		tv_coin_big.setText("+" + add);

		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(500);
		// Moves the overlay up 200 px over one second while it fades in during the first 500 ms.
		TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, -200);

		ta.setDuration(1000);
		// false lets the alpha and translate animations keep separate interpolators.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(aa);
		set.addAnimation(ta);
		set.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the animation removes the fill-after end state, and the view is set
				// INVISIBLE again for the next effect.
				fl_target.clearAnimation();
				fl_target.setVisibility(View.INVISIBLE);
			}
		});
		set.setFillAfter(true);
		fl_target.startAnimation(set);
	}

}
