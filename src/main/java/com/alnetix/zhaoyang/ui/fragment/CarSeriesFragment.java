/*
 * Shows the car series of one brand in a sticky-header list and opens the series screen when a row
 * is tapped. onCreateView must run first, since it sets up the brand label, progress bar and list.
 * refreshInfo then stores the brand, shows its name and calls loadData. loadData hides the list
 * behind the progress bar, requests the series by brand id, sorts the result in place with
 * CarSeries.BY_BID and hands that same list to a new adapter. refreshUI offers a second path that
 * can append a page to the current list or replace it before redisplaying.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.adapter.CarSeriesAdapter;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerCar;
import com.alnetix.zhaoyang.model.CarBrand;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.CarTypeActivity;
import com.alnetix.zhaoyang.ui.base.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import genius.android.listview.sticky.StickyListHeadersListView;

import java.util.Collections;
import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Lists;

/**
 * 品牌车系 Fragment
 */
public class CarSeriesFragment extends BaseFragment implements View.OnClickListener {

    private StickyListHeadersListView lv_list;
    private CarSeriesAdapter mAdapter;
    /**
     * This is the same list object the adapter was built with, so row positions from clicks index
     * straight into it.
     */
    private List<CarSeries> list;
    private CarBrand brand;
    /**
     * When true, refreshUI appends incoming items to the current list instead of replacing it.
     */
    protected boolean isLoadMore = false;

    private ProgressBar progress;
    private TextView tv_car_brand;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is assigned before initListView runs, because the private findViewById reads from
        // it.
        root = inflater.inflate(R.layout.fragment_car_series, null);
        tv_car_brand = (TextView) root.findViewById(R.id.tv_car_brand);
        progress = (ProgressBar) root.findViewById(R.id.progress);
        initListView();
        return root;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int rid = v.getId();
        switch (rid) {

        }
    }

    private View findViewById(int id) {
        return root.findViewById(id);
    }

    View root;

    @Override
    public String getPageName() {
        return "车系页";
    }

    @Override
    public void initialViews() {

    }

    private void initListView() {

        lv_list = (StickyListHeadersListView) findViewById(R.id.lv_list2);
        // The image loader is paused during both touch scrolling and flinging, so row images load
        // only once the list settles.
        lv_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Passes the tapped series, looked up by row position in the sorted list, along
                // with 0.
                CarTypeActivity.start(getActivity(), list.get(position), 0);
            }
        });
    }

    private void loadData() {
        progress.setVisibility(View.VISIBLE);
        lv_list.setVisibility(View.INVISIBLE);
        // brand must already be set by refreshInfo, because its id selects which series are
        // fetched.
        WorkerCar.getCarsLevel2("车系列表", brand.id, new BaseHttpCallback<List<CarSeries>>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<CarSeries> t) {
                if (isSuccess) {
                    CarSeriesFragment.this.list = t;
                    resort();
                    mAdapter = new CarSeriesAdapter(getActivity(), list);
                    lv_list.setAdapter(mAdapter);
                } else {
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
                // This runs on success and on failure alike, so the spinner never stays up after a
                // response.
                progress.setVisibility(View.INVISIBLE);
                lv_list.setVisibility(View.VISIBLE);
            }
        });
    }

    protected void refreshUI(List<CarSeries> t) {
        if (isLoadMore) {
            // Example: with 10 series shown and 5 more received, the combined 15 become the new
            // list.
            list = Lists.combine(list, t);
        } else {
            list = t;
        }
        if (Lang.isEmpty(list)) {
            showEmpty();
        } else {
            // An adapter that already shows rows is reused and given the new list; otherwise a
            // fresh adapter is built and attached.
            if (mAdapter != null && lv_list.getAdapter() != null && lv_list.getAdapter().getCount() != 0) {
                resort();
                mAdapter.notifyDataSetChanged(list);
            } else {
                resort();
                mAdapter = new CarSeriesAdapter(getActivity(), list);
                lv_list.setAdapter(mAdapter);
            }
        }
    }

    private void showEmpty() {
    }

    private void showError() {
    }

    private void showOffline() {
    }

    private void showLoading() {
    }

    private void resort() {
        if (list != null) {
            // Sorts in place, so any adapter holding this list sees the new order; a null list is
            // left alone.
            Collections.sort(list, CarSeries.BY_BID);
        }
    }

    public void refreshInfo(CarBrand brand) {
        this.brand = brand;
        // brand.name is read directly, so a null brand fails here before any request is made.
        this.tv_car_brand.setText(brand.name);
        loadData();
    }


}
