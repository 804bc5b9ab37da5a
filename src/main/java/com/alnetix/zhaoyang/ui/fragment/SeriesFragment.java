/*
 * Lists the car series of one brand in a sticky-header list, sorted by CarSeries.BY_BID. The brand
 * comes from the "brand" argument. refreshInfo stores it, shows its name and starts loadData,
 * which shows a progress bar while WorkerCar.getCarsLevel2 runs. The host activity must implement
 * BrandFragment.FCloseListener, which the title bar's close button calls. The back button pops the
 * fragment back stack, and a tapped series is passed to the activity when it implements
 * FSeriesItemClickListener. refreshUI either merges a new list into the current one or replaces
 * it, depending on isLoadMore.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.app.Activity;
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
import com.alnetix.zhaoyang.ui.base.BaseFragment;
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

public class SeriesFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_car_brand;
    private StickyListHeadersListView lv_list;
    private CarSeriesAdapter mAdapter;
    private List<CarSeries> list;
    private ProgressBar progress;
    private CarBrand brand;
    View root;
    TitleBar titleBar;
    /**
     * Taken from the host activity in onAttach and used by the title bar's right button.
     */
    BrandFragment.FCloseListener fSeriesCloseListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement the interface fails at attach time, with a
        // ClassCastException that names the activity.
        try {
            fSeriesCloseListener = (BrandFragment.FCloseListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnCarSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_series, null);
        tv_car_brand = (TextView) root.findViewById(R.id.tv_car_brand);
        progress = (ProgressBar) root.findViewById(R.id.progress);
        initViews();
        initListView();
        // The arguments must hold a Serializable CarBrand under "brand". This local is passed to
        // refreshInfo, which stores it in the field that loadData reads.
        CarBrand brand = (CarBrand) getArguments().getSerializable("brand");

        refreshInfo(brand);
        return root;
    }



    private void initViews() {
        titleBar = (TitleBar) root.findViewById(R.id.titleBar);
        // The left button, of kind 2, pops the back stack through lertOnClick. The right text
        // button closes through mtBarRButton.
        titleBar.attach(getActivity())
                .title("选择车系")
                .leftButton(2, new lertOnClick()).titleColor(R.color.red)
                .titleRight("关闭", R.color.red, new mtBarRButton()).bgColor(R.color.white);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

        }
    }


    class mtBarRButton implements View.OnClickListener {

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // Leaves the close to the host activity; this fragment does not remove itself.
            fSeriesCloseListener.OnClose();
        }
    }

    class lertOnClick implements View.OnClickListener {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            getFragmentManager().popBackStack();
        }
    }

    private View findViewById(int id) {
        return root.findViewById(id);
    }

    private void initListView() {
        lv_list = (StickyListHeadersListView) findViewById(R.id.lv_list2);
        // With both flags true, image loading pauses while the list scrolls and while it flings.
        lv_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true,
                true));
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Taps are ignored when the host does not implement FSeriesItemClickListener. The
                // position indexes list directly, so list must be in the same order as the
                // adapter.
                if (getActivity() instanceof FSeriesItemClickListener) {
                    ((FSeriesItemClickListener) SeriesFragment.this.getActivity()).onSeriesItemClick(list.get
                            (position));
                }

            }
        });
    }

    @Override
    public void initialViews() {
    }

    private void loadData() {
        progress.setVisibility(View.VISIBLE);
        lv_list.setVisibility(View.INVISIBLE);
        // Both outcomes hide the progress bar and show the list. On failure the previous adapter
        // and list stay in place.
        WorkerCar.getCarsLevel2("车系列表", brand.id, new BaseHttpCallback<List<CarSeries>>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel
                    responseModel, List<CarSeries> result) {
                if (isSuccess) {
                    list = result;
                    // Sorts in place before the adapter is built, so the adapter and the click
                    // handler see the same order.
                    resort();
                    mAdapter = new CarSeriesAdapter(getActivity(), list);
                    lv_list.setAdapter(mAdapter);
                } else {
                    HttpErrorHandler.notifyHttpError(problem, responseModel);
                }
                progress.setVisibility(View.INVISIBLE);
                lv_list.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * With isLoadMore set, the new series are combined with the current list through
     * Lists.combine; otherwise they replace it. A new adapter is built when none is attached or
     * the attached one is empty. Otherwise the existing adapter is updated. Both paths sort first.
     */
    protected void refreshUI(List<CarSeries> list_series) {
        if (isLoadMore) {
            list = Lists.combine(list, list_series);
        } else
            list = list_series;
        if (Lang.isEmpty(list)) {
            showEmpty();
        } else {
            if (mAdapter == null || lv_list.getAdapter() == null || lv_list.getAdapter().getCount() == 0) {
                resort();
                mAdapter = new CarSeriesAdapter(getActivity(), list);
                lv_list.setAdapter(mAdapter);
                System.out.println("加载：3333");
            } else {
                resort();
                mAdapter.notifyDataSetChanged(list);
                System.out.println("加载：4444");
            }
        }
    }

    private void showEmpty() {
    }

    @SuppressWarnings("unused")
    private void showError() {
    }

    @SuppressWarnings("unused")
    private void showOffline() {
    }

    @SuppressWarnings("unused")
    private void showLoading() {
    }

    /**
     * Read only by refreshUI. Nothing in this class sets it to true.
     */
    protected boolean isLoadMore = false;

    private void resort() {
        // Does nothing when no list has loaded yet.
        if (list != null) {
            Collections.sort(list, CarSeries.BY_BID);
        }
    }

    /**
     * brand must not be null. Calling this again switches the fragment to another brand and
     * reloads its series.
     */
    public void refreshInfo(CarBrand brand) {
        this.brand = brand;
        tv_car_brand.setText(brand.name);

        loadData();
    }

    @Override
    public String getPageName() {
        return "车系页";
    }

    /**
     * Implemented by a host activity that wants to be told which series was tapped.
     */
    public interface FSeriesItemClickListener {
        /**
         * 某个车系被点击了
         *
         * @param series
         */
        public void onSeriesItemClick(CarSeries series);
    }
}
