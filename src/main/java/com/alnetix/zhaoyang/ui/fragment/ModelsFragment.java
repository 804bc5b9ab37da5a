/*
 * Lets the user pick one car type of a series for comparison, inside a host activity that supplies
 * two callbacks. onAttach requires the host to act as both the selection listener and the close
 * listener. onCreateView then builds the title bar, reads the series from the fragment arguments
 * and fetches that series' types. Tapping a row saves the chosen type to the local database, then
 * tells the host, which decides what happens next. The title bar's right button closes the picker
 * through the host, and its left button pops the fragment back stack.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.adapter.CarTypeAdapter;
import com.alnetix.zhaoyang.db.DBService;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerCar;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.model.CarType;
import com.alnetix.zhaoyang.model.CarTypeWrapper;
import com.alnetix.zhaoyang.model.ContrastGarage;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseFragment;
import com.alnetix.zhaoyang.widget.TitleBar;

import genius.android.listview.sticky.StickyListHeadersListView;

import java.util.Collections;
import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

public class ModelsFragment extends BaseFragment {
    private StickyListHeadersListView lv_articles;
    CarTypeAdapter mAdapter;
    List<CarType> list = null;
    DBService dbService;
    CarTypeWrapper carTypeWrapper;
    CarSeries carSeries;
    TitleBar titleBar;
    ContrastGarage contrastGarage;
    View view;


    /**
     * Set in onAttach from the host activity; the title bar's close button calls it.
     */
    BrandFragment.FCloseListener fSeriesCloseListener;

    @Override
    public String getPageName() {
        // No page name is reported for this fragment.
        return null;
    }

    public interface OnHeadlineSelectedListener {
        public void onArticleSelected();
    }

    OnHeadlineSelectedListener mCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts share one try, so a host missing either interface gets the same
            // ClassCastException message.
            mCallback = (OnHeadlineSelectedListener) activity;
            fSeriesCloseListener = (BrandFragment.FCloseListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnCarSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_model, null);
        initView();
        initData();
        loadData();
        return view;
    }

    private void initView() {
        titleBar = (TitleBar) view.findViewById(R.id.titleBar);
        titleBar.attach(getActivity())
                .title("选择车型")
                .titleColor(R.color.red)
                .leftButton(2, new lertOnClick())
                .titleRight("关闭", R.color.red, new mtBarRButton())
                .bgColor(R.color.white);

    }

    @Override
    public void initialViews() {
    }

    private void initData() {
        dbService = new DBService(getActivity());
        // The series must be passed as a Serializable under the key car; a missing one stops
        // creation with a RuntimeException.
        carSeries = (CarSeries) getArguments().getSerializable("car");
        if (carSeries == null) {
            throw new RuntimeException("CarTypeActivity必须传入一个CarSeries对象");
        }
        lv_articles = (StickyListHeadersListView) view.findViewById(R.id.lv_articles);

        // A placeholder adapter with no data stands in until loadData attaches the real one.
        lv_articles.setAdapter(new CarTypeAdapter(getActivity(), null));

        lv_articles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                CarType a = list.get(position);

                // The timestamp is stored as whole seconds in text form. Example: 12345 ms becomes
                // 12 and is saved as the string 12.
                Long time = System.currentTimeMillis() / 1000;
                String ts = time.toString();

                contrastGarage = new ContrastGarage();
                // The record keeps the type's mid, name and bid together with the save time.
                contrastGarage.CarId = a.mid;
                contrastGarage.CarName = a.name;
                contrastGarage.CarType = a.bid;
                contrastGarage.DataTime = ts;
                dbService.saveCarInfo(contrastGarage);

                // The host is notified only after the record is saved, so it can read the saved
                // selection.
                mCallback.onArticleSelected();

            }
        });
    }

    private void loadData() {
        WorkerCar.getCarsTypes("获取车型列表", carSeries.pserid, new BaseHttpCallback<CarTypeWrapper>() {
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, CarTypeWrapper t) {
                if (isSuccess) {
                    carTypeWrapper = t;
                    list = t.carlist;
                    if (list != null) {
                        Collections.sort(list, CarType.TYPE_COMPARATOR);
                    }
                    mAdapter = new CarTypeAdapter(getActivity(), list, new CarTypeAdapter.upCarListListener() {
                        @Override
                        public void upCarList() {
                            // When the adapter reports a change to the car list, the right title
                            // becomes the fixed text 比车(2).
                            titleBar.setTitleRight("比车(2)");
                        }
                    });
                    // Contrast mode is switched off before the adapter is attached to the list.
                    mAdapter.setIsContrast(false);
                    lv_articles.setAdapter(mAdapter);
                } else {
                    HttpErrorHandler.notifyHttpError(problem, resp);
                }
            }
        });
    }

    /**
     * 关闭
     */
    class mtBarRButton implements View.OnClickListener {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Closing is handed to the host activity rather than done by this fragment.
            fSeriesCloseListener.OnClose();
        }
    }

    /**
     * 返回
     */
    class lertOnClick implements View.OnClickListener {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Going back only pops this fragment off the back stack; nothing is saved.
            getFragmentManager().popBackStack();
        }
    }
}
