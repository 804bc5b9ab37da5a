/*
 * Builds the detail screen for one car series: a cover header, a sticky list of its car types and
 * an optional footer advert. The series comes from the hosting CarTypeActivity during
 * onCreateView, and init wires the views and then starts loadData. On a successful response,
 * loadData sorts the types, swaps in the real adapter, sizes and paints the cover and only then
 * calls loadAd. The footer click handler and the cover click handler read the banner and the
 * wrapper that these two requests leave in fields, so both depend on those responses having
 * arrived.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.adapter.CarTypeAdapter;
import com.alnetix.zhaoyang.adapter.CarTypeAdapter2;
import com.alnetix.zhaoyang.db.DBService;
import com.alnetix.zhaoyang.http.HttpAD;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerCar;
import com.alnetix.zhaoyang.model.AD;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.model.CarType;
import com.alnetix.zhaoyang.model.CarTypeWrapper;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACDetailVedioActivity;
import com.alnetix.zhaoyang.ui.CarDetailActivity;
import com.alnetix.zhaoyang.ui.CarTypeActivity;
import com.alnetix.zhaoyang.ui.HDDetailActivity;
import com.alnetix.zhaoyang.ui.InnerBrowserActivity;
import com.alnetix.zhaoyang.ui.account.AppActivity;
import com.alnetix.zhaoyang.ui.base.BaseFragment;
import com.alnetix.zhaoyang.ui.image.GalleryActivity;

import genius.android.listview.sticky.StickyListHeadersListView;

import java.util.Collections;
import java.util.List;

import org.torbevo.Display;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.Lang;
import org.torbevo.lang.SystemIntent;

public class CarSeriesInfoFragment extends BaseFragment {

    private StickyListHeadersListView lv_articles;
    /**
     * Stays null until the first successful load; notifyDataSetChanged uses that to choose between
     * refreshing and re-fetching.
     */
    CarTypeAdapter2 mAdapter;
    List<CarType> list = null;
    DBService dbService;

    private TextView tv_carName;

    CarTypeWrapper carTypeWrapper;

    CarSeries carSeries;
    private TextView tv_Price;

    private TextView tv_photo_num;

    private ImageView iv_topic_cover;

    private TextView tv_topic_title;

    /**
     * Set by loadAd on any successful advert response, even one that carries no image URL.
     */
    private AD banner;

    private CarTypeActivity activity;

    private ImageView iv_footer_ad;

    @Override
    public String getPageName() {
        return "车系信息页面";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_car_series_info, null);
        // The cast requires the host to be a CarTypeActivity; any other host throws
        // ClassCastException here.
        activity = (CarTypeActivity) getActivity();
        carSeries = activity.getCarSeries();
        init();
        return root;
    }

    private View findViewById(int id) {
        return root.findViewById(id);
    }

    View root;

    private void init() {
        dbService = new DBService(getActivity());
        lv_articles = (StickyListHeadersListView) findViewById(R.id.lv_articles);

        // The header and footer are added before any adapter is set, and they occupy the first and
        // last list positions.
        lv_articles.addHeaderView(View.inflate(getActivity(), R.layout.layout_header_car_type, null));
        lv_articles.addFooterView(View.inflate(getActivity(), R.layout.layout_footer_car_ad, null));

        // A placeholder adapter with no data lets the header and footer show until loadData
        // replaces it.
        lv_articles.setAdapter(new CarTypeAdapter(getActivity(), null));

        iv_topic_cover = (ImageView) findViewById(R.id.iv_topic_cover);
        tv_topic_title = (TextView) findViewById(R.id.tv_topic_title);
        tv_Price = (TextView) findViewById(R.id.tv_Price);
        tv_carName = (TextView) findViewById(R.id.tv_carName);
        tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);

        iv_footer_ad = (ImageView) findViewById(R.id.iv_footer_ad);
        iv_footer_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The banner's link type picks one of five destinations; a banner matching none of
                // them makes the tap do nothing.
                if (banner.isInnerLink()) {
                    ACDetailVedioActivity.start(getActivity(), banner.article_id, "", 0);
                } else if (banner.isOutterLink()) {
                    getActivity().startActivity(SystemIntent.getBrowseWebIntent(banner.article_url));
                } else if (banner.isToApp()) {
                    AppActivity.start(getActivity());
                } else if (banner.isPlay()) {
                    HDDetailActivity.start(getActivity(), banner.getPlayBean());
                } else if (banner.isFriedsLink()) {
                    InnerBrowserActivity.start(getActivity(), banner.article_url, "");
                }
            }
        });

        // Price and name come from the series passed in by the activity, so they show before the
        // network responds.
        tv_Price.setText(carSeries.price);
        tv_carName.setText(carSeries.name);

        lv_articles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Position 0 is the header, so rows are offset by one. Example: with 3 types,
                // positions 1 to 3 map to indexes 0 to 2. The footer at position 4 gives 4 - 1 =
                // 3, which is not below 3, so it is ignored.
                if (position != 0 && list != null && position - 1 < list.size()) {
                    CarType a = list.get(position - 1);
                    // The series name is copied onto the chosen type so the detail screen receives
                    // it with the type.
                    a.carSeriesName = carSeries.name;
                    CarDetailActivity.start(getActivity(), a);//车型页
                }
            }
        });
        iv_topic_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The gallery opens only after a successful load that returned at least one image.
                if (carTypeWrapper != null) {
                    if (!Lang.isEmpty(carTypeWrapper.img_list))
                        GalleryActivity.start(getActivity(), carTypeWrapper.img_list, null, null);
                }
            }
        });

        loadData();
    }


    private void loadData() {
        // Types are fetched by the series' pserid, not by its name.
        WorkerCar.getCarsTypes("获取车型列表", carSeries.pserid, new BaseHttpCallback<CarTypeWrapper>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, CarTypeWrapper t) {
                if (isSuccess) {
                    carTypeWrapper = t;
                    list = t.carlist;
                    if (list != null) {
                        // The sort happens in place, before the adapter is built, so adapter
                        // positions match list indexes.
                        Collections.sort(list, CarType.TYPE_COMPARATOR);
                    }
                    mAdapter = new CarTypeAdapter2(getActivity(), list, new CarTypeAdapter2.upCarListListener() {
                        @Override
                        public void upCarList() {
                            // When the adapter reports that the car list changed, the activity is
                            // asked to update its count.
                            activity.getCarListCount();
                        }
                    });

                    lv_articles.setAdapter(mAdapter);

                    ViewGroup.LayoutParams lp = iv_topic_cover.getLayoutParams();
                    if (lp != null) {
                        // Height scales with screen width; the d makes the division floating-point
                        // so only the cast truncates. Example: a width of 1080 gives 1080 * 722 /
                        // 1242 ≈ 627.8, which becomes 627.
                        lp.height = (int) (Display.screenWidth * 722 / 1242d);
                    } else {
                        // Without existing params, the cover falls back to full width and a fixed
                        // height of 418 pixels.
                        lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 418);
                    }
                    iv_topic_cover.setLayoutParams(lp);

                    // An empty topimg falls back to a fixed image URL, so the cover is never left
                    // blank.
                    String url = Lang.isNotEmpty(t.topimg) ?
                            t.topimg :
                            "http://h.hiphotos.baidu.com/image/h%3D200/sign" +
                                    "=2551906d372ac65c78056173cbf3b21d/2cf5e0f" +
                                    "e9925bc3143b64d955cdf8db1ca1370d7.jpg";
                    VanGogh.paper(iv_topic_cover).paintBigImage(url, null);
                    tv_topic_title.setText(t.topimg_title);
                    // img_count is shown as a total, for example 12 becomes 共12张图.
                    tv_photo_num.setText("共" + t.img_count + "张图");

                    // The advert is requested only after a successful type load; a failed load
                    // never shows the footer.
                    loadAd();
                } else {
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
            }
        });
    }

    private void loadAd() {
        HttpAD.getAdOfPage("获取广告", new BaseHttpCallback<AD>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, AD t) {
                if (isSuccess) {
                    banner = t;
                    // The footer is made visible and sized only for an advert whose image URL is
                    // non-empty.
                    if (t != null && t.url != null && !t.url.equals("")) {

                        iv_footer_ad.setVisibility(View.VISIBLE);

                        ViewGroup.LayoutParams lp = iv_footer_ad.getLayoutParams();
                        if (lp != null) {
                            // Example: a width of 1080 gives 1080 * 254 / 1194 ≈ 229.7, so the
                            // footer is 229 pixels tall.
                            lp.height = (int) (Display.screenWidth * 254 / 1194d);
                        } else {
                            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 418);
                        }
                        iv_footer_ad.setLayoutParams(lp);
                        VanGogh.paper(iv_footer_ad).paintBigImage(t.url, null);
                    }
                }
            }
        });
    }

    /**
     * Refreshes the rows of an existing adapter; if there is none yet, the whole screen is fetched
     * again.
     */
    public void notifyDataSetChanged() {
        try {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            } else {
                loadData();
            }
        } catch (Exception e) {
            // Any exception thrown while refreshing also falls back to a full reload.
            loadData();
        }
    }

}
