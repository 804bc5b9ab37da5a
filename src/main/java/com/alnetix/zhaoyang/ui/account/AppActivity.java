/*
 * Lists recommended apps fetched page by page from the server and lets the user download them. A
 * pull-down reloads from the first page and replaces the list; a pull-up sends the last item's
 * weight as the cursor and appends the result. Tapping an item hands it to DownloadService, and
 * download status comes back through local broadcasts that DownloadReceiver matches to list items
 * by URL. The receiver is registered once the list has data and unregistered in onPause.
 * PointAddedEvent greys the coin of a visible row, and the static helpers keep downloaded URLs in
 * one comma-joined setting.
 */
package com.alnetix.zhaoyang.ui.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.multithreaddownload.DownloadInfo;
import com.aspsine.multithreaddownload.DownloadManager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.adapter.AppAdapter;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerArticle;
import com.alnetix.zhaoyang.model.RecommendApp;
import com.alnetix.zhaoyang.model.message.PointAddedEvent;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.appwall.DownloadService;
import com.alnetix.zhaoyang.ui.appwall.Utils;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import genius.android.SBSimpleAdapter;
import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.pulltorefresh.PullToRefreshListView;
import genius.android.toast.Toaster;

import java.io.File;
import java.util.List;

import org.torbevo.Configer;
import org.torbevo.eventbus.EventBus;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Lists;

public class AppActivity extends BaseActivity {

    private AppAdapter adapter = null;
    /**
     * Paging cursor sent with each request: "0" asks for the first page; otherwise it holds the
     * weight of the last loaded item.
     */
    private String startId = "0";
    /**
     * Read by the response callback to decide whether the new page is appended to list or replaces
     * it.
     */
    private boolean isLoadMore = false;
    private PullToRefreshListView lv_app;
    /**
     * Shared by the adapter, the item click handler and DownloadReceiver; it is replaced or
     * extended only in the getApps callback.
     */
    private List<RecommendApp> list;

