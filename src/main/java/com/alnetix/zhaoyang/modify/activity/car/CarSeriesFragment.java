/*
 * Shows the car series of one brand in a sticky-header list and opens the model page for a tapped
 * series. refreshInfo stores the brand, shows its name and calls loadData. loadData hides the list
 * behind a progress bar, requests the series for brand.id, sorts them by numeric bid and installs
 * a new CarSeriesAdapter. The list field is shared by the click handler, resort and refreshUI, so
 * a tap indexes into whatever list was last assigned. refreshInfo must follow onCreateView,
 * because it writes to tv_car_brand and loadData uses progress and lv_list.
 */
package com.alnetix.zhaoyang.modify.activity.car;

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
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerCar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sb.framework.SB;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CarSeriesFragment extends BaseFragment implements View.OnClickListener{
	private TextView tv_car_brand;
	View root;
	private StickyListHeadersListView lv_list;
	private CarSeriesAdapter mAdapter;
	private CarBrand brand;
	
	private ProgressBar progress;
	
	private List<CarSeries> list;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_car_series, null);
		tv_car_brand = (TextView) root.findViewById(R.id.tv_car_brand);
		progress = (ProgressBar) root.findViewById(R.id.progress);
		initListView();
		return root;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		default:
			break;
		}
	}
	
	//---------------------------------------------------------
	private View findViewById(int id){
		return root.findViewById(id);
	}
	
	private void initListView(){
		lv_list = (StickyListHeadersListView)findViewById(R.id.lv_list2);
		// Pauses image loading while the list scrolls or flings, which keeps scrolling smooth.
		lv_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is used directly as an index into list, so this relies on the
				// adapter being built from the same already-sorted list.
				CarTypeActivity.start(getActivity(),list.get(position));
			}
		});
	}
	
	private void loadData(){
		progress.setVisibility(View.VISIBLE);
		lv_list.setVisibility(View.INVISIBLE);
		// onFinish swaps the progress bar back for the list whether the request succeeded or not.
		WorkerCar.getCarsLevel2("车系列表", brand.id, new BaseHttpCallback<List<CarSeries>>(null) {
			@Override
			public void onFinish() {
				progress.setVisibility(View.INVISIBLE);
				lv_list.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onSuccess(List<CarSeries> t) {
				super.onSuccess(t);
				list = t;
				
				// The list is sorted before the adapter is built, so adapter order and click
				// indexes agree.
				resort();
				
				mAdapter = new CarSeriesAdapter(getActivity(), list) ;
				lv_list.setAdapter(mAdapter);
			}
		});
	}

	protected boolean isLoadMore = false;
	protected void refreshUI(List<CarSeries> t){
		
		// In load-more mode the new page is merged into the current list through
		// SB.collection.combine; otherwise it replaces the list.
		if(isLoadMore) 
			list = (List) SB.collection.combine(list, t);
		else 
			list = t;
		
		if (SB.common.isEmpty(list)){
			showEmpty();
		}  else {
			// A fresh adapter is installed when none exists or the current one shows no rows;
			// otherwise the existing adapter is re-sorted and handed the new list.
			if(mAdapter == null || 
					lv_list.getAdapter() == null || 
					lv_list.getAdapter().getCount() == 0){
				resort();
				mAdapter = new CarSeriesAdapter(getActivity(), list) ;
				lv_list.setAdapter(mAdapter);
				System.out.println("加载：3333");
			}else{
				resort();
				mAdapter.notifyDataSetChanged(list);
				System.out.println("加载：4444");
			}
		}
	}
	
	
	private void showError() {

	}

	private void showEmpty() {
		
	}

	private void showOffline() {

	}

	private void showLoading() {

	}

	@Override
	public void initialViews() {
	}

	@Override
	public String getPageName() {
		return "车系页";
	}
	
	// Sorts by the numeric bid; unparsable values sort last
	private static Integer parseBid(String bid){
		try{
			// Integer.parseInt throws NumberFormatException for a null, empty or non-numeric bid,
			// and the catch turns any such case into null.
			return Integer.parseInt(bid);
		}catch(Exception e){
			return null;
		}
	}
	private void resort(){
		if (list != null){
			Collections.sort(list, new Comparator<CarSeries>() {
				@Override
				public int compare(CarSeries lhs, CarSeries rhs) {
					Integer l = parseBid(lhs.bid);
					Integer rr = parseBid(rhs.bid);
					if (l == null || rr == null)
						return l == rr ? 0 : (l == null ? 1 : -1);
					return l.compareTo(rr);
				}
			});
		}
	}
	
	public void refreshInfo(CarBrand brand){
		// The brand's id feeds the request and its name the header, so the brand must not be null.
		this.brand = brand;
		tv_car_brand.setText(brand.name);
		loadData();
	}
	
}
