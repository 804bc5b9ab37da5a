/*
 * Shows the comments of the article held by the hosting DetailArticleActivity, and lets the user
 * post, reply to, like and delete comments. Pages are fetched through WorkerArticle into one
 * shared callback. That callback merges hot comments and ordinary comments into
 * articleCommentInfoList, with a header row before each group; it replaces the list on a fresh
 * load and appends to it on a pull-up load. Pull-down, onResume and a successful delete restart at
 * page zero, while pull-up asks for the page after the last loaded row's id. Item clicks and long
 * clicks store the touched position and comment id in fields that the reply path and the
 * like/delete popup read later. A successful post inserts the new comment locally, updates the
 * shared count in CurrentArticleAgent and may play a points animation.
 */
package com.alnetix.zhaoyang.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.activity.DetailArticleActivity;
import com.alnetix.zhaoyang.adapter.CommentItemToHotAdapter;
import com.alnetix.zhaoyang.bean.ArticleCommentInfo;
import com.alnetix.zhaoyang.bean.Author;
import com.alnetix.zhaoyang.bean.CommentSubmitResponse;
import com.alnetix.zhaoyang.bean.CommentVO;
import com.alnetix.zhaoyang.modify.R;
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

/**
 * 评论Fragment
 */
public class CommentFragment extends Fragment {

    private String TAG = "CommentFragment";
    /**
     * Host activity, set again in initViews and onResume; every request takes the article id from
     * it.
     */
    public DetailArticleActivity activity;
    private View view;
    /**
     * Query helper over the fragment's root view; hasContent and commitComment use it, while
     * showCommentDialog shadows it with one over the dialog view.
     */
    SBQuery q;
    Handler handler;

    private boolean isFirstComingIn = true;

    private FrameLayout fl_target;
    private ImageView iv_coin_big;
    private TextView tv_coin_big;

    /**
     * Decides in the list callback whether a page is appended without header rows or replaces the
     * list; it is reset to false after each successful response.
     */
    private boolean isPullUpToRefresh = false; // 是否是上拉刷新
    private String tord = "up"; // 排序方式，默认是up
    private int pageSize = 10; // 每页显示信息的条数

    /**
     * 页数
     */
    private int pageNow = 0;

    /**
     * Built on the first non-empty result and reused afterwards; commitComment also builds one
     * when the list was empty.
     */
    private CommentItemToHotAdapter adapter;
    /**
     * Hot comments from the most recent response; commitComment uses its size to find where the
     * ordinary comments start.
     */
    List<ArticleCommentInfo> listHots;