    private DownloadReceiver mReceiver;
    private File mDownloadDir;
    private boolean isFirstLoad  = true;
    public static void start(Context context) {
        Intent intent = new Intent(context, AppActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        mDownloadDir = new File(Environment.getExternalStorageDirectory(), "Download");
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        lv_app = (PullToRefreshListView) findViewById(R.id.lv_app);
        // The adapter starts without data; each load passes the current list to it through
        // notifyDataSetChanged.
        adapter = new AppAdapter(agent.getActivity(), null);
        lv_app.setAdapter(adapter);
        initListView();

        resetPage();
        getApps();
        // Registered here and unregistered in onDestroy, so PointAddedEvent reaches
        // onEventMainThread for the whole life of the screen.
        EventBus.getDefault().register(this);
    }

    private void resetPage(){
        startId = "0";
    }

    private void setNextPage(){
        // Empty or missing data falls back to the first page; otherwise the cursor is the last
        // item's weight. For example, weights "120", "95", "80" give startId "80".
        if(list == null || list.size() == 0)
            startId = "0";
        else{
            RecommendApp app = list.get(list.size() - 1);
            startId = app.weight;
        }
    }

    private void initListView() {
        // Image loading pauses while the list scrolls and while it flings.
        lv_app.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        lv_app.setMode(PullToRefreshListView.Mode.BOTH);
        // This proxy covers only the end, so just the pull-up footer gets this label.
        lv_app.getLoadingLayoutProxy(false, true).setPullLabel("向上拉动可以加载更多");

        lv_app.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always reloads from the first page in replace mode.
                isLoadMore = false;
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                resetPage();
                getApps();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Append mode together with setNextPage makes the next request continue after the
                // last loaded item.
                isLoadMore = true;
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                setNextPage();
                getApps();
            }
        });

        lv_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                final RecommendApp info = list.get(position - 1);

                JLog.i(position + ", " + info.getName() + ", " +info.download_url);
                // 列表有一个头部，所以位置要减一
                if(info.getStatus() != RecommendApp.STATUS_DOWNLOADING && info.getStatus() != RecommendApp.STATUS_CONNECTING
                        && info.getStatus() != RecommendApp.STATUS_COMPLETE && info.getStatus() != RecommendApp.STATUS_INSTALLED){
                    // The download starts only when the status is none of downloading, connecting,
                    // complete or installed, so a tap on a busy or finished item does nothing.
                    Toaster.toastShort("文件正在下载，请到通知栏查看");
                    download(position - 1,info.getUrl(), info);
                }
            }
        });
    }

    private void download(int position, String tag, RecommendApp info){
        // position is the list index and tag is the item's URL; DownloadReceiver matches
        // broadcasts back to list by position and URL.
        DownloadService.intentDownload(getActivity(), position, tag, info);
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no data yet the receiver is left off; the getApps callback registers it after the
        // first non-empty load.
        if (Lang.isNotEmpty(list)) {
            register();
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // mReceiver is not cleared here, so after a pause only onResume registers a receiver
        // again, not the getApps callback.
        unRegister();
    }

    private void register() {
        // A new receiver is made on each call; the previous one was unregistered in onPause.
        mReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // This must match the action checked in DownloadReceiver.onReceive, or no status update
        // gets through.
        intentFilter.addAction("com.aspsine.multithreaddownload.demo:action_download_broad_cast");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
    }

    private void unRegister() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        }
    }

    private void getApps(){
        System.out.println("加载：startId=" + startId + ", isLoadMore=" + isLoadMore);
        WorkerArticle.getRecommedApps("获取推荐应用", startId, new BaseHttpCallback<List<RecommendApp>>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<RecommendApp> t) {
                // The refresh indicator is closed before the result is checked, so it also stops
                // on failure.
                lv_app.onRefreshComplete();
                if (isSuccess) {
                    if(isLoadMore){
                        list = Lists.combine(list, t);
                    }else{
                        list = t;
                    }

                    if(!Lang.isEmpty(list)){
                        // Each item with a progress record in DownloadManager gets its progress
                        // and size text and is shown as paused until a broadcast reports another
                        // status.
                        for(RecommendApp info : list){
                            // 下载进度处理
                            DownloadInfo downloadBean = DownloadManager.getInstance().getDownloadProgress(info.getUrl());
                            if(downloadBean != null){
                                info.setProgress(downloadBean.getProgress());
                                info.setDownloadPerSize(Utils.getDownloadPerSize(downloadBean.getFinished(), downloadBean.getLength()));
                                info.setStatus(RecommendApp.STATUS_PAUSED);
                            }
                        }
                        adapter.notifyDataSetChanged(list);

                        if(mReceiver == null){
                            register();
                        }
                    }else{
                        // An empty result still notifies the adapter, so a pull-down that returns
                        // nothing clears the rows.
                        adapter.notifyDataSetChanged(list);
                    }

                } else {
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
            }
        });
    }

    // 当前listview中某个postion对应的item是否可见
    private boolean isCurrentListViewItemVisible(int position) {
        // position + 1 skips the list header, as in getViewHolder, before it is compared with the
        // ListView's first and last visible positions.
        int first = lv_app.getRefreshableView().getFirstVisiblePosition();
        int last = lv_app.getRefreshableView().getLastVisiblePosition();
        // For example, with rows 3 to 8 on screen, list index 2 is row 3 and counts as visible,
        // while index 8 is row 9 and does not.
        return first <= position + 1 && position + 1 <= last;
    }

    // 获得某个postion对应的ViewHolder
    private SBSimpleAdapter.ViewHolder getViewHolder(int position) {
        // getChildAt indexes only the rows on screen, so callers check visibility first: list
        // index 4 with first visible row 2 gives child 3. The row's tag must hold the adapter's
        // ViewHolder.
        int childPosition = position + 1 - lv_app.getRefreshableView().getFirstVisiblePosition();
        View view = lv_app.getRefreshableView().getChildAt(childPosition);
        return (SBSimpleAdapter.ViewHolder) view.getTag();
    }

    /**
     * 记录下载过的应用
     * */
    public static void addDownload(String url){
        // Each URL is appended after a comma, so the stored value starts with one, and a repeat
        // download adds the URL again.
        String downloaded = Configer.getInstance().get("a--download", "");
        downloaded = downloaded + "," +url;
        Configer.getInstance().put("a--download", downloaded);
    }

    public static boolean isDownloaded(String url){
        // With ",a,b" stored, the check looks for ",b," in ",a,b," and is true, while a URL "a"
        // never matches an entry "ab".
        String downloaded = Configer.getInstance().get("a--download", "");
        // An exact match against one of the comma-separated entries of the stored string.
        return (downloaded + ",").contains("," + url + ",");
    }


    /**
     * Turns download broadcasts into status changes on list items, so the click handler and
     * adapter see the current state.
     */
    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null) return;
            if (action.equals("com.aspsine.multithreaddownload.demo:action_download_broad_cast")) {

                int position = intent.getIntExtra("extra_position", -1);
                final RecommendApp tmpInfo = (RecommendApp) intent.getSerializableExtra("extra_app_info");

                // A broadcast without app info or position is ignored, as is one that arrives
                // before any data.
                if (tmpInfo == null || position == -1) return;
                if (list == null) return;
                // The position sent with a download can be stale after a refresh, so the URL at
                // that index is checked. When it does not match or is out of range, a linear
                // search by URL takes the last match, and an unknown URL is dropped.
                if (position >= list.size() || !TextUtils.equals(list.get(position).getUrl(), tmpInfo.getUrl())) {
                    position = -1;
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.equals(list.get(i).getUrl(), tmpInfo.getUrl())) position = i;
                    }
                    if (position == -1) return;
                }

                RecommendApp info = list.get(position);

                // The broadcast's status is copied onto the list's own item, which is the copy the
                // click handler and adapter read.
                switch (tmpInfo.getStatus()) {
                    case RecommendApp.STATUS_NOT_DOWNLOAD:

                        info.setStatus(RecommendApp.STATUS_NOT_DOWNLOAD);

                        break;

                    case RecommendApp.STATUS_CONNECTING:

                        info.setStatus(RecommendApp.STATUS_CONNECTING);

                        break;

                    case RecommendApp.STATUS_DOWNLOADING:

                        info.setStatus(RecommendApp.STATUS_DOWNLOADING);
                        // The status is set before this return, so the item keeps the new state
                        // even when its row is offscreen.
                        if (!isCurrentListViewItemVisible(position)) return;

                        SBSimpleAdapter.ViewHolder holder = getViewHolder(position);
                        TextView tvTitle = (TextView) holder.findViewById(R.id.tv_title);

                        break;

                    case RecommendApp.STATUS_PAUSED:

                        // 正在下载
                        info.setStatus(RecommendApp.STATUS_PAUSED);

                        break;

                    case RecommendApp.STATUS_DOWNLOAD_ERROR:

                        info.setStatus(RecommendApp.STATUS_DOWNLOAD_ERROR);

                        break;

                    case RecommendApp.STATUS_COMPLETE:

                        info.setStatus(RecommendApp.STATUS_COMPLETE);

                        File file = new File(mDownloadDir, info.getName() + ".apk");
                        if (!isCurrentListViewItemVisible(position)) return;
                        SBSimpleAdapter.ViewHolder h2 = getViewHolder(position);
                        TextView tvTitle2 = (TextView) h2.findViewById(R.id.tv_title);

                        break;

                    default:
                        break;
                }

            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PointAddedEvent event){
        // event.postion is a list index; only a row on screen is changed, and offscreen rows are
        // left as they are.
        if(isCurrentListViewItemVisible(event.postion)){
            SBSimpleAdapter.ViewHolder holder = getViewHolder(event.postion);
            TextView tv_coin = (TextView) holder.findViewById(R.id.tv_coin);
            ImageView iv_coin = (ImageView) holder.findViewById(R.id.iv_coin);
            tv_coin.setTextColor(Color.parseColor("#929292"));
            iv_coin.setImageResource(R.drawable.ic_coin_gray);
        }
    }
}
