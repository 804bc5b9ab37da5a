/*
 * Shows a pull-to-refresh list of the newest articles for one category, with a banner header that
 * holds a rotating image gallery and a question-and-answer session strip. When the fragment
 * becomes visible, it shows cached articles and banners a moment later and at once requests fresh
 * articles, banners and lesson info over the network. A successful response replaces the data on
 * screen and rewrites the cache. Pulling down resets to the first page and reloads all three
 * sources, while pulling up appends the next page, keyed by the last article's instime. The lesson
 * strip switches between a countdown, a running state and hidden, driven by two countdown timers
 * that are cancelled before being replaced and again in onDestroy.
 */
package com.alnetix.zhaoyang.modify.activity.articles;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.CurrentArticleAgent;
import com.alnetix.zhaoyang.FastConfig;
import com.alnetix.zhaoyang.activity.DetailArticleActivity;
import com.alnetix.zhaoyang.activity.base.BaseFragment;
import com.alnetix.zhaoyang.activity.main.TopicActivity;
import com.alnetix.zhaoyang.adapter.ArticleAdapter;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.bean.ArticleList;
import com.alnetix.zhaoyang.bean.BannerBean;
import com.alnetix.zhaoyang.bean.qa.Lesson;
import com.alnetix.zhaoyang.bean.qa.LessonWrapper;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.modify.activity.framework.MainListActivity;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.HttpAD;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.alnetix.zhaoyang.net.WorkerQA;
import com.alnetix.zhaoyang.util.AdvancedCountdownTimer;
import com.alnetix.zhaoyang.util.CLog;
import com.alnetix.zhaoyang.util.TimeUtil;
import com.alnetix.zhaoyang.util.Utils;
import com.alnetix.zhaoyang.view.custom.GalleryBanner;
import com.alnetix.zhaoyang.view.custom.ProgressDlg;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sb.framework.SB;
import com.sb.framework.SBQuery;
import com.sb.framework.utils.SBLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewestFragment extends BaseFragment implements View.OnClickListener {

    public ImageView left_btn;
    public TextView title;
    public ImageView right_btn;
    /**
     * Set from the refresh view on each pull and only read back for debug logging in this class.
     */
    private PullToRefreshBase.Mode currentMode;
    private PullToRefreshListView mPullRefreshListView;

    private View view;
    private ArticleAdapter articleAdapter;
    /**
     * Backing list for the adapter: replaced on a first-page load or a cache read and appended to
     * on load-more, so it is null until any data arrives.
     */
    private List<Article> articles;
    private View banner;
    private GalleryBanner gb;


    @ViewInject(R.id.tv_time_count)
    private TextView tv_time_count; //倒至将时的秒数
    @ViewInject(R.id.tv_count_label)
    private TextView tv_count_label;  //倒计时标签
    @ViewInject(R.id.tv_qa_num)
    private TextView tv_qa_num; //问答场次
    @ViewInject(R.id.tv_qa_status)
    private TextView tv_qa_status; //倒计时之类的状态


    @ViewInject(R.id.ll_model_time_count)
    private View ll_model_time_count; //倒计时模块外层布局;

    /**
     * This timer and preheatCount are each cancelled before a new one is created, so at most one
     * of each ticks at a time.
     */
    private TickCountForRunning counterForRunning; //计时中用的计时器;
    /**
     * Seconds until the lesson starts, computed in fillLessonInfo from the server's now and
     * start_time and multiplied by 1000 to seed the countdown.
     */
    private int countingSeconds; //倒计时秒数


    SBQuery q;
    private TextView tv_info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initialViews() {


    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_newest, null);
        q = new SBQuery(view);
        //init progress dialog
        progressDlg = new ProgressDlg(getActivity());
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv);
        mPullRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        /** mode of pull to refresh  */
        mPullRefreshListView
                .setMode(PullToRefreshBase.Mode.BOTH);

        //set pull up to loaded text
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("向上拉动可以加载更多");

        // Pull-down clears isLoadMore and pageNow before loadData, so getStartId returns "0" and
        // onSuccess replaces the list. Pull-up sets isLoadMore and advances pageNow, so the
        // request starts after the last article shown and the result is appended.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                isLoadMore = false;

                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                currentMode = refreshView.getCurrentMode();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);
                CLog.d(TAG, "mode A" + String.valueOf(currentMode));
                pageNow = 0;
                loadData();
                loadBanner();
                loadLessonInfo();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                isLoadMore = true;

                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                currentMode = refreshView.getCurrentMode();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);
                CLog.d(TAG, "mode B" + String.valueOf(currentMode));
                // getStartId only tests pageNow against zero, so any positive value means continue
                // after the last loaded article.
                pageNow++;
                loadData();
            }
        });
        //set listener
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first two rows of the list are not articles, so position 2 maps to articles
                // index 0. Rows outside that range, and clicks before any data has loaded, are
                // ignored.
                if (articles == null || position - 2 < 0 || position - 2 >= articles.size())
                    return;
                Article a = articles.get(position - 2);
                // Ordinary articles open the detail screen and are recorded as read; topic
                // articles open the topic screen instead and are not marked.
                if (!a.isInTopic()) {
                    Intent it = new Intent(getActivity(), DetailArticleActivity.class);
                    it.putExtra("article", a);
                    getActivity().startActivity(it);
                    Config.addArticleRead(a.getId());
                    //mark read
                    TextView tv_title = (TextView) mPullRefreshListView.findViewWithTag("title+" + a.getId());
                    TextView tv_time = (TextView) mPullRefreshListView.findViewWithTag("time+" + a.getId());
                    if (tv_title != null)
                        tv_title.setTextColor(0xff888888);
                    if (tv_time != null)
                        tv_time.setTextColor(0xff888888);
                } else {
                    Intent it = new Intent(getActivity(), TopicActivity.class);
                    it.putExtra("article", a);
                    getActivity().startActivity(it);
                }

                //设置当前文章
                try {
                    CurrentArticleAgent.setCurrent(a);
                } catch (Exception e) {
                }
            }
        });
        //append banner

        //注入试图
        banner = View.inflate(getActivity(), R.layout.layout_banner, null);
        // Injection must target the banner view because the annotated views are inside the header
        // layout. It has to run before ll_model_time_count is used below, where the lesson strip
        // is hidden until fillLessonInfo decides to show it.
        ViewUtils.inject(this, banner);


        //set default GONE

        ll_model_time_count.setVisibility(View.GONE);

        mPullRefreshListView.getRefreshableView().addHeaderView(banner);
        ViewGroup.LayoutParams lp = banner.findViewById(R.id.banner)
                .getLayoutParams();
        if (lp != null) {
            // The height keeps a 1242:722 proportion to the screen width; for example, a
            // 1080-pixel-wide screen gives 1080 * 722 / 1242.0 = 627.8, truncated to 627. With no
            // existing params, a fixed 418-pixel height at full width is used.
            lp.height = (int) (SB.display.screenWidth * 722 / 1242.0);
        } else {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    418);
        }

        banner.findViewById(R.id.banner).setLayoutParams(lp);

        gb = (GalleryBanner) view.findViewById(R.id.banner);
        // Each time the gallery shows a slide, bannerlisntener copies that slide's meta text into
        // tv_info, reading from the banners field.
        gb.setOnBannerSHowListener(bannerlisntener);

        //set scroll listener
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                System.out.println("sliding--onScrollStateChanged--" + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                System.out.println("sliding--onScroll--" + firstVisibleItem + ", " + firstVisibleItem + ", " + visibleItemCount + ", " + totalItemCount);
            }
        });


        return view;
    }

    /**
     * 加载问答信息条
     */
    private void loadLessonInfo() {
        // Success passes topshow to fillLessonInfo. A failure passes null, which hides the strip,
        // while offline and connection errors leave the strip as it was.
        WorkerQA.getNextLessonInfo("问答信息", new BaseHttpCallback<LessonWrapper>(null) {
            @Override
            public void onSuccess(LessonWrapper t) {
                super.onSuccess(t);
                fillLessonInfo(t.topshow);
            }

            @Override
            public void onFinish() {
            }


            @Override
            public void onOffline() {
            }

            @Override
            public void onFail(String info) {
                fillLessonInfo(null); //错误则置空
            }

            @Override
            public void onConnectWrong(String info) {
            }
        });
    }

    /**
     * Chooses one of three layouts for the lesson strip from the lesson's state, and null hides
     * it. The click handler is set only in the counting and running states, and it switches the
     * main activity to its question-and-answer page when that activity exists.
     */
    private void fillLessonInfo(Lesson w) {
        System.out.println("fill-lesson---" + w);
        if (w == null) {
            ll_model_time_count.setVisibility(View.GONE);
            return;
        }
        lesson = w;
        countingSeconds = Utils.calculateCountingSeconds(lesson.now, lesson.start_time);
        //倒计时状态;
        if (lesson.isCounting()) {
            ll_model_time_count.setVisibility(View.VISIBLE);
            tv_count_label.setText(w.title_yure);
            tv_time_count.setTextColor(0xffff0000);
            tv_time_count.setTextSize(29);
            tv_qa_num.setText("第" + lesson.name + "期");
            tv_qa_status.setText("倒计时");
            tv_qa_status.setBackgroundResource(R.drawable.sel_qa_status_counting);
            // Converts seconds to milliseconds for the timer; for example, 90 seconds gives 90000
            // ms, ticking once per second.
            int time = countingSeconds * 1000;

            //首先结束倒计时，避免冲突;

            try {
                // The previous countdown is cancelled first so that two timers never write
                // tv_time_count at once.
                if (preheatCount != null)
                    preheatCount.cancel();
            } catch (Exception e) {

            }
            preheatCount = new MyCount(time, 1000);
            preheatCount.start();

            System.out.println("tick---2");
            ll_model_time_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainListActivity.mainActivity != null)
                        MainListActivity.mainActivity.changeToQA(); //直接跳转画面;
                }
            });
        }
        //进行中状态;
        else if (lesson.isRunning()) {
            ll_model_time_count.setVisibility(View.VISIBLE);
            try {
                // title_doing holds a label and a value separated by a dollar sign, so "A$B" puts
                // A in the label and B in the time field. With no separator, reading index 1
                // throws after the label is already set, and the exception is swallowed.
                String[] doing = lesson.title_doing.split("\\$");
                tv_count_label.setText(doing[0].toString());
                tv_time_count.setText(doing[1].toString());
            } catch (Exception e) {
            }

            tv_time_count.setTextColor(0xffffffff);
            tv_time_count.setTextSize(19);

            tv_qa_num.setText(lesson.name);
            tv_qa_status.setText("进行中");
            tv_qa_status.setBackgroundResource(R.drawable.sel_qa_status_running);
            //倒计时,到结束时间前的秒
            try {
                if (counterForRunning != null)
                    counterForRunning.cancel();
            } catch (Exception e) {
            }
            // end_time and now are whole seconds; for example, end 1000 and now 400 give 600
            // seconds, so the running timer gets 600000 ms.
            long end_time = Long.parseLong(lesson.end_time);
            long current_time = Long.parseLong(lesson.now);
            long time = ((end_time - current_time) * 1000); //毫秒数
            counterForRunning = new TickCountForRunning(time, 1000);
            counterForRunning.start();
            ll_model_time_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainListActivity.mainActivity != null)
                        MainListActivity.mainActivity.changeToQA(); //直接跳转画面;
                }
            });
        }
        //休息中状态;
        else if (lesson.isResting()) {
            ll_model_time_count.setVisibility(View.GONE);
        }
    }


    /**
     * The last banner list from the network or the cache; the show listener indexes into it by
     * slide position.
     */
    private List<BannerBean> banners = null;

    private void loadBanner() {
        // On success, the list is cached under "banner" for loadCache, stored in banners and
        // handed to the gallery; exceptions while caching are ignored. Both failure callbacks call
        // loadDefaultBanner, which only looks up the gallery again.
        HttpAD.getAdOfBanner("获取首屏轮播图", new BaseHttpCallback<List<BannerBean>>(null) {
            @Override
            public void onSuccess(List<BannerBean> t) {
                try {
                    System.out.println("cache--存了啊-banners-" + t.size());
                    FastConfig.putObject("banner", t);
                } catch (Exception e) {
                }

                banners = t;
                gb.start(t);
            }

            @Override
            public void onConnectWrong(String info) {
                loadDefaultBanner();
            }

            @Override
            public void onFail(String info) {
                loadDefaultBanner();
            }

            @Override
            public void onOffline() {
            }
        });
    }


    /**
     * Banner show listener;
     */
    GalleryBanner.OnBannerShowListener bannerlisntener = new GalleryBanner.OnBannerShowListener() {
        @Override
        public void onShow(int postion) {
            System.out.println("---position---" + postion);
            // tv_info is looked up on every show. An index outside banners, or a null list, is
            // caught and printed, and the old text stays.
            tv_info = (TextView) view.findViewById(R.id.tv_info);
            try {
                if (tv_info != null)
                    tv_info.setText(banners.get(postion).meta);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private String TAG = "HomeFragment";

    /**
     * Runs on every visibility change, but only the visible case logs the analytics event and
     * loads data. The cache read is posted 100 ms later while the three network requests start at
     * once, so whichever of the two finishes last decides what is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            MobclickAgent.onEvent(getActivity(), "new_news");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCache();
                }
            }, 100);
            loadData();
            loadBanner();
            loadLessonInfo();
        }
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timers stops their tick and finish callbacks from updating views or
        // reloading lesson info after the fragment is destroyed.
        if (preheatCount != null)
            preheatCount.cancel();
        if (counterForRunning != null)
            counterForRunning.cancel();
        super.onDestroy();
    }


    /**
     * Empty or null lists are ignored and the current rows stay. A new adapter is made on the
     * first call or when the list view has none; otherwise the existing adapter receives the new
     * list.
     */
    private void refreshList(List<Article> articleList) {
        if (SB.common.isNotEmpty(articleList)) {
            if (articleAdapter == null) {
                articleAdapter = new ArticleAdapter(getActivity(), articleList);
                mPullRefreshListView.setAdapter(articleAdapter);
            } else {
                if (mPullRefreshListView.getRefreshableView().getAdapter() == null) {
                    articleAdapter = new ArticleAdapter(getActivity(), articleList);
                    mPullRefreshListView.setAdapter(articleAdapter);
                } else
                    articleAdapter.notifyDataSetChanged(articleList);
            }
        }
    }

    /**
     * 去除重复的topic(专题)
     *
     * @param articleList
     */
    private void removeRepeatTopic(List<Article> articleList) {

        // The loop walks a copy so that removals from articleList do not disturb the iteration.
        // For topic articles, the map keeps the latest one per special_id and removes the earlier
        // one from articleList, so A, B, C, with A and C in the same topic, leaves B, C.
        if (articleList != null) {
            final List<Article> list2 = new ArrayList<>(); // 为了去除重复操作
            for (int i = 0; i < SB.common.count(articleList); i++) {
                list2.add(articleList.get(i));
            }
            final HashMap<String, Article> as = new HashMap<>();
            for (Article a : list2) {
                if (a.isInTopic()) {
                    Article pa = as.get(a.special_id);
                    if (pa != null) {
                        articleList.remove(pa);
                    }
                    as.put(a.special_id, a);
                }
            }
        } else return;

    }


    private String startId = "0";
    private String tord = "up";
    private String topicId = "0";
    private boolean isLoadMore = false;
    private int pageSize = 10;
    private int pageNow = 0;

    /**
     * 获取startId,如果首页,不限制ID,否则取最后一篇文章的instime;
     *
     * @return
     */
    private String getStartId() {
        // An empty article list forces pageNow back to 0, so a load-more with nothing loaded
        // fetches the first page. Otherwise page 0 sends "0", and later pages send the instime of
        // the last article in the list, whatever pageSize is.
        String s = "0";

        if (SB.common.isEmpty(articles))
            pageNow = 0;
        if (pageNow == 0)
            s = "0";
        else {
            int i = (pageNow) * pageSize - 1;
            Article article = articles.get(articles.size() - 1);
            s = article.getInstime();
        }
        return s;
    }


    ProgressDlg progressDlg = null;

    private void loadData() {
        // cateId is sent as a string together with the start id from getStartId.
        SBLog.debug("请求" + cate + ", " + cateId);

        String startId = getStartId();
        WorkerArticle.queryNewsByCate("请求文章列表", startId, cateId + "", new BaseHttpCallback<ArticleList>(null) {
            @Override
            public void onSuccess(ArticleList t) {
                super.onSuccess(t);
                // The list is appended only on a load-more when articles exist and a response
                // arrived. Otherwise the response list replaces articles, and this replacing
                // branch is the only one that writes the "最新" cache read by loadCache.
                if (isLoadMore && articles != null && t != null) {
                    articles.addAll(t.artlist);
                } else {
                    articles = t.artlist;
                    System.out.println("cache--存了啊-文章列表-" + (t.artlist == null ? 0 : t.artlist.size()));
                    FastConfig.putObject("最新", t.artlist);
                }

                refreshList(articles);
            }

            @Override
            public void onFinish() {
                // Completion is posted 50 ms later so that the pull-to-refresh header is released
                // after this callback returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPullRefreshListView != null)
                            mPullRefreshListView.onRefreshComplete();
                    }
                }, 50);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    /**
     * Updates the count by looking up the TextView tagged with the article id plus "comment"; if
     * no row for that article is laid out, nothing changes.
     */
    public void changeCommentCountOnUI(String articleId, int newCount) {
        if (view != null) {
            TextView v = (TextView) view.findViewWithTag(articleId + "comment");
            if (v != null) {
                v.setText(newCount + "");
            }
        }
    }

    /**
     * Same lookup as changeCommentCountOnUI, but with the "zan" tag suffix.
     */
    public void changeZanCountOnUI(String articleId, int newCount) {
        if (view != null) {
            TextView v = (TextView) view.findViewWithTag(articleId + "zan");
            if (v != null) {
                v.setText(newCount + "");
            }
        }
    }

    private void loadDefaultBanner() {
        gb = (GalleryBanner) view.findViewById(R.id.banner);
    }

    /**
     * Reads the cached articles and banners written by loadData and loadBanner. The local banners
     * hides the field of the same name, so it is copied into the field for the show listener
     * before the gallery starts.
     */
    private void loadCache() {
        List<Article> list = FastConfig.getList("最新", Article.class);
        List<BannerBean> banners = FastConfig.getList("banner", BannerBean.class);
        if (banners != null) {
            System.out.println("cache--有缓存的banner-" + banners.size());
            this.banners = banners;
            if (view == null)
                System.out.println("cache--还没createView");
            gb.start(banners);
        }

        if (list != null) {
            System.out.println("cache--有缓存的文章列表-" + list.size());
            articles = list;
            refreshList(list);
        }
    }


    private int cateId = 0;
    private String cate = "";

    /**
     * cateId selects the category in loadData requests, and cate is only logged. If it is not set
     * before the fragment first becomes visible, the first request uses category 0.
     */
    public void setCate(int cateId, String cate) {
        this.cateId = cateId;
        this.cate = cate;
    }


    private Lesson lesson = null;

    /**
     * Counts down to the lesson start in tv_time_count. When it ends, it requests lesson info
     * again so the strip can move to its next state.
     */
    class MyCount extends AdvancedCountdownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long, int)} callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //倒计时结束
            loadLessonInfo(); //重新获取今天新的lesson
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Splits the remaining time into hours, minutes and seconds; for example, 3725000 ms
            // is 3725 s, giving hour 1, minute 2 and second 5, each passed through
            // TimeUtil.LeftPad_Tow_Zero and joined with colons.
            long myhour = millisUntilFinished / 1000 / 3600;
            long myminute = (millisUntilFinished / 1000 - 3600 * myhour) / 60;
            long mysecond = millisUntilFinished / 1000 - 3600 * myhour - myminute * 60;
            tv_time_count.setText(TimeUtil.LeftPad_Tow_Zero(myhour) + ":" + TimeUtil.LeftPad_Tow_Zero(myminute) + ":" + TimeUtil.LeftPad_Tow_Zero(mysecond));
        }
    }


    private MyCount preheatCount = null;

    /**
     * 进行状态的计时器;
     */
    class TickCountForRunning extends AdvancedCountdownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long, int)} callbacks.
         */
        public TickCountForRunning(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Sets the stored lesson's status to "3" and refills the strip from it, so the state is
         * reclassified without a network call.
         */
        @Override
        public void onFinish() {
            //倒计时结束
            lesson.status = "3";
            fillLessonInfo(lesson);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {

        }
    }


}
