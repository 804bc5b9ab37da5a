/*
 * Shows car brands as an alphabetical list with sticky letter headers and a letter side bar.
 * Tapping a brand opens a right-hand drawer, where CarSeriesFragment is refreshed with that brand.
 * onCreateView sets up the title bar, drawer, side bar and list, then calls loadData. loadData
 * fetches the brands, tags each with the upper-case first letter of its pinyin or "#", sorts them
 * with PinyinComparator and installs a new CarBrandAdapter. Item clicks index into the shared list
 * field, so it must stay in the adapter's order.
 */
package com.alnetix.zhaoyang.modify.activity.framework;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cowthan.widget.utils.ViewUtils;
import com.alnetix.zhaoyang.activity.base.BaseFragment;
import com.alnetix.zhaoyang.activity.main.DBService;
import com.alnetix.zhaoyang.bean.CarBrand;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.modify.activity.car.CarBrandAdapter;
import com.alnetix.zhaoyang.modify.activity.car.CarContrastActivity;
import com.alnetix.zhaoyang.modify.activity.car.CarSeriesFragment;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerCar;
import com.alnetix.zhaoyang.view.custom.CharacterParser;
import com.alnetix.zhaoyang.view.custom.PinyinComparator;
import com.alnetix.zhaoyang.view.custom.SideBar;
import com.alnetix.zhaoyang.view.custom.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sb.framework.SB;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CarBrandFragment extends BaseFragment implements View.OnClickListener{
	
	private StickyListHeadersListView lv_list ;
	private CarBrandAdapter mAdapter ;
    
	private SideBar sideBar;
    private TextView dialog;
    
    private CharacterParser characterParser;
    /**
     * Holds the brands in display order; list item positions index straight into it.
     */
    private List<CarBrand> list;
    private PinyinComparator pinyinComparator;
    private Context mContext;
	private DrawerLayout drawerLayout;
	
	private TitleBar titleBar ;
	
	private CarSeriesFragment fragCarSeries;
	
	DBService dbService ;
	View root;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root =  inflater.inflate(R.layout.fragment_car_brand, null);
		dbService = new DBService(getActivity()) ;
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		// The right button opens the comparison screen. getCarListCount then replaces its label
		// with the stored count, for example "比车(3)".
		titleBar.attach(getActivity())
		.title("车型库")
		.titleColor(R.color.red)
		.leftButton(0)
		.titleRight("比车", R.color.red, new mtBarRButton())
		.bgColor(R.color.white);
		getCarListCount() ;
		
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
		// Looked up in the activity's fragment manager, so the fragment must be declared in the
		// activity's layout.
		fragCarSeries = (CarSeriesFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.frag_car_series);
		// The drawer stays locked closed except while it is open, so a swipe cannot open it and
		// only an item tap can. Unlocking it while it is open lets the user close it by hand.
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int newState) {
				
			}
			
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				
			}
			
			@Override
			public void onDrawerOpened(View drawerView) {
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			}
			
			@Override
			public void onDrawerClosed(View drawerView) {
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}
		});
		drawerLayout.setScrimColor(Color.TRANSPARENT);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setDrawerShadow(R.drawable.shape_round_red, 5);
		// The drawer panel is sized to the full screen width.
		ViewUtils.setSize(findViewById(R.id.drawerMenu), SB.display.screenWidth, -1);
		
		characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        
		sideBar = (SideBar) root.findViewById(R.id.sidrbar);
		// The bar is 30 dp wide and as tall as the screen height minus 350 px.
		ViewUtils.setSize(sideBar, SB.display.dip2px(30), SB.display.secreenHeight - 350);
		dialog = (TextView) root.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				// 数据尚未加载
				if(mAdapter == null){
					return;
				}
				//该字母首次出现的位置
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					lv_list.setSelection(position);
				}
				
			}
		});
		
		this.initListView();
		this.loadData();
		return root;
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		}
	}
	
	private View findViewById(int id){
		return root.findViewById(id);
	}
	
	
	private void initListView(){
		lv_list = (StickyListHeadersListView) findViewById(R.id.lv_list);
		lv_list.setScrollbarFadingEnabled(false);
		lv_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		lv_list.setDrawingListUnderStickyHeader(true);
		lv_list.setAreHeadersSticky(true);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				drawerLayout.openDrawer(Gravity.RIGHT); //开启抽屉
				// This reads the field directly, which is correct only because the adapter was
				// built from this same list.
				CarBrand brand = list.get(position);
				fragCarSeries.refreshInfo(brand);
			}
			
		});
	}
	
	private void loadData(){
		// Only onSuccess is overridden, so on failure mAdapter stays null and the side bar check
		// above skips touches.
		WorkerCar.getCarBrands("品牌列表", new BaseHttpCallback<List<CarBrand>>(null) {
			@Override
			public void onSuccess(List<CarBrand> t) {
				list = t;
				// The cast requires the callback to deliver an ArrayList. parseList returns a new
				// list holding the same, now tagged, brand objects.
				list = parseList((ArrayList<CarBrand>) list);
				Collections.sort(list,pinyinComparator);//排序
				try {
					for(CarBrand b : list){
						System.out.println("hehe--" + b.getSortLetters() + "-" + b.name);
					}
				} catch (Exception e) {
				}
				mAdapter = new CarBrandAdapter(getActivity(), list) ;
				lv_list.setAdapter(mAdapter);
			}
			
		});
	}
	
	
	private ArrayList<CarBrand> parseList(ArrayList<CarBrand> list) {
		//解析名称，获取首字母放到CarBrand
		ArrayList<CarBrand> mSortList = new ArrayList<CarBrand>();
		for(int i=0; i<list.size(); i++){
			CarBrand sortModel = list.get(i);
			//汉字转换成拼音
			String sortString = characterParser.getSelling(list.get(i).getName()).substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是字母
			if(sortString.matches("[A-Z]")){
				sortModel.setSortLetters(sortString.toUpperCase());
			}else{
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	
	
	/**
	 * Decides in refreshUI whether new brands are appended to list or replace it.
	 */
	protected boolean isLoadMore = false;

	/**
	 * An empty result calls showEmpty, whose body is empty. An adapter that already has rows is
	 * given the new list; otherwise a new adapter is built and set.
	 */
	protected void refreshUI(List<CarBrand> t) {
		if(isLoadMore){
			list = (List) SB.collection.combine(list, t);
		}else{
			list = t;
		}
		
		if(SB.common.isEmpty(list)){
			showEmpty();
		}else{
			if(mAdapter != null && lv_list.getAdapter()!=null &&lv_list.getAdapter().getCount() != 0){
				mAdapter.notifyDataSetChanged(list);
				System.out.println("加载：4444");
			}else{
				mAdapter = new CarBrandAdapter(getActivity(), list) ;
				lv_list.setAdapter(mAdapter);
				System.out.println("加载：3333");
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
	
	

	@Override
	public void initialViews() {
		
	}

	@Override
	public String getPageName() {
		return "首页-车型库";
	}
	
	private void getCarListCount(){
		// The number comes from DBService.getCarNumber, the count shown in the comparison button.
		titleBar.setTitleRight("比车(" + dbService.getCarNumber() +")");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, so the analytics page "车型库" is timed only while
		// visible.
		MobclickAgent.onPageEnd("车型库");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the count on every return, so changes made on other screens show up here.
		getCarListCount() ;
		MobclickAgent.onPageStart("车型库");
	}
	
	/**
	 * Listener for the title bar's right button; it opens CarContrastActivity.
	 */
	class mtBarRButton implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			CarContrastActivity.start(getActivity());
		}

	}

	

}
