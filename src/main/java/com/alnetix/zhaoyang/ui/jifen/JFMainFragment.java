/*
 * Shows the points-mall home screen: the user's point balance, an image banner, three category
 * entries and four product grids. On view creation it binds a presenter and fires six requests
 * (user data, banner, and product lists 1–4); each success or failure callback comes back through
 * the fragment and bumps a shared counter. Only when all six have answered does the loading view
 * give way to the scroll content. Pull-down refresh repeats the same six requests and the same
 * counting. EventBus events update the unread-message marker and add earned points to the
 * displayed balance.
 */
package com.alnetix.zhaoyang.ui.jifen;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerJifen;
import com.alnetix.zhaoyang.model.jifen.JFProduct;
import com.alnetix.zhaoyang.model.jifen.JifenBanner;
import com.alnetix.zhaoyang.model.jifen.UserData;
import com.alnetix.zhaoyang.model.message.JFMesageCountUpdateEvent;
import com.alnetix.zhaoyang.model.message.PointAddedEvent;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.InnerBrowserActivity;
import com.alnetix.zhaoyang.ui.account.FastLoginActivity;
import com.alnetix.zhaoyang.widget.ImageBanner;

import genius.android.ViewUtils;
import genius.android.listview.pulltorefresh.PullToRefreshBase;
import genius.android.listview.pulltorefresh.PullToRefreshScrollView;

import java.util.List;

