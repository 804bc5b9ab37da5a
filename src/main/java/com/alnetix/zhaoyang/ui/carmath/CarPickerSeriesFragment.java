/*
 * Lists the car series of one brand, sorted by CarSeries.BY_BID, and passes the tapped series to
 * the host. onCreateView wires the title buttons and list, then calls refreshInfo with the "brand"
 * argument, which shows the brand name and calls loadData. loadData fetches the series by brand id
 * and on success installs a fresh adapter over the sorted list. The host must implement
 * CarPickerBrandFragment.OnFCloseListener, while back and item taps are forwarded only if it also
 * implements OnFBackListener or OnFSeriesItemClickListener. refreshUI can append a further page
 * when isLoadMore is set.
 */
package com.alnetix.zhaoyang.ui.carmath;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.adapter.CarSeriesAdapter;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerCar;
import com.alnetix.zhaoyang.model.CarBrand;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseDaogouFragment;
import com.alnetix.zhaoyang.widget.TitleBar;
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

public class CarPickerSeriesFragment extends BaseDaogouFragment implements View.OnClickListener {

    private FrameLayout container_progress;
    private StickyListHeadersListView lv_list;
    private CarSeriesAdapter mAdapter;
    /**
     * Null until the first successful load; sorted in place, and the adapter is built from the
     * same object, so row positions index it directly.
     */
    private List<CarSeries> list;
    /**
     * When true, refreshUI appends incoming series to list instead of replacing it.
     */
    protected boolean isLoadMore = false;

    TitleBar titleBar;
    /**
     * Set only by refreshInfo; loadData reads brand.id, so it must be set before any load.
     */
    private CarBrand brand;
    CarPickerBrandFragment.OnFCloseListener fSeriesCloseListener;
    private TextView tv_car_brand;

    @Override
    protected int getLayoutId() {
        return R.layout.dg_carmath_frag_picker_series;
    }

    @Override
    protected void onCreateView(View root) {
        tv_car_brand = (TextView) root.findViewById(R.id.tv_car_brand);
        container_progress = (FrameLayout) root.findViewById(R.id.container_progress);

        initViews();

        initListView();
        // A local that shadows the field; refreshInfo stores it. A missing argument fails at
        // brand.name inside refreshInfo.
        CarBrand brand = (CarBrand) getArguments().getSerializable("brand");
        refreshInfo(brand);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            fSeriesCloseListener = (CarPickerBrandFragment.OnFCloseListener) getActivityAttacher();
        } catch (ClassCastException e) {
            // Any host lacking OnFCloseListener makes attach fail here.
            throw new ClassCastException(getActivityAttacher().toString() + " must implement FCloseListener");
        }
    }

    private void initViews() {
        View left_btn = (View) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (getActivityAttacher() instanceof CarPickerBrandFragment.OnFBackListener) {
                    ((CarPickerBrandFragment.OnFBackListener) getActivityAttacher()).onBackFromSeries();
                }
            }
        });
        View right_btn = (View) findViewById(com.alnetix.statictis.R.id.right_btn);
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                fSeriesCloseListener.OnClose();
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        }
    }

    private void initListView() {
        lv_list = (StickyListHeadersListView) findViewById(R.id.lv_list2);
        // Universal Image Loader pauses image loading while the list scrolls and while it flings.
        lv_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Item taps are dropped if the host does not implement OnFSeriesItemClickListener.
                if (getActivityAttacher() instanceof OnFSeriesItemClickListener) {
                    ((OnFSeriesItemClickListener) getActivityAttacher()).onSeriesItemClick(list.get(position));
                }
            }
        });
    }

    private void loadData() {
        container_progress.setVisibility(View.VISIBLE);
        lv_list.setVisibility(View.GONE);

        // The callback may arrive after refreshInfo set another brand; whichever response comes
        // last fills the list.
        WorkerCar.getCarsLevel2("车系列表", brand.id, new BaseHttpCallback<List<CarSeries>>() {

            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, List<CarSeries> t) {
                if (isSuccess) {
                    container_progress.setVisibility(View.GONE);
                    lv_list.setVisibility(View.VISIBLE);

                    list = t;
                    // Sorting before the adapter is built keeps screen rows and list positions
                    // aligned for the tap handler.
                    resort();
                    mAdapter = new CarSeriesAdapter(getActivity(), list);
                    lv_list.setAdapter(mAdapter);
                } else {
                    // On failure the list stays hidden and the previous adapter remains.
                    container_progress.setVisibility(View.GONE);
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
            }
        });
    }

    /**
     * Merges a page into list and chooses between a new adapter and an in-place update. With
     * isLoadMore, 10 existing series plus 5 incoming give 15, which are then resorted. A new
     * adapter is created when none exists or the current one is empty; otherwise the existing one
     * is told the data changed.
     */
    protected void refreshUI(List<CarSeries> t) {
        if (isLoadMore) {
            list = Lists.combine(list, t);
        } else {
            list = t;
        }

        // An empty or null result goes to showEmpty, leaving the adapter as it was.
        if (Lang.isEmpty(list)) {
            showEmpty();
        } else {
            if (mAdapter == null || lv_list.getAdapter() == null || lv_list.getAdapter().getCount() == 0) {
                resort();
                mAdapter = new CarSeriesAdapter(getActivity(), list);
                lv_list.setAdapter(mAdapter);
                System.out.println("加载：3333");
            } else {
                // Sorting before the notify keeps the merged rows in BY_BID order for both display
                // and taps.
                resort();
                mAdapter.notifyDataSetChanged(list);
                System.out.println("加载：4444");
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

    /**
     * Sorts list in place; a null list is left as is.
     */
    private void resort() {
        if (list != null) {
            Collections.sort(list, CarSeries.BY_BID);
        }
    }

    /**
     * Needs the views from onCreateView, since it writes the brand name and starts a load at once.
     */
    public void refreshInfo(CarBrand brand) {
        this.brand = brand;
        tv_car_brand.setText(brand.name);
        loadData();
    }

    public interface OnFSeriesItemClickListener {
        void onSeriesItemClick(CarSeries carSeries);

    }
}
