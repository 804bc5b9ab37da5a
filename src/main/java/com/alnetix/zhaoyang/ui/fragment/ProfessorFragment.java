/*
 * Shows a pull-to-refresh list of questions split into a hot block and a newest block under sticky
 * headers, and routes header buttons to the search, category, ask and my-questions screens. A pull
 * down resets the cursor and reloads. A pull up sends the q_id of the last loaded row as the
 * cursor and appends the result. The pull callbacks, the HTTP callback and addNewQuestion share
 * the load flag, cursor, listForAll and hotCount, so a response is merged according to whatever
 * isLoadMoreForAll holds when it arrives. A static instance is set in onCreateView and cleared in
 * onDestroyView, which lets notifyHasUncheckedQa reach the live view from outside.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetix.zhaoyang.BaseFragment;
import com.alnetix.zhaoyang.ISubPage;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerQA;
import com.alnetix.zhaoyang.model.Lesson;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.model.QaQllWrapper;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.MainListActivity;
import com.alnetix.zhaoyang.ui.QACategoryActivity;
import com.alnetix.zhaoyang.ui.QACreateActivity;
import com.alnetix.zhaoyang.ui.QADetailsActivity;
import com.alnetix.zhaoyang.ui.QAMineActivity;
import com.alnetix.zhaoyang.ui.QASearchActivity;
import com.alnetix.zhaoyang.util.UIMgmr;
import com.alnetix.zhaoyang.util.Utils;
import com.umeng.analytics.MobclickAgent;

import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.sticky.PullableStickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Lists;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ProfessorFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,ISubPage {

    private Lesson lesson = null;

    /**
     * Points at the fragment whose view is currently alive; static callers such as
     * notifyHasUncheckedQa must check it for null before use.
     */
    public static ProfessorFragment instance;

    @ViewInject(R.id.btn_ask)
    private Button btn_ask;

    @ViewInject(R.id.iv_search)
    private View iv_search;

    @ViewInject(com.alnetix.statictis.R.id.header)
    private View header;

    View headerView;

    @ViewInject(R.id.ll_class)
    private View ll_class;

    @ViewInject(R.id.mTvAvailableCharNum)
    private TextView mTvAvailableCharNum;

    @ViewInject(R.id.ll_ask)
    private View ll_ask;

    @ViewInject(R.id.ll_myQa)
    private View ll_myQa;

    @ViewInject(R.id.iv_mine_qa)
    public ImageView iv_mine_qa;

    View root;

    private PullableStickyListHeadersListView listview;
    private QaAllAdapter mAdapter;

    /**
     * Host activity, cast in onAttach; onClick uses it to start the ask screen with a custom exit
     * animation.
     */
    private MainListActivity activity;

    /**
     * Rows shown in the list, hot items first and then newest; a fresh load replaces it and a
     * load-more extends it.
     */
    private List<QA> listForAll = new ArrayList<>();
    /**
     * True while the pending request is a pull-up load-more; it decides whether hotlist is read
     * and whether results replace or extend listForAll.
     */
    private boolean isLoadMoreForAll = false;
    /**
     * Paging cursor sent to the server: "0" for the first page, otherwise the q_id of the last
     * loaded row.
     */
    private String startIdForAll = "0";

    public static QA currentQA = null; // 跳转详情页面最后时刻对该变量进行赋值

    /**
     * Size of the hot list in the latest fresh load; load-more responses leave it as is.
     * addNewQuestion inserts at this index so a new question lands right after the hot block.
     */
    private int hotCount = 0;

    @Override
    public void onShow() {
        JLog.i("umeng", "umeng-onShow-" + getClass().getSimpleName());
        // Reports page start and end to analytics under the class simple name, so onShow and
        // onHide must be called in pairs for the page timing to close.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onHide() {
        JLog.i("umeng", "umeng-onHide-" + getClass().getSimpleName());
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        root = inflater.inflate(R.layout.fragment_professor_0711, null);
        listview = (PullableStickyListHeadersListView) root.findViewById(R.id.listview);
        listview.getPullToRefreshListView();

        // Fills the @ViewInject fields from root; initEvent dereferences them, so it must run
        // after this call.
        x.view().inject(this, root);
        initEvent();

        mAdapter = new QaAllAdapter(getActivity(), null);
        listview.setAdapter(mAdapter);
        // BOTH routes a pull-down to onPullDownToRefresh and a pull-up to onPullUpToRefresh.
        listview.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);//BOTH, PULL_FROM_START(down to refresh,also pull to), PULL_FROM_END(up to loadmore)
        listview.getPullToRefreshListView().setOnRefreshListener(this);
        listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //减1，是由于列表有一个header
                QA qa = listForAll.get(position - 1);

                // The list index is position minus the one header row; for example, the first
                // question arrives as position 1 and maps to index 0.
                currentQA = qa;
                System.out.println("阿顶顶顶顶--" + currentQA.comment_nums);
                Intent intent = new Intent(getActivity(), QADetailsActivity.class);
                intent.putExtra("professor", qa);
                getActivity().startActivity(intent);
            }
        });

        // The first load runs with isLoadMoreForAll false and cursor "0", so the response fills
        // both the hot and newest blocks.
        loadQA();

        return root;
    }

    private void initEvent() {
        iv_search.setOnClickListener(this);
        ll_class.setOnClickListener(this);
        ll_ask.setOnClickListener(this);
        ll_myQa.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Precondition: the host must be a MainListActivity, otherwise this cast throws
        // ClassCastException.
        this.activity = (MainListActivity) activity;
    }

    private void loadQA() {
        loadQAForAll();
    }

    private void loadQAForAll() {
        // Requests one page starting at startIdForAll; the callback merges the result based on
        // isLoadMoreForAll at the moment it fires.
        WorkerQA.getIssues("全部问题", startIdForAll, new BaseHttpCallback<QaQllWrapper>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, QaQllWrapper wrapper) {
                if (isSuccess) {
                    List<QA> qaAllList = new ArrayList<QA>();
                    //header 为1
                    if (!isLoadMoreForAll) {
                        // Only a fresh load reads hotlist, so load-more pages never repeat the hot
                        // block; items are tagged is_hot 1 here and 2 below, and the adapter uses
                        // these values as sticky header ids.
                        hotCount = wrapper.hotlist.size();
                        for (int i = 0; i < wrapper.hotlist.size(); i++) {
                            wrapper.hotlist.get(i).is_hot = 1;
                            qaAllList.add(wrapper.hotlist.get(i));
                        }
                    }
                    //header 为2
                    for (int j = 0; j < wrapper.newlist.size(); j++) {
                        wrapper.newlist.get(j).is_hot = 2;
                        qaAllList.add(wrapper.newlist.get(j));
                    }

                    refreshListForAll(qaAllList);
                } else {
                    HttpErrorHandler.notifyHttpError(problem, resp);
                    refreshListForAll(null);//刷新失败，清空
                }
            }
        });
    }

    private void refreshListForAll(List<QA> qas) {
        // The spinner is stopped first, so it closes on both the success path and the failure
        // path.
        stopRefresh();

        // A load-more appends to the current rows; a fresh load replaces them outright.
        if (isLoadMoreForAll) {
            listForAll = Lists.combine(listForAll, qas);
        } else {
            listForAll = qas;
        }
        // An empty or null result is handed to the adapter as null.
        if (Lang.isEmpty(listForAll)) {
            mAdapter.notifyDataSetChanged(null);
        } else {
            mAdapter.notifyDataSetChanged(listForAll);
        }
    }

    protected void stopRefresh() {
        // new Handler() binds to the calling thread's Looper, and onRefreshComplete runs 200 ms
        // later on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.getPullToRefreshListView().onRefreshComplete();
            }
        }, 200);
    }

    public void addNewQuestion(QA q) {
        if (listForAll != null) {
            // Inserts right after the hot block; with hotCount 3, rows 0–2 stay hot and the new
            // question becomes index 3, the first newest row. If listForAll is null, for example
            // after a failed fresh load, a new list holding only q is created instead.
            listForAll.add(hotCount, q);
        } else {
            listForAll = new ArrayList<>();
            listForAll.add(q);
        }

        mAdapter.notifyDataSetChanged(listForAll);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                QASearchActivity.start(getActivity());
                break;

            case R.id.ll_class:
                QACategoryActivity.start(getActivity());
                break;

            case R.id.ll_ask:
                // Asking a question and viewing your own questions need a logged-in user;
                // otherwise the fast-login screen opens instead.
                if (UserInfo.currentUser().isLogin()) {
                    Intent intent = new Intent(activity, QACreateActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, R.anim.slide_out_stand);
                } else {
                    UIMgmr.toFastLogin(getActivity(), "");
                }
                break;

            case R.id.ll_myQa:
                if (UserInfo.currentUser().isLogin()) {
                    QAMineActivity.start(getActivity());
                } else {
                    UIMgmr.toFastLogin(getActivity(), "");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initialViews() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // This is a fresh load: the cursor goes back to "0", and the response will replace the
        // list and recompute hotCount.
        isLoadMoreForAll = false;
        startIdForAll = "0";

        loadQA();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isLoadMoreForAll = true;

        // With no rows there is no cursor, so the spinner is stopped and startIdForAll keeps its
        // previous value; loadQA still runs in both cases.
        QA lastQa = Utils.getLastElement(listForAll);

        if (lastQa == null) {
            stopRefresh();
        } else {
            startIdForAll = lastQa.q_id;
        }

        loadQA();
    }

    @Override
    public String getPageName() {
        return "首页-问答";
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static reference is cleared only if it still points to this fragment, so a newer
        // fragment's registration survives an older one's teardown.
        if (instance == this) {
            instance = null;
        }
    }

    public static void notifyHasUncheckedQa(boolean isHadUncheckedQa) {
        if (instance != null) {
            // Does nothing when no view is alive; the catch covers failures while swapping the
            // icon, such as a null iv_mine_qa.
            try {
                if (isHadUncheckedQa) {
                    // Uses the dotted icon when unchecked items exist and the plain icon
                    // otherwise.
                    instance.iv_mine_qa.setImageResource(R.drawable.btn_tab_ico_qa_dot);
                } else {
                    instance.iv_mine_qa.setImageResource(R.drawable.btn_tab_ico_qa);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void refresh(){
        // Puts the pull-to-refresh view into its refreshing state from code.
        this.listview.getPullToRefreshListView().setRefreshing(true);
    }
}