import org.torbevo.Display;
import org.torbevo.a_unknown.BasePresenter;
import org.torbevo.app.common.AyoFragment;
import org.torbevo.eventbus.EventBus;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JFMainFragment extends AyoFragment implements View.OnClickListener {
    @ViewInject(R.id.sv_content) private PullToRefreshScrollView sv_content;

    @ViewInject(R.id.tv_jifen) private TextView tv_jifen;
    @ViewInject(R.id.tv_jifen_history)
    private TextView tv_jifen_history;
    @ViewInject(R.id.iv_msg_yes) private ImageView iv_msg_yes;

    @ViewInject(R.id.banner) private ImageBanner banner;

    @ViewInject(R.id.ll_lucky) private View ll_lucky;
    @ViewInject(R.id.ll_life) private View ll_life;
    @ViewInject(R.id.ll_car) private View ll_car;
    @ViewInject(R.id.ll_loading) private View ll_loading;

    private List<JifenBanner> banners = null;

    @ViewInject(R.id.gv_canbuy)private ProductGridItem gv_canbuy;
    @ViewInject(R.id.gv_rec)private ProductGridItem gv_rec;
    @ViewInject(R.id.gv_new)private ProductGridItem gv_new;
    @ViewInject(R.id.gv_all)private ProductGridItem gv_all;

    private JifenMainPresenter presenter;

    @Override protected int getLayoutId() {
        return R.layout.activity_jifen_main;
    }

    @Override protected void onCreateView(View root) {
        x.view().inject(this, root);


        // The banner takes the full screen width with a 320:640 height ratio, so height is half
        // the width; for example, 1080 px wide gives 540 px high.
        int w  = Display.screenWidth;
        int imageW = w;
        int imageH = (int)(imageW*320/640.0);
        ViewUtils.setViewSize(banner, imageW, imageH);
        banner.setOnBannerCallback(bannerlisntener);

        ll_lucky.setOnClickListener(this);
        ll_life.setOnClickListener(this);
        ll_car.setOnClickListener(this);
        tv_jifen_history.setOnClickListener(this);

        // Content stays hidden behind the loading view until addAndCheckRequestFinished has
        // counted all six responses.
        sv_content.setVisibility(View.INVISIBLE);
        ll_loading.setVisibility(View.VISIBLE);

        gv_canbuy.setTitle("可兑换商品");
        gv_rec.setTitle("推荐商品");
        gv_new.setTitle("最新商品");
        gv_all.setTitle("所有商品");
        // The all-products grid hides its "more" entry, and unlike the other three grids it gets
        // no click handler here.
        gv_all.goneMore();

        // The three grid click handlers open the list screen with type strings "4", "5" and "6".
        // The category rows handled in onClick use "1" to "3".
        gv_canbuy.setOnClickListener(new View.OnClickListener() {
            @Override @Instrumented public void onClick(View v) {
                VdsAgent.onClick(this, v);
                   JFListActivity.start(getActivity(), "4");
            }
        });

        gv_rec.setOnClickListener(new View.OnClickListener() {
            @Override @Instrumented public void onClick(View v) {
                VdsAgent.onClick(this, v);
                JFListActivity.start(getActivity(), "5");
            }
        });

        gv_new.setOnClickListener(new View.OnClickListener() {
            @Override @Instrumented public void onClick(View v) {
                VdsAgent.onClick(this, v);
                JFListActivity.start(getActivity(), "6");
            }
        });

        sv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The listener is installed before presenter is assigned. It reads the field only when the
        // user pulls, which is after onCreateView has finished.
        sv_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Each refresh must issue exactly requestTotal (six) requests. Otherwise the
                // counter never reaches the total, or it reaches it early.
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

        presenter = new JifenMainPresenter();
        // The presenter's callbacks deliver results through its bound view, so it must be bound
        // before any request is made.
        presenter.bind(this);
        presenter.getUserData();
        presenter.getBanner();
        presenter.getProduct(1);
        presenter.getProduct(2);
        presenter.getProduct(3);
        presenter.getProduct(4);

        // The fragment is registered only while its view exists; onDestroyView undoes this so
        // events never reach a torn-down view.
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    boolean isFirstCome = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            isFirstCome = false;
        }
    }

    @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Category rows map to list types "1" to "3". Points history needs a logged-in user and
        // otherwise sends the user to fast login.
        if (id == R.id.ll_lucky) {
            JFListActivity.start(getActivity(), "1");
        } else if (id == R.id.ll_life) {
            JFListActivity.start(getActivity(), "2");
        } else if (id == R.id.ll_car) {
            JFListActivity.start(getActivity(), "3");
        } else if (id == R.id.tv_jifen_history) {

            if (UserInfo.currentUser().isLogin()) {
                JFHistoryActivity.start(getActivity(), "dd");
            } else {
                FastLoginActivity.start(getActivity());
            }

        } else if (id == com.alnetix.statictis.R.id.right_btn) {
            InnerBrowserActivity.start(getActivity(), "http://api.points.example/v3/pexchange/rule", "");
        } else if (id == R.id.left_btn) {
            getActivity().finish();
        }
    }


    private int requestFinished   = 0;
    private int requestTotal = 6;
    /**
     * Failure callbacks call this too, so one failed request still lets the screen leave the
     * loading state. When the count reaches six, it resets to 0 so the next refresh round can
     * count again. The scroll back to the top is posted 300 ms later, after the refresh header has
     * been dismissed.
     */
    private void addAndCheckRequestFinished(){
        requestFinished++;
        if(requestFinished == requestTotal){
            requestFinished = 0;
            ll_loading.setVisibility(View.GONE);
            sv_content.setVisibility(View.VISIBLE);
            sv_content.onRefreshComplete();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sv_content.scrollTo(0, 0);
                }
            }, 300);
        }
    }

    public void onLoadUserDataOk(UserData userData) {
        addAndCheckRequestFinished();
        // points_nums goes into the TextView as is; the PointAddedEvent handler later parses this
        // same text as an integer.
        tv_jifen.setText(userData.points_nums);
    }

    public void onLoadBannerOK(List<JifenBanner> banners) {
        addAndCheckRequestFinished();
        banner.start(banners);
    }

    public void onLoadUserDataFail(HttpProblem problem, ResponseModel resp) {
        addAndCheckRequestFinished();
    }

    public void onLoadBannerFail(HttpProblem problem, ResponseModel resp) {
        addAndCheckRequestFinished();
        HttpErrorHandler.notifyHttpError(problem, resp);
    }

    public void onLoadProductOK(int which, List<JFProduct> list) {
        // Index 0 is null so that which (1 to 4) indexes its grid directly: 1 can-buy, 2
        // recommended, 3 newest, 4 all. A which outside 1 to 4 fails here.
        View[] vs = {null, gv_canbuy, gv_rec, gv_new, gv_all};
        // An empty or null list hides that grid. The list is still passed to the grid and counted
        // as finished.
        if(Lang.isEmpty(list)){
            vs[which].setVisibility(View.GONE);
        }else{
            vs[which].setVisibility(View.VISIBLE);
        }
        ((ProductGridItem)vs[which]).notifyDataSetChanged(list);
        addAndCheckRequestFinished();
    }

    public void onLoadProductFail(int which, HttpProblem problem, ResponseModel resp) {
        addAndCheckRequestFinished();
        View[] vs = {null, gv_canbuy, gv_rec, gv_new, gv_all};
        vs[which].setVisibility(View.GONE);
    }

    class JifenMainPresenter extends BasePresenter<JFMainFragment>{
        public void getUserData(){
            WorkerJifen.getUserData("用户积分信息", new BaseHttpCallback<UserData>() {
                @Override
                public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, UserData t) {
                    if(isSuccess){
                        view.onLoadUserDataOk(t);
                    }else{
                        view.onLoadUserDataFail(problem, resp);
                    }
                }
            });
        }

        public void getBanner(){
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
         * A single callback serves all four lists; the captured which decides the flag rewrite and
         * the grid that receives the result.
         */
        public void getProduct(final int which){
            BaseHttpCallback<List<JFProduct>> c = new BaseHttpCallback<List<JFProduct>>() {
                @Override
                public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<JFProduct> t) {
                    if (isSuccess) {
                            if(t != null){
                                for(JFProduct p : t){
                                    // Items from the recommended list (2) and the newest list (3)
                                    // get their is_recommend and is_new strings overwritten. The
                                    // adapter picks the corner badge from these flags, so the list
                                    // source sets the badge, not the server values.
                                    if(which==2){
                                        p.is_recommend = "1";
                                        p.is_new = "0";
                                    }else if(which == 3){
                                        p.is_recommend = "01";
                                        p.is_new = "1";
                                    }
                                }
                            }

                        view.onLoadProductOK(which, t);
                    } else {
                        view.onLoadProductFail(which, problem, resp);
                    }
                }
            };

            // Each which from 1 to 4 selects one endpoint. Any other value sends no request, so
            // that round's counter never completes.
            if(which == 1){//可兑换
                WorkerJifen.getProductCanBeBuy("可兑换商品", c);
            }

            if(which == 2){//推荐
                WorkerJifen.getProductByRecommended("推荐", c);
            }

            if(which == 3){//最新
                WorkerJifen.getProductByNewest("最新", c);
            }

            if(which == 4){//所有
                WorkerJifen.getProductByAll("所有", c);

            }
        }
    }

    ImageBanner.OnBannerCallback bannerlisntener = new ImageBanner.OnBannerCallback() {
        @Override
        public void onShow(int postion, ImageBanner.BannerModel bean) {

        }

        @Override
        public void onClick(int postion, ImageBanner.BannerModel bean) {
            // Banner items are cast to JifenBanner, so the list passed to banner.start must hold
            // only that type.
            JifenBanner b = (JifenBanner) bean;
            JFDetailActivity.start(getActivity(), b.id);
        }
    };

    public void onEventMainThread(JFMesageCountUpdateEvent event) {
        String s = "onEventMainThread收到了消息：" + event.msgCount;
        // A count of zero makes the marker INVISIBLE, which keeps its layout space; any other
        // count shows it.
        if(event.msgCount == 0){
            iv_msg_yes.setVisibility(View.INVISIBLE);
        }else{
            iv_msg_yes.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(PointAddedEvent event){
        // The new balance is the current text parsed as an int plus event.dx. For example, "120"
        // with dx 30 becomes "150". The balance is never refetched from the server here.
        tv_jifen.setText((Lang.toInt(tv_jifen.getText().toString()) + event.dx)+"");
    }

    public void scrollToTop() {
    }

    public void refresh()     {
    }

}