    /**
     * 联网回调
     */
    private BaseHttpCallback<CommentVO> commentListCallback = new BaseHttpCallback<CommentVO>(
            null) {

        @Override
        public void onSuccess(CommentVO t) {
            super.onSuccess(t);
            // The server total, parsed as a decimal integer, becomes the shared comment count and
            // the label text, and the pull indicator is stopped before any rows are built.
            CurrentArticleAgent.currentCommentCount = Integer
                    .parseInt(t.total);
            tv.setText("共" + CurrentArticleAgent.currentCommentCount + "条");
            listView.onRefreshComplete();

            // Rows for this page are collected here first. On a fresh load with two hot and three
            // ordinary comments the result is seven rows: hot header, two hots, comment header,
            // three comments; a pull-up load adds no header rows.
            List<ArticleCommentInfo> list = new ArrayList<ArticleCommentInfo>();
            listHots = t.hots;
            List<ArticleCommentInfo> listItems = t.items;

            if (listHots != null) {
                for (int i = 0; i < listHots.size(); i++) {
                    // 第一条是 热门评论的头
                    if (!isPullUpToRefresh && i == 0) {
                        // Header row with a fixed id and the label as its content; item clicks
                        // recognise headers by this content, and type 0 sets it apart from real
                        // comments, which get type 1.
                        ArticleCommentInfo infoHead = new ArticleCommentInfo();
                        infoHead.setId("1");
                        infoHead.setContent("热门评论");
                        infoHead.setAuthor(null);
                        infoHead.setReply(null);
                        infoHead.type = 0;
                        list.add(infoHead);
                    }

                    listHots.get(i).type = 1;
                    list.add(listHots.get(i));
                }
            }

            for (int i = 0; i < listItems.size(); i++) {
                // 第一条是 评论的头
                if (!isPullUpToRefresh && i == 0) {
                    ArticleCommentInfo infoHead = new ArticleCommentInfo();
                    infoHead.setId("2");
                    infoHead.setContent("评论");
                    infoHead.setAuthor(null);
                    infoHead.setReply(null);
                    infoHead.type = 0;
                    list.add(infoHead);
                }

                listItems.get(i).type = 1;
                list.add(listItems.get(i));
            }

            // 判断list是否为空
            if (SB.common.isNotEmpty(list)) {
                hasContent(true);
                if (isPullUpToRefresh) {
                    // Pull-up appends to the shown list, while a fresh load swaps in the new list,
                    // dropping all old rows, headers included.
                    articleCommentInfoList.addAll(list);
                } else
                    articleCommentInfoList = list;
            } else {
                // An empty pull-up page leaves the current list as it is. An empty fresh load
                // (the first one, or a reload after the last comment was deleted) empties the
                // list and switches to the empty view.
                if (!isPullUpToRefresh) {
                    articleCommentInfoList = list;
                    if (adapter != null)
                        adapter.notifyDataSetChanged(articleCommentInfoList);
                    hasContent(false);
                }
            }

            // Cleared so the next response is treated as a fresh load unless onPullUpToRefresh
            // sets it again.
            isPullUpToRefresh = false;

            // The adapter is built once, on the first non-empty list; afterwards it is only handed
            // the current list.
            if (SB.common.isNotEmpty(articleCommentInfoList)) {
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
            // Stops the pull indicator on failure so the list does not stay in the refreshing
            // state; the rows are left unchanged.
            listView.onRefreshComplete();
        }

        @Override
        public void onConnectWrong(String info) {
            super.onConnectWrong(info);
            listView.onRefreshComplete();
        }
    };

    private AlertDialog commentDlg;
    /**
     * OK button of the most recently built comment dialog; it is disabled while a post is in
     * flight and re-enabled by each failure path of commitComment.
     */
    private View dialogOK;
    /**
     * Row view that was long-pressed; the like callback updates its icon and count in place.
     */
    private View selectedView;

    private PopupWindow popupWindow;
    /**
     * Id read from the touched row's tag; the like and delete requests send whatever value it
     * holds when their button is pressed.
     */
    private String commentId;
    private View popupView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Publishes this instance in a static field of CurrentArticleAgent so code outside the
        // fragment can reach it.
        CurrentArticleAgent.commentFragment = this;

        view = inflater.inflate(R.layout.fragment_comment_layout, null);

        // Created on the main thread in onCreateView, so delayed tasks posted to it run there.
        handler = new Handler();

        q = new SBQuery(view);

        initViews();
        return view;
    }

    private PullToRefreshListView listView;
    private TextView tv;
    /**
     * List position of the last clicked or long-pressed row, one more than its index in
     * articleCommentInfoList; commitComment reads index currentPosition - 1 to name the replied-to
     * author.
     */
    private int currentPosition;

