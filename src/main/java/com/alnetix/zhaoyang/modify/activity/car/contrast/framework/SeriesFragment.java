/*
 * Shows the series of one brand, fetched from the server and sorted by bid. onCreateView builds
 * the views and reads the CarBrand under the "brand" argument; refreshInfo then writes its name
 * and starts the request, and it can be called again to switch brand and reload. While loading, a
 * progress bar replaces the list, and onFinish swaps them back. A tapped series goes to the host
 * activity when it implements FSeriesItemClickListener. The back button pops the fragment back
 * stack and the close button calls the host's close callback, so the host must implement
 * BrandFragment.FCloseListener.
 */
package com.alnetix.zhaoyang.modify.activity.car.contrast.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnetix.zhaoyang.activity.base.BaseFragment;
import com.alnetix.zhaoyang.bean.CarBrand;
import com.alnetix.zhaoyang.bean.CarSeries;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.modify.activity.car.CarSeriesAdapter;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerCar;
import com.alnetix.zhaoyang.view.custom.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sb.framework.SB;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 选择车系
 */
public class SeriesFragment extends BaseFragment implements View.OnClickListener{
	
	View root;
	private StickyListHeadersListView lv_list;
	TitleBar titleBar;
	/**
	 * Null until the first load; row positions index into it because the adapter is built from
	 * this same list.
	 */
	private List<CarSeries> list; // 要显示的数据集合
	private CarSeriesAdapter mAdapter;
	private ProgressBar progress;
	
	private TextView tv_car_brand;
	private CarBrand brand;
	
	BrandFragment.FCloseListener fSeriesCloseListener;
	

	/**
	 * The host must implement BrandFragment.FCloseListener, otherwise attach throws a
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);  
        try {  
        	fSeriesCloseListener = (BrandFragment.FCloseListener) activity;  
        } catch (ClassCastException e) {  
            throw new ClassCastException(activity.toString()+" must implement OnHeadlineSelectedListener");  
        }
	}
	
	@Override
	public String getPageName() {
		return "车系页";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_series, null);
		
		tv_car_brand = (TextView) root.findViewById(R.id.tv_car_brand);
		progress = (ProgressBar) root.findViewById(R.id.progress);
		
		initViews();
		initListView();
		
		// refreshInfo reads brand.name and loadData reads brand.id, so the argument must hold a
		// CarBrand.
		brand = (CarBrand) getArguments().getSerializable("brand");
		refreshInfo(brand);
		
		return root;
	}
	
	private void initViews() {
		titleBar = (TitleBar) root.findViewById(R.id.titleBar);
		titleBar.attach(getActivity())
		.title("选择车系")
		.leftButton(2,new lertOnClick())
		.titleColor(R.color.red)
		.titleRight("关闭", R.color.red, new mtBarRButton())
		.bgColor(R.color.white);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}
	}
	
	/**
	 * Looks ids up in the inflated root, so it only works after onCreateView has set root.
	 */
	private View findViewById(int id) {
		return root.findViewById(id);
	}
	
	class mtBarRButton implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			fSeriesCloseListener.OnClose();
		}
		
		
	}
	
	class lertOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			getFragmentManager().popBackStack();
		}
		
	}
	
	/**
	 * 初始化ListView
	 */
	private void initListView() {
		// 列表
		lv_list =(StickyListHeadersListView) findViewById(R.id.lv_list2);
		lv_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				// Ignored when the host does not implement the interface.
				if(getActivity() instanceof FSeriesItemClickListener){
					((FSeriesItemClickListener)getActivity()).onSeriesItemClick(list.get(position));
				}
				
			}
		});
	}
	
	private void loadData() {
		progress.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the list's space in the layout while the progress bar
		// shows.
		lv_list.setVisibility(View.INVISIBLE);
		
		// Series are requested by brand id; each reply replaces list and the adapter wholesale.
		WorkerCar.getCarsLevel2("车系列表",brand.id, new BaseHttpCallback<List<CarSeries>>(null) {
			
			@Override
			public void onFinish() {
				progress.setVisibility(View.INVISIBLE);
				lv_list.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onSuccess(List<CarSeries> data) {
				super.onSuccess(data);
				list = data;
				resort();
				mAdapter = new CarSeriesAdapter(getActivity(),list);
				lv_list.setAdapter(mAdapter);
				
			}
			
		});
	}
	
	/**
	 * Read by refreshUI to choose whether new rows join the current list or replace it.
	 */
	protected boolean isLoadMore = false;
	/**
	 * 刷新页面数据
	 * @param newList
	 */
	protected void refreshUI(List<CarSeries> newList) {
		// When loading more, SB.collection.combine merges the current list with the new rows;
		// otherwise the new list replaces the old one.
		if(isLoadMore) {//加载更多
			list = (List<CarSeries>) SB.collection.combine(list, newList);
		}else{//首次加载
			list = newList;
		}
		//刷新页面
		if(SB.common.isEmpty(list)) {//没有记录
			// An empty or null result stops here, leaving the adapter and the list view as they
			// were.
			showEmpty();
			return;
		}
		// If the list view already shows rows, the existing adapter is re-sorted and notified with
		// the new list; otherwise a fresh adapter is built and set.
		if(mAdapter != null && lv_list.getAdapter() != null && lv_list.getAdapter().getCount() != 0) {//已经有数据，刷新
			resort();
			mAdapter.notifyDataSetChanged(list);
			
			System.out.println("加载：4444");
		}else{//首次加载
			resort();
			mAdapter = new CarSeriesAdapter(getActivity(), list);
			lv_list.setAdapter(mAdapter);
			System.out.println("加载：3333");
			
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
	@Override
	public void initialViews() {
		
	}
	
	/**
	 * Sorts list in place and leaves a null list alone. Collections.sort is stable, so series with
	 * equal bids keep their server order.
	 */
	private void resort() {
		if(list != null) {
			Collections.sort(list, new Comparator<CarSeries>() {

				@Override
				public int compare(CarSeries lhs, CarSeries rhs) {
					// bid is compared as an integer, so "2" sorts before "10", unlike string
					// order. Non-numeric bids sort after numeric ones, in string order.
					Integer lv = parseBid(lhs.bid);
					Integer rv = parseBid(rhs.bid);
					if (lv != null && rv != null) {
						return lv.compareTo(rv);
					}
					if (lv != null) {
						return -1;
					}
					if (rv != null) {
						return 1;
					}
					// Both bids are non-numeric here; String.valueOf turns a null bid into "null",
					// so the comparison still runs without throwing.
					return String.valueOf(lhs.bid).compareTo(String.valueOf(rhs.bid));
				}
			});
		}
	}
	
	/**
	 * Any parse failure, including a null bid, an empty bid or a value outside the int range,
	 * yields null, which the comparator treats as non-numeric.
	 */
	private static Integer parseBid(String bid) {
		try {
			return Integer.parseInt(bid);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Public so the owner can switch brand later: it replaces brand, updates the label and
	 * reloads. The brand must not be null, since its name is read at once.
	 */
	public void refreshInfo(CarBrand brand) {
		this.brand = brand;
		tv_car_brand.setText(brand.name);
		loadData();
	}
	
	public interface FSeriesItemClickListener{
		public void onSeriesItemClick(CarSeries carSeries);
	}
	
}
