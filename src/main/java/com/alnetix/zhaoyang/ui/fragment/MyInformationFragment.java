package com.alnetix.zhaoyang.ui.fragment;

import android.content.Intent;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.adapter.UnReadMessageAdapter;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerAccount;
import com.alnetix.zhaoyang.http.WorkerComment;
import com.alnetix.zhaoyang.model.MyInformation;
import com.alnetix.zhaoyang.model.MyInformationList;
import com.alnetix.zhaoyang.model.PlayBean;
import com.alnetix.zhaoyang.model.message.ArticleMesageCountUpdateEvent;
import com.alnetix.zhaoyang.model.message.JFMesageCountUpdateEvent;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACDetailVedioActivity;
import com.alnetix.zhaoyang.ui.HDDetailActivity;
import com.alnetix.zhaoyang.ui.account.MsgActivity;
import com.alnetix.zhaoyang.ui.timeline.Qa_DetailsActivity;
import com.alnetix.zhaoyang.util.ToastUtils;

import genius.android.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.eventbus.EventBus;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

/**
 * 资讯消息
 */
@Instrumented
public class MyInformationFragment extends Fragment implements View.OnClickListener {

    /**
     * msgs holds every page loaded so far and msgsTemp holds only the latest page. startId is the
     * paging cursor, where "0" means the first page.
     */
    private LinearLayout rootView;
    private MsgActivity mContext = null;

    private ListView listView;
    private View tv_no_information;
    private View tv_more;
    private UnReadMessageAdapter unReadMessageAdapter;
    private RelativeLayout rl_loadmore_container;
    List<MyInformation> msgs = null;
    private List<MyInformation> msgsTemp = null;
    private static final int MODE_MSG = 0;
    private static final int MODE_EVENTS = 1;
    private int currentMode = MODE_MSG;
    public String startId = "0";
    public boolean isFirst = true;
    private boolean loadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(
                R.layout.fragment_myinformation, null);
        mContext = (MsgActivity) getActivity();
        msgs = new ArrayList<MyInformation>();
        initView();
        // The first load starts here, right after initView has found the views the callback
        // touches.
        getHotArticleAndMessage();

