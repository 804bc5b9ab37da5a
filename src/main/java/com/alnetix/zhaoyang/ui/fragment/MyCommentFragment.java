/*
 * Shows the user's own comments as a paged list inside MsgActivity. onActivityCreated triggers the
 * first fetch through WorkerComment, requesting pages of ten from startId, and each page is
 * appended to the shared msgs list. After every successful fetch that leaves the list non-empty,
 * showMsgs binds the adapter and initListener wires item taps and deletes, so the adapter always
 * exists before listeners are attached. The load-more row and the loadingMore flag keep repeated
 * taps from stacking page requests. clearMsg resets the cursor and the list before fetching again,
 * and the lifecycle hooks pass events to VdsAgent.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.adapter.MyCommentsAdapter;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerComment;
import com.alnetix.zhaoyang.model.MyComments;
import com.alnetix.zhaoyang.model.MyCommentsList;
import com.alnetix.zhaoyang.model.PlayBean;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACDetailVedioActivity;
import com.alnetix.zhaoyang.ui.HDDetailActivity;
import com.alnetix.zhaoyang.ui.account.MsgActivity;
import com.alnetix.zhaoyang.ui.timeline.Qa_DetailsActivity;
import com.alnetix.zhaoyang.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

/**
 * 我的评论
 */
@Instrumented
public class MyCommentFragment extends Fragment implements View.OnClickListener {

    private LinearLayout rootView;
    MsgActivity mContext = null;

