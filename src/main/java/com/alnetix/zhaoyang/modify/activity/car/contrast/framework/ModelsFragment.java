/*
 * Lists the car types of one series and saves a tapped type for comparison. It needs a CarSeries
 * under the "car" argument; the types for that series are fetched, sorted with the type comparator
 * and shown, with an empty adapter in place until then. A tap stores the type with a timestamp
 * through DBService and then tells the host activity. The title's back button pops the fragment
 * back stack, and its close button calls the host's close callback. The host activity must
 * implement both OnHeadlineSelectedListener and BrandFragment.FCloseListener.
 */
package com.alnetix.zhaoyang.modify.activity.car.contrast.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alnetix.zhaoyang.activity.base.BaseFragment;
import com.alnetix.zhaoyang.activity.main.DBService;
import com.alnetix.zhaoyang.bean.CarSeries;
import com.alnetix.zhaoyang.bean.CarType;
import com.alnetix.zhaoyang.bean.CarTypeWrapper;
import com.alnetix.zhaoyang.bean.ContrastGarage;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.modify.activity.car.CarTypeAdapter;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerCar;
import com.alnetix.zhaoyang.view.custom.TitleBar;

import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 车型列表
 */
public class ModelsFragment extends BaseFragment{
	View view;
	private StickyListHeadersListView lv_articles;
	/**
	 * Stays null until the request succeeds; row positions index into it.
	 */
	List<CarType> list = null;
	TitleBar titleBar;
	CarSeries carSeries;
	CarTypeWrapper carTypeWrapper;
	DBService dbService;
	ContrastGarage cg;
	CarTypeAdapter mAdapter;
	BrandFragment.FCloseListener fSeriesCloseListener;
	
	/**
	 * Called on the host activity after a tapped type has been saved.
	 */
	public interface OnHeadlineSelectedListener {  
        public void onArticleSelected();  
    }
	
	OnHeadlineSelectedListener mCallback;  
	
	/**
	 * Both casts must succeed; an activity lacking either interface makes attach throw a
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);  
        try {  
            mCallback = (OnHeadlineSelectedListener) activity;  
            fSeriesCloseListener = (BrandFragment.FCloseListener)activity;
        } catch (ClassCastException e) {  
            throw new ClassCastException(activity.toString()+" must implement OnHeadlineSelectedListener");  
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

	@Override
	public String getPageName() {
		return null;
	}
	
	private void initView() {
		titleBar = (TitleBar) view.findViewById(R.id.titleBar);
		titleBar.attach(getActivity())
		.title("选择车型")
		.titleColor(R.color.red)
		.leftButton(2,new lertOnClick())
		.titleRight("关闭", R.color.red, new mtBarRButton())
		.bgColor(R.color.white);
	}
	
	class lertOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			getFragmentManager().popBackStack();
		}
		
	}
	
	class mtBarRButton implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			fSeriesCloseListener.OnClose();
		}
		
		
	}

	@Override
	public void initialViews() {
		
	}
	
	private void initData() {
		dbService = new DBService(getActivity());
		
		// Stops with a RuntimeException when the argument is absent, since loadData needs the
		// series id.
		carSeries = (CarSeries) getArguments().getSerializable("car");
		if(carSeries == null) {
			throw new RuntimeException("CarTypeActivity必须传入一个CarSeries对象");
		}
		lv_articles = (StickyListHeadersListView) view.findViewById(R.id.lv_articles);
		
		// Adapter with no data, so the list has an adapter before the request returns.
		lv_articles.setAdapter(new CarTypeAdapter(getActivity(), null));
		
		
		// ListView设置Item点击监听
		lv_articles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				CarType carType = list.get(position);
				// Whole seconds since the epoch; for example, 1700000000123 ms becomes
				// "1700000000".
				Long tsLong = System.currentTimeMillis()/1000;
				String ts = tsLong.toString();
				
				cg = new ContrastGarage();
				cg.CarId = carType.mid;
				cg.CarName = carType.name;
				cg.CarType = carType.bid;
				cg.DataTime = ts;
				// The record is saved before the host is told, so the host can read it back while
				// handling the callback.
				dbService.saveCarInfo(cg);
				mCallback.onArticleSelected();
			}
		});
	}
	
	private void loadData() {
		WorkerCar.getCarsTypes("获取车型列表",carSeries.pserid, new BaseHttpCallback<CarTypeWrapper>(null) {
			@Override
			public void onSuccess(CarTypeWrapper wrapper) {
				super.onSuccess(wrapper);
				carTypeWrapper = wrapper;
				list = carTypeWrapper.carlist;
				//对车型排序
				if(list != null) {
					Collections.sort(list, CarType.TYPE_COMPARATOR);	
				}
				
				mAdapter = new CarTypeAdapter(getActivity(),list,new CarTypeAdapter.upCarListListener(){
					@Override
					public void upCarList() {
						// Fired by the adapter through this listener; it only changes the
						// right-hand title text.
						titleBar.setTitleRight("比车(2)");
					}
					
				});
				mAdapter.setIsContrast(false);
				lv_articles.setAdapter(mAdapter);
			}
			
			@Override
			public void onFinish() {
			}
		});
	}
	
}