        return rootView;
    }


    private void initView() {
        tv_no_information = rootView.findViewById(R.id.tv_no_information);
        // The placeholder stays INVISIBLE (it keeps its space) until the first response chooses
        // between list and placeholder.
        tv_no_information.setVisibility(View.INVISIBLE);
        // This id comes from the cn.sharesdk.demo R class, so the layout must use it.
        listView = (ListView) rootView
                .findViewById(cn.sharesdk.demo.R.id.listView);
        tv_more = rootView.findViewById(R.id.tv_more);
        rl_loadmore_container = (RelativeLayout)
                rootView.findViewById(R.id.rl_loadmore_container);
        rl_loadmore_container.setOnClickListener(this);
    }


    /**
     * This runs after every non-empty page load. Each time it resets the read count and replaces
     * both listeners, and it relies on the adapter from showMsgs.
     */
    private void initListener() {
        readedInformation();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Closes any opened rows as soon as the user starts dragging the list.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    unReadMessageAdapter.closeItems();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        unReadMessageAdapter.setAdapterListener(new UnReadMessageAdapter.AdapterListener() {
            @Override
            public void clickItem(String article_id, String msgId, String type, String vid) {
                // Every click marks the message read, whatever its type, before any navigation.
                markRead(msgId);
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
                final MyInformation item = msgs.get(position);
                WorkerComment.deleteMsg("删除消息", id, new BaseHttpCallback<Boolean>() {
                    @Override
                    public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean
                            t) {
                        if (isSuccess) {
                            // The badge counts are refetched from the server, and the entry
                            // captured at click time is removed, so earlier removals do not shift it.
                            refreshUnreadNum();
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
     * Only the article count and the sum of ex_unread_nums and ex_lack_information are posted. For
     * example, 2 and 3 post 5.
     */
    private void notifyMsgCount(int msg_unread_nums, int q_no_read, int ex_unread_nums, int ex_lack_information) {
        EventBus.getDefault().post(new ArticleMesageCountUpdateEvent(msg_unread_nums));
        EventBus.getDefault().post(new JFMesageCountUpdateEvent(ex_unread_nums + ex_lack_information));
    }

    private void refreshUnreadNum() {
        WorkerAccount.getUserStatus("查询用户状态", httpCallback);
    }

    /**
     * One shared callback serves every refresh. A failed status query updates nothing and shows
     * nothing.
     */
    private BaseHttpCallback<UserInfo> httpCallback = new BaseHttpCallback<UserInfo>() {
        @Override
        public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, UserInfo t) {
            if (isSuccess) {
                notifyMsgCount(Lang.toInt(t.msg_unread_nums),
                        t.q_no_read, t.ex_unread_nums,
                        t.ex_lack_information);
            }
        }
    };

    /**
     * A successful mark only refreshes the counts. Failures are silent.
     */
    protected void markRead(String id) {
        WorkerComment.markRead("标记已读", id, new BaseHttpCallback<Boolean>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean
                    t) {
                if (isSuccess) {
                    refreshUnreadNum();
                }
            }
        });
    }

    public void getHotArticleAndMessage() {
        // "10" is the page size, and the < 10 checks treat a short page as the last one.
        WorkerComment.getMessages2("获取我的消息", startId, "1", "10",
                new BaseHttpCallback<MyInformationList>() {
                    @Override
                    public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp,
                                         MyInformationList t) {
                        loadingMore = false;
                        if (isSuccess) {
                            msgsTemp = t.getItems();
                            msgs.addAll(msgsTemp);
                            if (Lang.isNotEmpty(msgs)) {
                                tv_no_information.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                if (!isFirst) {
                                    // Here the load-more row is only ever hidden, never made
                                    // visible again.
                                    if (msgsTemp.size() < 10) {
                                        rl_loadmore_container.setVisibility(View.GONE);
                                        ToastUtils.showToast("没有更多消息了");
                                    }
                                } else {
                                    isFirst = false;
                                    if (msgsTemp.size() < 10) {
                                        rl_loadmore_container.setVisibility(View.GONE);
                                    }
                                }
                                // 下一页从本页最后一条消息开始
                                if (msgsTemp != null && msgsTemp.size() > 0) {
                                    // Messages page by getMsgid(), not by an item id.
                                    startId = msgsTemp.get(msgsTemp.size() - 1).getMsgid();
                                }

                                showMsgs(msgs);

                                mContext.setClearAllEnable();
                                initListener();
                            } else {
                                // An empty result always shows the placeholder, even after earlier
                                // pages.
                                listView.setVisibility(View.GONE);
                                tv_no_information.setVisibility(View.VISIBLE);
                                mContext.setClearAllUnable();
                            }
                        } else {
                            if (problem == HttpProblem.DATA_ERROR) {
                                // A not-logged-in failure shows a login prompt instead of the
                                // generic error. Problems other than DATA_ERROR show nothing here.
                                if (Lang.equals(resp.getFailMessage(), "用户未登录")) {
                                    Toaster.toastLong("需要登录哦亲！");
                                } else {
                                    HttpErrorHandler.notifyHttpError(problem, resp);
                                }
                                listView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    public void showMsgs(List<MyInformation> msgs) {
        tv_no_information.setVisibility(View.GONE);
        currentMode = MODE_MSG;
        if (unReadMessageAdapter == null) {
            unReadMessageAdapter = new UnReadMessageAdapter(mContext, msgs);
            listView.setAdapter(unReadMessageAdapter);
        } else {
            listView.setAdapter(unReadMessageAdapter);
            unReadMessageAdapter.notifyDataSetChanged(msgs);
            // For example, 20 rows after a page of 10 selects row 10, the first new one. msgsTemp
            // must already be set.
            listView.setSelection(
                    Integer.valueOf(msgs.size()) - msgsTemp.size());
        }
    }

    //删除信息
    public void clearMsg() {
        // On success this resets the cursor and the list, refreshes the counts and reloads from
        // the first page.
        WorkerComment.clearMsg("清空消息列表 ", new BaseHttpCallback<Boolean>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean t) {
                if (isSuccess) {
                    startId = "0";
                    msgs.clear();
                    refreshUnreadNum();
                    getHotArticleAndMessage();
                } else {
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
            }
        });
    }

    /**
     * Sets the stored message count to 0 while keeping the stored time, then broadcasts the action
     * so its receiver can update.
     */
    private void readedInformation() {
        Pair<Integer, String> p = Config.getMsgNumAndTime();
        Config.saveMsgNumAndTime(0, p.second);

        Intent intent = new Intent();
        intent.setAction("com.llkj.fastorder.util.MyService");
        mContext.sendBroadcast(intent);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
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
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        getHotArticleAndMessage();
    }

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