    private ListView listView;
    private View tv_no_comment;
    private View tv_more;
    private MyCommentsAdapter unReadMessageAdapter;
    private RelativeLayout rl_loadmore_container;
    /**
     * The accumulated comments from every page fetched so far; clickDelete indexes into it by list
     * position, and only clearMsg empties it.
     */
    private List<MyComments> msgs = null;
    /**
     * The most recent page alone, null until the first successful fetch; its size drives the
     * scroll position in showMsgs and the load-more decision.
     */
    private List<MyComments> msgsTemp = null;
    private static final int MODE_MSG = 0;
    private static final int MODE_EVENTS = 1;
    private int currentMode = MODE_MSG;
    /**
     * Paging cursor: "0" requests the first page, and after each page it becomes the id of that
     * page's last comment.
     */
    public String startId = "0";
    /**
     * Stays true until the first non-empty result, so the "no more comments" toast is skipped on
     * the initial load.
     */
    public boolean isFirst = true;
    private boolean loadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_mycomment,
                null);
        // The cast requires the host activity to be a MsgActivity; any other host throws
        // ClassCastException here.
        mContext = (MsgActivity) getActivity();
        // Created here so the fetch started in onActivityCreated has a list to append to.
        msgs = new ArrayList<MyComments>();
        initView();
        return rootView;
    }

    private void initView() {
        tv_no_comment = rootView.findViewById(R.id.tv_no_comment);
        listView = (ListView) rootView
                .findViewById(cn.sharesdk.demo.R.id.listView);
        tv_more = rootView.findViewById(R.id.tv_more);
        rl_loadmore_container = (RelativeLayout)
                rootView.findViewById(R.id.rl_loadmore_container);
        // Taps on the load-more row reach onClick, which calls loadMore.
        rl_loadmore_container.setOnClickListener(this);
    }


    /**
     * The parameter shadows the field but receives the same list. Re-setting the adapter resets
     * the scroll position, so setSelection then jumps to the first row of the newly appended page:
     * with 10 old and 10 new rows it selects 10 - wait, it selects 20 - 10 = 10, the first new
     * row.
     */
    public void showMsgs(List<MyComments> msgs) {
        tv_no_comment.setVisibility(View.GONE);
        currentMode = MODE_MSG;
        if (unReadMessageAdapter == null) {
            unReadMessageAdapter = new MyCommentsAdapter(mContext, msgs);
            listView.setAdapter(unReadMessageAdapter);
        } else {
            listView.setAdapter(unReadMessageAdapter);
            unReadMessageAdapter.notifyDataSetChanged(msgs);
            listView.setSelection(
                    Integer.valueOf(msgs.size()) - msgsTemp.size());
        }
    }

    //删除信息
    public void clearMsg() {
        // On success it resets the cursor and empties the list before refetching, so the next
        // response is treated as page one of a fresh list; isFirst is not reset, so a short
        // refetched page still shows the no-more toast.
        WorkerComment.clearMyComment("清空消息列表 ", new BaseHttpCallback<Boolean>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean t) {
                if (isSuccess) {
                    startId = "0";
                    msgs.clear();
                    getHotArticleAndMessage();
                } else {
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
            }
        });
    }

    /**
     * Runs after every non-empty fetch, so each page replaces the listeners and re-zeroes the
     * stored message count.
     */
    private void initListener() {
        readedInformation();

        // Both callbacks are empty, so scrolling never loads more; paging happens only through the
        // load-more row.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        unReadMessageAdapter.setAdapterListener(new MyCommentsAdapter.AdapterListener() {

            @Override
            public void clickItem(String article_id, String type, String vid) {
                // Dispatch by item type: "1" opens the video detail, "2" opens the HD detail with
                // an href built from the id, "3" and "6" open Q&A details with mode 0 and 1, and
                // any other type does nothing.
                if (type.equals("1")) {
                    ACDetailVedioActivity.start(getActivity(), article_id, vid, 0);
                } else if (type.equals("2")) {
                    PlayBean bean = new PlayBean();
                    bean.id = article_id;
                    bean.href = "http://api.vendor.example/v3/hd/info/id/" + article_id;
                    HDDetailActivity.start(getActivity(), bean);
                } else if (type.equals("3") || type.equals("6")) {
                    int t = type.equals("3") ? 0 : 1;
                    Qa_DetailsActivity.start(getActivity(), article_id, t);
                }
            }


            @Override
            public void clickDelete(String id, final int position) {
                final MyComments item = msgs.get(position);
                // The server delete uses the id supplied by the adapter; the local list changes
                // only after it succeeds.
                WorkerComment.deleteComment("删除评论", id, new BaseHttpCallback<Boolean>() {
                    @Override
                    public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean
                            t) {
                        if (isSuccess) {
                            // The entry was captured at click time, so earlier removals do not
                            // shift it.
                            msgs.remove(item);
                            unReadMessageAdapter.notifyDataSetChanged();
                        } else {
                            HttpErrorHandler.notifyHttpError(problem, resp);
                        }

                    }
                });


            }
        });

    }

    /**
     * On success it greys the row's text views, found by tag: for id "7" the tags are "7",
     * "7title" and "7time". Views not currently in the list return null, which the checks skip.
     */
    protected void markRead(String id) {
        WorkerComment.markRead("标记已读", id, new BaseHttpCallback<Boolean>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean
                    t) {

                if (isSuccess) {
                    {
                        TextView tv = (TextView) listView.findViewWithTag(id);
                        if (tv != null) {
                            tv.setTextColor(Color.GRAY);
                        }
                        TextView tv1 = (TextView) listView.findViewWithTag(id + "title");
                        if (tv1 != null) {
                            tv1.setTextColor(Color.GRAY);
                        }
                        TextView tv2 = (TextView) listView.findViewWithTag(id + "time");
                        if (tv2 != null) {
                            tv2.setTextColor(Color.GRAY);
                        }
                    }
                } else {
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
            }
        });
    }

    public void getHotArticleAndMessage() {
        // The "10" matches the >= 10 checks below: a full page means another page may exist.
        WorkerComment.getComment("获取我的评论", startId, "1", "10", new BaseHttpCallback<MyCommentsList>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, MyCommentsList t) {
                // Cleared on every outcome, including failure, so the load-more row works again
                // after an error.
                loadingMore = false;
                if (isSuccess) {
                    msgsTemp = t.getItems();
                    msgs.addAll(msgsTemp);
                    // Tests the accumulated list, not the page, so an empty later page still takes
                    // this branch and just rebinds.
                    if (Lang.isNotEmpty(msgs)) {
                        tv_no_comment.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // After the first load, a short page hides the row and shows a toast. For
                        // example, pages of 10 and then 4 leave the row hidden after the second
                        // fetch with the toast shown.
                        if (!isFirst) {
                            if (msgsTemp.size() >= 10) {
                                rl_loadmore_container.setVisibility(View.VISIBLE);
                            } else {
                                rl_loadmore_container.setVisibility(View.GONE);
                                ToastUtils.showToast("没有更多评论了");
                            }
                        } else {
                            isFirst = false;
                            if (msgsTemp.size() >= 10) {
                                rl_loadmore_container.setVisibility(View.VISIBLE);
                            } else {
                                rl_loadmore_container.setVisibility(View.GONE);
                            }
                        }
                        showMsgs(msgs);

                        // 下一页从本页最后一条评论开始
                        if (msgsTemp != null && msgsTemp.size() > 0) {
                            // Advances the cursor to the last id of this page, so the next request
                            // continues after it; an empty page leaves the cursor unchanged.
                            startId = msgsTemp.get(msgsTemp.size() - 1).getId();
                        }

                        // Runs on every non-empty result, re-enabling clear-all and rebinding
                        // listeners on the adapter that showMsgs has just ensured.
                        mContext.setClearAllEnable();
                        initListener();
                    } else {
                        // With nothing accumulated, the activity's own isFirst flag decides
                        // between the empty-state view and a plain rebind.
                        if (mContext.isFirst) {
                            listView.setVisibility(View.GONE);
                            tv_no_comment.setVisibility(View.VISIBLE);
                            rl_loadmore_container.setVisibility(View.GONE);
                            mContext.setClearAllUnable();
                        } else {
                            showMsgs(msgs);
                        }
                    }
                } else {
                    // A DATA_ERROR also hides the list; every failure is reported through
                    // HttpErrorHandler.
                    if (problem == HttpProblem.DATA_ERROR) {
                        listView.setVisibility(View.GONE);
                    }
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
            }
        });


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fetch starts here, after onCreateView has created msgs and looked up the views
        // that the callback touches.
        initData();
    }

    private void initData() {
        getHotArticleAndMessage();
    }

    private void readedInformation() {
        // Keeps the stored time and sets only the count to zero, then broadcasts that action
        // string so registered receivers can react.
        Pair<Integer, String> p = Config.getMsgNumAndTime();
        Config.saveMsgNumAndTime(0, p.second);
        Intent intent = new Intent();
        intent.setAction("com.llkj.fastorder.util.MyService");
        mContext.sendBroadcast(intent);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The analytics agent is notified before the click is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_loadmore_container:
                loadMore();
                break;

            default:
                break;
        }
    }

    private void loadMore() {
        // Drops taps while a page request from the row is still pending.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        getHotArticleAndMessage();
    }

    /**
     * Each of these lifecycle overrides calls super first, then reports the event to the VdsAgent
     * analytics agent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
