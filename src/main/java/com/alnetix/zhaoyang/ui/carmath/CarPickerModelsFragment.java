/*
 * Shows the car models of one series in a sticky-header list and hands the tapped model to the
 * host. onCreateView runs initView, initData and loadData in that order. initData reads the "car"
 * argument and installs an empty adapter; loadData then fetches the models for that series, sorts
 * them and swaps in a filled adapter. The host returned by getActivityAttacher must implement both
 * OnCarSelectedListener and CarPickerBrandFragment.OnFCloseListener, while back is forwarded only
 * when it also implements OnFBackListener. refreshInfo reloads the same views for another series.
 */
package com.alnetix.zhaoyang.ui.carmath;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.adapter.CarTypeAdapter;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerCar;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.model.CarType;
import com.alnetix.zhaoyang.model.CarTypeWrapper;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseDaogouFragment;

import genius.android.listview.sticky.StickyListHeadersListView;

import java.util.Collections;
import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

public class CarPickerModelsFragment extends BaseDaogouFragment {

    /**
     * Taken from the host in onAttach and called by the close button; never null once attach
     * succeeds.
     */
    CarPickerBrandFragment.OnFCloseListener fSeriesCloseListener;
    CarSeries carSeries;
    CarTypeWrapper carTypeWrapper;
    FrameLayout container_progress;
    CarTypeAdapter mAdapter;
    OnCarSelectedListener mCallback;
    View view;
    /**
     * Stays null until the first successful load; it is the same sorted list the adapter shows, so
     * a row position indexes it directly.
     */
    List<CarType> list = null;
    private StickyListHeadersListView lv_articles;

    public interface OnCarSelectedListener {
        void onCarSelected(CarType carType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dg_carmath_frag_picker_model;
    }

    @Override
    protected void onCreateView(View root) {
        view = root;
        container_progress = (FrameLayout) findViewById(R.id.container_progress);

        initView();

        // Must run before loadData, which reads carSeries and lv_articles set here.
        initData();
        
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Both casts sit in one try, so a host lacking either interface makes attach fail with
            // ClassCastException.
            mCallback = (OnCarSelectedListener) getActivityAttacher();
            fSeriesCloseListener = (CarPickerBrandFragment.OnFCloseListener) getActivityAttacher();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCarSelectedListener");
        }
    }

    private void initView(){
        View left_btn = (View) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The back interface is optional, so a host without it simply ignores the tap.
                if(getActivityAttacher() instanceof CarPickerBrandFragment.OnFBackListener){
                    ((CarPickerBrandFragment.OnFBackListener) getActivityAttacher()).onBackFromType();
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

    private void initData() {
        // The series is required; a missing "car" argument fails fast here instead of at the
        // request.
        carSeries = (CarSeries) getArguments().getSerializable("car");
        if (carSeries == null) {
            throw new RuntimeException("CarTypeActivity必须传入一个CarSeries对象");
        }
        lv_articles = (StickyListHeadersListView) view.findViewById(R.id.lv_articles);
        // Placeholder adapter with no data, so the list has no rows to click until loadData
        // replaces it.
        lv_articles.setAdapter(new CarTypeAdapter(getActivity(), null));
        lv_articles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The adapter is built from this same list after sorting, so position 3 on screen
                // is list.get(3).
                CarType a = list.get(position);

                mCallback.onCarSelected(a);
            }
        });
    }

    private void loadData() {
        // The list stays hidden until a request succeeds. On failure the spinner goes and the
        // error notice is shown.
        container_progress.setVisibility(View.VISIBLE);
        lv_articles.setVisibility(View.GONE);

        // Requests the models of the series by its pserid; the callback runs later, so carSeries
        // may already have changed through refreshInfo.
        WorkerCar.getCarsTypes("获取车型列表", carSeries.pserid, new BaseHttpCallback<CarTypeWrapper>() {

            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, CarTypeWrapper t) {
                if (isSuccess) {
                    container_progress.setVisibility(View.GONE);
                    lv_articles.setVisibility(View.VISIBLE);
                    carTypeWrapper = t;
                    // carlist may be null; sorting is then skipped and the adapter gets null, as
                    // with the placeholder.
                    list = t.carlist;
                    if (list != null) {
                        // Sorting in place before building the adapter keeps screen order and list
                        // order the same.
                        Collections.sort(list, CarType.TYPE_COMPARATOR);
                    }
                    mAdapter = new CarTypeAdapter(getActivity(), list, new CarTypeAdapter.upCarListListener() {
                        @Override
                        public void upCarList() {
                        }
                    });
                    mAdapter.setIsContrast(false);
                    lv_articles.setAdapter(mAdapter);
                } else {
                    container_progress.setVisibility(View.GONE);
                    // The list stays hidden and any earlier adapter is left in place; only the
                    // spinner is removed.
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
            }
        });
    }

    /**
     * Needs the views from onCreateView, since loadData touches the spinner and list right away.
     */
    public void refreshInfo(CarSeries series) {
        this.carSeries = series;
        loadData();
        
    }
}
