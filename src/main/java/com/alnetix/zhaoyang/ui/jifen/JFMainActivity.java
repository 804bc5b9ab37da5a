/*
 * Shows the points-shop home screen: user points, a banner, and product grids for four lists, plus
 * buttons that open category lists, history and a rules page. onCreate injects the views and wires
 * the listeners, then fires six requests through the inner presenter. Each presenter callback
 * calls one onLoad…OK or onLoad…Fail method, and every one of those calls
 * addAndCheckRequestFinished. When the shared counter reaches requestTotal, the loading view gives
 * way to the scroll content and the pull-to-refresh ends. A pull-down repeats the same six
 * requests, and message-count events posted through EventBus toggle the unread indicator.
 */
package com.alnetix.zhaoyang.ui.jifen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerJifen;
import com.alnetix.zhaoyang.model.jifen.JFProduct;
import com.alnetix.zhaoyang.model.jifen.JifenBanner;
import com.alnetix.zhaoyang.model.jifen.UserData;
import com.alnetix.zhaoyang.model.message.JFMesageCountUpdateEvent;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.InnerBrowserActivity;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.widget.ImageBanner;

import genius.android.ViewUtils;
import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.pulltorefresh.PullToRefreshScrollView;

import java.util.List;

import org.torbevo.Display;
import org.torbevo.a_unknown.BasePresenter;
import org.torbevo.eventbus.EventBus;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JFMainActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.banner)
    private ImageBanner banner;

    @ViewInject(R.id.ll_lucky)
    private View ll_lucky;

    @ViewInject(R.id.ll_life)
    private View ll_life;

    @ViewInject(R.id.ll_car)
    private View ll_car;

    @ViewInject(R.id.tv_jifen)
    private TextView tv_jifen;

    @ViewInject(R.id.left_btn)
    private ImageView left_btn;
    @ViewInject(com.alnetix.statictis.R.id.right_btn)
    private ImageView right_btn;
    @ViewInject(R.id.iv_msg_yes)
    private ImageView iv_msg_yes;


    @ViewInject(R.id.gv_canbuy)
    private ProductGridItem gv_canbuy;

    @ViewInject(R.id.gv_rec)
    private ProductGridItem gv_rec;

    @ViewInject(R.id.gv_new)
    private ProductGridItem gv_new;

    @ViewInject(R.id.gv_all)
    private ProductGridItem gv_all;


    @ViewInject(R.id.tv_jifen_history)
    private TextView tv_jifen_history;

    @ViewInject(R.id.sv_content)
    private PullToRefreshScrollView sv_content;


    @ViewInject(R.id.ll_loading)
    private View ll_loading;


    private List<JifenBanner> banners = null;

    /**
     * Incremented by every success and failure callback, and reset to 0 once a round completes.
     */
    private int requestFinished = 0;//请求完成数量
    /**
     * Must equal the number of counted requests per round: user data, banner and four product
     * lists make 6. If it does not match, the counter never equals it and the loading view stays
     * up.
     */
    private int requestTotal = 6;//总的请求数量


    public static void start(Context c) {
        Intent i = new Intent(c, JFMainActivity.class);
        c.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen_main);
        x.view().inject(this);


        int w = Display.screenWidth;
        int imageW = w;
        // The banner keeps a 640:320 aspect ratio. For example, a 1080-pixel-wide screen gives
        // 1080 * 320 / 640.0 = 540 pixels of height. The double divisor keeps the arithmetic in
        // floating point before the cast.
        int imageH = (int) (imageW * 320 / 640D);
        ViewUtils.setViewSize(banner, imageW, imageH);
        banner.setOnBannerCallback(bannerlisntener);

        ll_lucky.setOnClickListener(this);
        ll_life.setOnClickListener(this);
        ll_car.setOnClickListener(this);
        tv_jifen_history.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        left_btn.setOnClickListener(this);


        // The content stays hidden until the first round of six responses has arrived.
        sv_content.setVisibility(View.INVISIBLE);
        ll_loading.setVisibility(View.VISIBLE);


        gv_canbuy.setTitle("可兑换商品");
        gv_rec.setTitle("推荐商品");
        gv_new.setTitle("最新商品");
        gv_all.setTitle("所有商品");

        gv_all.goneMore();
        // Codes 4, 5 and 6 are the same type values JFListFragment uses for the can-buy,
        // recommended and newest lists. The all-products grid gets no such listener.
        gv_canbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                JFListActivity.start(agent.getActivity(), "4");
            }
        });
        gv_rec.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                JFListActivity.start(agent.getActivity(), "5");
            }
        });
        gv_new.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                JFListActivity.start(agent.getActivity(), "6");
            }
        });


        sv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sv_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // These are the same six requests as in onCreate. Because the counter was reset to
                // 0 at the end of the previous round, the refresh indicator closes after these six
                // responses.
                presenter.getUserData();
                presenter.getBanner();
                presenter.getProduct(1);
                presenter.getProduct(2);
                presenter.getProduct(3);
                presenter.getProduct(4);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });


        // The presenter is created and bound before the first requests, because every callback
        // reaches this activity through it.
        presenter = new JifenMainPresenter();
        presenter.bind(this);

        presenter.getUserData();
        presenter.getBanner();
        presenter.getProduct(1);
        presenter.getProduct(2);
        presenter.getProduct(3);
        presenter.getProduct(4);

        // The registration is undone in onDestroy. While it is active, onEventMainThread receives
        // message-count updates.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The first onResume follows onCreate, which has already requested user data, so only later
     * resumes reload it.
     */
    boolean isFirstCome = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirstCome) {
            // This reload is not part of a refresh, so its response is not counted.
            requestFinished--;
            presenter.getUserData();
        }
        isFirstCome = false;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.ll_lucky) {
            JFListActivity.start(agent.getActivity(), "1");
        } else if (id == R.id.ll_life) {
            JFListActivity.start(agent.getActivity(), "2");

        } else if (id == R.id.ll_car) {
            JFListActivity.start(agent.getActivity(), "3");

        } else if (id == R.id.tv_jifen_history) {
            JFHistoryActivity.start(agent.getActivity(), "dd");

        } else if (id == com.alnetix.statictis.R.id.right_btn) {
            InnerBrowserActivity.start(agent.getActivity(), "http://api.shop.example/v3/pexchange/rule", "");

        } else if (id == R.id.left_btn) {
            this.finish();
        }
    }


    /**
     * Failures count too, so one failed request cannot keep the loading view up. Resetting to 0 on
     * completion lets the next refresh round count from zero again.
     */
    private void addAndCheckRequestFinished() {
        requestFinished++;
        if (requestFinished == requestTotal) {
            requestFinished = 0;
            ll_loading.setVisibility(View.GONE);
            sv_content.setVisibility(View.VISIBLE);
            sv_content.onRefreshComplete();


            // The scroll back to the top runs 300 ms later, on the main thread's looper, after the
            // content has been made visible and the refresh has completed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sv_content.scrollTo(0, 0);
                }
            }, 300);
        }
    }


    ImageBanner.OnBannerCallback bannerlisntener = new ImageBanner.OnBannerCallback() {
        @Override
        public void onShow(int postion, ImageBanner.BannerModel bean) {

        }

        @Override
        public void onClick(int postion, ImageBanner.BannerModel bean) {
            // The cast relies on the banner being filled only with JifenBanner items, which
            // onLoadBannerOK passes to banner.start.
            JifenBanner b = (JifenBanner) bean;
            JFDetailActivity.start(agent.getActivity(), b.id);
        }
    };


    private JifenMainPresenter presenter;

    /**
     * Each method sends one WorkerJifen request and routes its result to exactly one success or
     * failure method on the activity.
     */
    class JifenMainPresenter extends BasePresenter<JFMainActivity> {
        public void getUserData() {
            WorkerJifen.getUserData("用户积分信息", new BaseHttpCallback<UserData>() {
                @Override
                public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, UserData t) {
                    if (isSuccess) {
                        view.onLoadUserDataOk(t);
                    } else {
                        view.onLoadUserDataFail(problem, resp);
                    }
                }
            });
        }

        public void getBanner() {
            WorkerJifen.getBanner("轮播", new BaseHttpCallback<List<JifenBanner>>() {
                @Override
                public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<JifenBanner> t) {
                    if (isSuccess) {
                        view.onLoadBannerOK(t);
                    } else {
                        view.onLoadBannerFail(problem, resp);
                    }
                }
            });
        }

        /**
         * The value of which selects the request (1 can-buy, 2 recommended, 3 newest, 4 all) and
         * is passed back so onLoadProductOK can pick the matching grid. Values outside 1 to 4 send
         * no request, so the round never reaches requestTotal.
         */
        public void getProduct(int which) {
            BaseHttpCallback<List<JFProduct>> c = new BaseHttpCallback<List<JFProduct>>() {
                @Override
                public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<JFProduct> t) {
                    if (isSuccess) {
                        if (t != null) {
                            for (JFProduct p : t) {
                                // The recommended and newest lists get their flags overwritten
                                // here, mirroring types 5 and 6 in JFListFragment.
                                if (which == 2) {
                                    p.is_recommend = "1";
                                    p.is_new = "0";
                                } else if (which == 3) {
                                    p.is_recommend = "01";
                                    p.is_new = "1";
                                }
                            }
                        }
                        // A null list is still reported as success; onLoadProductOK then hides the
                        // matching grid.
                        view.onLoadProductOK(which, t);
                    } else {
                        view.onLoadProductFail(which, problem, resp);
                    }
                }
            };
            if (which == 1) {
                WorkerJifen.getProductCanBeBuy("可兑换商品", c);
            }
            if (which == 2) {
                WorkerJifen.getProductByRecommended("推荐", c);
            }
            if (which == 3) {
                WorkerJifen.getProductByNewest("最新", c);
            }
            if (which == 4) {
                WorkerJifen.getProductByAll("所有", c);
            }
        }
    }

    public void onLoadUserDataOk(UserData userData) {
        addAndCheckRequestFinished();
        tv_jifen.setText(userData.points_nums);
    }


    public void onLoadBannerOK(List<JifenBanner> banners) {
        addAndCheckRequestFinished();
        banner.start(banners);
    }


    public void onLoadUserDataFail(HttpProblem problem, ResponseModel resp) {
        addAndCheckRequestFinished();
        HttpErrorHandler.notifyHttpError(problem, resp);
    }


    public void onLoadBannerFail(HttpProblem problem, ResponseModel resp) {
        addAndCheckRequestFinished();
        HttpErrorHandler.notifyHttpError(problem, resp);
    }


    public void onLoadProductOK(int which, List<JFProduct> list) {
        // Slot 0 is null so that which can index the array directly; for example, which 2 selects
        // gv_rec.
        View[] vs = {null, gv_canbuy, gv_rec, gv_new, gv_all};
        // An empty result hides that grid's section, and a non-empty one shows it again after a
        // refresh.
        if (Lang.isEmpty(list)) {
            vs[which].setVisibility(View.GONE);
        } else {
            vs[which].setVisibility(View.VISIBLE);
        }
        ((ProductGridItem) vs[which]).notifyDataSetChanged(list);

        // The counter is bumped only after the grid has been updated, so the content becomes
        // visible with every grid already filled.
        addAndCheckRequestFinished();
    }


    public void onLoadProductFail(int which, HttpProblem problem, ResponseModel resp) {
        addAndCheckRequestFinished();
        HttpErrorHandler.notifyHttpError(problem, resp);
    }


    public void onEventMainThread(JFMesageCountUpdateEvent event) {
        String s = "onEventMainThread收到了消息：" + event.msgCount;
        // A count of 0 hides the unread dot, and any other count shows it. INVISIBLE keeps the
        // dot's space in the layout.
        if (event.msgCount == 0) {
            iv_msg_yes.setVisibility(View.INVISIBLE);
        } else {
            iv_msg_yes.setVisibility(View.VISIBLE);
        }
    }
}