    // 初始化视图
    private void initViews() {
        // The hosting activity must be a DetailArticleActivity, or this cast fails.
        activity = (DetailArticleActivity) getActivity();

        tv = (TextView) view.findViewById(R.id.tv_comment_num);
        tv.setText("共" + CurrentArticleAgent.currentCommentCount + "条");

        listView = (PullToRefreshListView) view.findViewById(R.id.lv_listView);
        // BOTH enables pull-down reload and pull-up paging; the label change applies only to the
        // end (footer) loading layout.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy(false, true).setPullLabel("向上拉动可以加载更多");

        listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                // 震动手机
                SB.common.i_am_cold();

                showPopupWindow();

                selectedView = view;
                currentPosition = position;
                // Each row view carries its comment id as a tag keyed by a drawable resource id.
                commentId = (String) view.getTag(R.drawable.logo57);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions are one ahead of indices in articleCommentInfoList, hence position -
                // 1. Header rows are detected by their label text and ignore taps; any other row
                // opens the reply dialog for that comment.
                if (articleCommentInfoList.get(position - 1).getContent().equals("热门评论")
                        ||
                        articleCommentInfoList.get(position - 1).getContent().equals("评论"))
                    return;
                currentPosition = position;
                commentId = (String) view.getTag(R.drawable.logo57);

                showCommentDialog(currentPosition - 1, commentId);
            }
        });


        // 下拉刷新上拉加载更多
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // refreshData resets both of these as well, so the request starts at id zero.
                isPullUpToRefresh = false;
                pageNow = 0;
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                isPullUpToRefresh = true;

                // Any non-zero page makes getStartId return the last loaded row's id, so the next
                // page is requested from that comment onward.
                pageNow++;
                refreshMoreData();
            }
        });

        // 初始化底部的评论布局，设置 et_comment_new 不能获取焦点
        q.id(R.id.et_comment_new).focusable(false);

        // 点击底部评论栏，发表新评论
        q.id(R.id.ll_comment_new).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCommentDialog(-1, "0");
            }
        });

    }

    /**
     * 获取当前最后一条评论的id，作为加载下一页的start id
     */
    private String getStartId() {
        // Returns "0" for the first page or when nothing is loaded, and in the empty case also
        // puts pageNow back to 0. Otherwise it returns the last row's id; for example, with
        // pageNow 1 and a last row whose id is 57, the next request starts at "57".
        String startId = "0";
        if (SB.common.isEmpty(articleCommentInfoList)) {
            pageNow = 0;
        } else {
            if (pageNow == 0) {
                startId = "0";
            } else {
                ArticleCommentInfo lastInfo = articleCommentInfoList
                        .get(articleCommentInfoList.size() - 1);
                startId = lastInfo.getId();
                SBLog.debug(lastInfo.getContent());

            }
        }
        return startId;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("评论页");    //统计页面
        activity = (DetailArticleActivity) getActivity();
        // Reloads from page zero every time the fragment resumes, which also performs the first
        // load.
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("评论页");
    }

    /**
     * 从头开始，刷新数据
     */
    public void refreshData() {
        pageNow = 0;
        isPullUpToRefresh = false;
        // Start id "0" asks for the first page; the page size is sent as a string, here "10".
        WorkerArticle.getCommentListByType("获取评论列表：从头开始", activity.getAid(), "0", tord,
                new StringBuilder(String.valueOf(pageSize)).toString(), "1",
                commentListCallback);
    }

    /**
     * 加载更多数据
     */
    public void refreshMoreData() {
        // Shares the callback with refreshData; isPullUpToRefresh must already be true so that the
        // result is appended.
        WorkerArticle.getCommentListByType("获取评论列表：加载下一页", activity.getAid(),
                getStartId(), tord, new StringBuilder(String.valueOf(pageSize))
                        .toString(), "1", commentListCallback);
    }

    private void showPopupWindow() {

        // The popup and its layout are built once and reused for later long presses.
        if (popupWindow == null) {
            popupView = View.inflate(activity,
                    R.layout.long_click_popup_item, null);

            popupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            // The background drawable is set because, without one, older Android versions do not
            // dismiss a PopupWindow with the back key.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        View zanView = popupView.findViewById(R.id.tv_zan);
        View reportView = popupView.findViewById(R.id.tv_report);
        View deleteView = popupView.findViewById(R.id.tv_delete);

        // Listeners are attached again on every show; each one reads commentId and selectedView at
        // click time, after the long-click handler has set them.
        zanView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WorkerComment.zanComment("赞评论", commentId,
                        new HttpCallback<Boolean>() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onOffline() {

                            }

                            @Override
                            public void onFail(String info) {
                                ToastUtils
                                        .showToast(
                                                getActivity(),
                                                getActivity().getResources()
                                                        .getString(
                                                                R.string.zan_fail));
                            }

                            @Override
                            public void onConnectWrong(String info) {
                                ToastUtils.showToast(getActivity(), info);
                            }

                            @Override
                            public void onSuccess(Boolean t) {
                                ToastUtils.showToast(getActivity(), "点赞成功");

                                // 改变点赞图标
                                View item = selectedView;
                                // Updates the long-pressed row directly instead of reloading: the
                                // heart icon changes and the shown count, which must parse as an
                                // integer, goes up by one.
                                SBQuery q = new SBQuery(item);
                                q.id(R.id.iv_zan).image(
                                        R.drawable.heart_hollow_red);

                                // 增加赞的个数
                                int num = Integer
                                        .parseInt(q.id(R.id.tv_zan_num)
                                                .textTrim());
                                num++;
                                q.id(R.id.tv_zan_num).text(
                                        new StringBuilder(String.valueOf(num))
                                                .toString());

                                // 记录已赞的评论
                                Config.addZannedComment(commentId);
                                popupWindow.dismiss();
                            }
                        });
            }
        });
        reportView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {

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
                                // On a failed delete the message is shown and the popup closed; on
                                // a connection error below, the popup stays open.
                                ToastUtils.showToast(getActivity(), info);
                                popupWindow.dismiss();
                            }

                            @Override
                            public void onSuccess(Boolean t) {
                                ToastUtils.showToast(getActivity(), "删除成功");
                                // The list is reloaded from page zero instead of removing the row
                                // locally, and the shared count is lowered by one and pushed to
                                // the UI.
                                refreshData();
                                CurrentArticleAgent.currentCommentCount--;

                                CurrentArticleAgent.changeCommentCountOnUI(activity.getAid(),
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
        // Anchored at the bottom of the fragment's root view, across the full width.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * @param commentIndex 评论的index -1 表示新添加评论
     * @param commentId    评论id 0 表示新加评论，否则是回复
     */
    public void showCommentDialog(final int commentIndex,
                                  final String commentId) {

        // A new view and dialog are built on every call; commentDlg and dialogOK always refer to
        // the latest ones, which commitComment dismisses or re-enables.
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.dialgo_comment, null, true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        commentDlg = builder.create();

        commentDlg.setView(view, 0, 0, 0, 0);
        final SBQuery q = new SBQuery(view);

        dialogOK = q.id(R.id.iv_ok).getView();

        final EditText commentEt = (EditText) view
                .findViewById(R.id.et_comment_content);
        final TextView charLenTv = (TextView) view.findViewById(R.id.tv_charLen);

        // Input is capped at 300 characters, and the counter shows the current length, e.g.
        // "42/300".
        commentEt.addTextChangedListener(new TextWatcherForLimitLength(commentEt) {

            @Override
            public int getLimitedLength() {
                return 300;
            }

            @Override
            public void onLengthChanged(int length) {
                charLenTv.setText(new StringBuilder().append(length)
                        .append("/300").toString());
            }
        });


        String prefixV = "";
        // For a reply the hint names the author of the row at commentIndex as "@nickname:", and
        // the same prefix is later stripped from the text before sending.
        if (commentIndex != -1) {
            prefixV = "@"
                    + articleCommentInfoList.get(commentIndex).getAuthor()
                    .getNickname() + ":";
            commentEt.setHint(prefixV + " | 评论（内容最多为300字）");
        }
        final String prefix = prefixV;

        // comment_cancle
        q.id(R.id.iv_cancle).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commentDlg.dismiss();
            }
        });

        // comment_ok
        q.id(R.id.iv_ok).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogOK != null) {
                    // Disabled before validation so a second tap cannot send the comment twice;
                    // empty text re-enables it at once.
                    dialogOK.setEnabled(false);
                }
                String content = q.id(R.id.et_comment_content).textTrim();
                // Every occurrence of the reply prefix is removed from the trimmed text, so text
                // consisting only of the prefix counts as empty.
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

        commentDlg.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is toggled 300 ms after the dialog is shown, through the
                // main-thread handler.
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

        // commentId "0" posts a new comment, and any other id posts a reply to that comment.
        WorkerComment.commitComment("提交评论", activity.getAid(), content,
                commentId, new HttpCallback<CommentSubmitResponse>() {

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
                    public void onConnectWrong(String info) {
                        ToastUtils.showToast(getActivity(), info);
                        if (dialogOK != null) {
                            dialogOK.setEnabled(true);
                        }
                    }

                    @Override
                    public void onSuccess(CommentSubmitResponse t) {
                        // The coin animation runs when points were added, or with a fixed +2 in
                        // test sign-in mode, and the stored user's point total is then updated.
                        // Any exception in this block is swallowed, so the rest of the success
                        // handling still runs.
                        if (G.testSignin || (t.points != null && t.points.add > 0)) {
                            try {
                                postPlayCoinEffets(G.testSignin ? 2 : t.points.add);

                                UserInfo u = UserInfo.currentUser();
                                u.points_nums = t.points.total + "";
                                u.save();
                            } catch (Exception e) {
                            }
                        }

                        // Only the exact id "0" counts as a new comment; for a new comment the
                        // bottom input bar is also cleared.
                        boolean isNew = SB.common.isNotEmpty(commentId)
                                && commentId.equals("0");

                        if (isNew) { //非回复
                            q.id(R.id.et_comment_new).text("");
                            commentDlg.dismiss();
                        } else { //回复
                            commentDlg.dismiss();
                        }

                        ToastUtils.showToast(getActivity(), "评论回复成功！");

                        // 显示发送的评论
                        String userId = "";
                        String userName = "";
                        String userSex = "";
                        String member_icon = "";

                        // A guest gets the name returned by the server; a logged-in user's id,
                        // nickname, sex and icon come from the locally saved UserInfo.
                        if (!LoginStatusUtil.isLogined()) {
                            userName = t.member_name;
                        } else {
                            UserInfo user = new UserInfo();
                            user.load();
                            userId = user.id;
                            userName = user.nickname;
                            userSex = user.sex;
                            member_icon = user.member_icon;
                        }

                        // A reply's text names the author of row currentPosition - 1 inside a font
                        // colour tag, so it depends on currentPosition from the last item click.
                        ArticleCommentInfo c = new ArticleCommentInfo(t.id,
                                isNew ? content
                                        : "回复<font color='#25b0e2'>"
                                        + articleCommentInfoList
                                        .get(currentPosition - 1)
                                        .getAuthor().getNickname()
                                        + "</font>:" + content, "0",
                                "-1", new Author(userId, userName, userSex, member_icon),
                                new Author(), 1);

                        q.id(R.id.listview).visibility(View.VISIBLE);
                        q.id(R.id.iv_empty).visibility(View.INVISIBLE);

                        // With an empty list the comment becomes the only row and a new adapter is
                        // set. Otherwise it goes right after the comments header: with two hot
                        // comments the rows are hot header, two hots, comment header, so the index
                        // is min(2 + 2, size) = 4; with no hots it goes at index 1.
                        if (SB.common.isEmpty(articleCommentInfoList)) {
                            articleCommentInfoList.add(0, c);
                            adapter = new CommentItemToHotAdapter(
                                    getActivity(), articleCommentInfoList);
                            listView.setAdapter(adapter);
                        } else {
                            if (listHots != null && listHots.size() > 0)
                                articleCommentInfoList.add(Math.min(listHots.size() + 2,
                                        articleCommentInfoList.size()), c);
                            else
                                articleCommentInfoList.add(1, c);
                            adapter.notifyDataSetChanged(articleCommentInfoList);
                        }

                        // The local count rises by one without reloading, and the new value is
                        // pushed to the UI.
                        CurrentArticleAgent.currentCommentCount++;
                        CurrentArticleAgent.changeCommentCountOnUI(activity.getAid(),
                                CurrentArticleAgent.currentCommentCount);
                    }
                });
    }

    /**
     * Toggles between the list container and the empty-state image; true shows the list.
     */
    private void hasContent(boolean b) {
        if (b) {
            q.id(R.id.listview).visibility(View.VISIBLE);
            q.id(R.id.iv_empty).visibility(View.INVISIBLE);
        } else {
            q.id(R.id.listview).visibility(View.INVISIBLE);
            q.id(R.id.iv_empty).visibility(View.VISIBLE);// 无内容时，停留在“这里什么都没有”视图上
        }
    }

    /**
     * Rows shown by the adapter, headers included; it is replaced on fresh loads, appended to on
     * pull-up loads, and edited in place by commitComment.
     */
    private List<ArticleCommentInfo> articleCommentInfoList = new ArrayList<ArticleCommentInfo>();

    /**
     * @param cid      文章的id
     * @param newCount 评论数
     */
    public void changeCommentCountOnUI(String cid, int newCount) {
        // 改变评论数量
        if (view != null) {
            // Nothing happens until the fragment's view has been inflated; newCount is written in
            // the same label format the list callback uses.
            TextView v = (TextView) view.findViewById(R.id.tv_comment_num);
            if (v != null)
                v.setText("共" + newCount + "条");
        }
    }


    protected void postPlayCoinEffets(final int add) {
        // Waits one second before starting the animation, using a new Handler bound to the calling
        // thread's looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                playCoinEffets(add);
            }
        }, 1000);
    }

    protected void playCoinEffets(final int add) {
        boolean playEffect = G.playEffect;
        // The effect views are looked up from the fragment's root view on every call.
        iv_coin_big = (ImageView) view.findViewById(R.id.iv_coin_big);
        fl_target = (FrameLayout) view.findViewById(R.id.fl_target);
        tv_coin_big = (TextView) view.findViewById(R.id.tv_coin_big);

        tv_coin_big.setTextColor(Color.argb(255, 254, 217, 54));

        fl_target.setVisibility(View.INVISIBLE);
        tv_coin_big.setText("+" + add);

        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setDuration(500);

        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -200);
        ta.setDuration(1000);

        // A 500 ms fade-in and a 200-pixel upward move over 1000 ms run together in one set, and
        // fill-after keeps the end state until the listener clears it.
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
                // When the set ends, the animation is cleared and the frame hidden again, so it
                // does not stay at its moved position.
                fl_target.clearAnimation();
                fl_target.setVisibility(View.INVISIBLE);
            }
        });
        set.setFillAfter(true);
        fl_target.startAnimation(set);

    }
}
