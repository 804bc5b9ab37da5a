/*
 * Shows a brand list fetched from the server, grouped under letter headers and sorted, with a side
 * letter bar for jumping. onCreateView builds the title bar and list, creates the spelling parser
 * and comparator, then starts the request. Its success callback tags each brand with a sort
 * letter, sorts the brands and installs the adapter. A tapped row is passed to the host activity
 * as a brand, and the title bar's close button calls the activity's close callback, so the host
 * must implement the close interface and may implement the item interface.
 */
package com.alnetix.zhaoyang.modify.activity.car.contrast.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cowthan.widget.utils.ViewUtils;
import com.alnetix.zhaoyang.activity.base.BaseFragment;
import com.alnetix.zhaoyang.bean.CarBrand;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.modify.activity.car.CarBrandAdapter;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerCar;
import com.alnetix.zhaoyang.view.custom.CharacterParser;
import com.alnetix.zhaoyang.view.custom.PinyinComparator;
import com.alnetix.zhaoyang.view.custom.SideBar;
import com.alnetix.zhaoyang.view.custom.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sb.framework.SB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 选择品牌
 */
public class BrandFragment extends BaseFragment{
	
	View view;
	private StickyListHeadersListView lv_list;
	/**
	 * Null until the request succeeds; then it holds the tagged, sorted brands in the same order
	 * the adapter shows, so a row position indexes it directly.
	 */
	private List<CarBrand> list; // 要显示的数据集合
	private CarBrandAdapter mAdapter;
	TitleBar titleBar;
	private SeriesFragment fragCarSeries;
	
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	
	/**
	 * Optional callback: the host activity receives the tapped brand only if it implements this.
	 */
	public interface FBrandOnItemClickListener{
		public void OnBrandItemClick(CarBrand carBrand);
	}
	
	FCloseListener mCloseListener;
	/**
	 * The host activity must implement FCloseListener; any other activity makes attach throw a
	 * ClassCastException, so the close button never meets an unset listener.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);  
        try {  
        	mCloseListener = (FCloseListener) activity;  
        } catch (ClassCastException e) {  
            throw new ClassCastException(activity.toString()+" must implement OnHeadlineSelectedListener");  
        }
	}

	@Override
	public String getPageName() {
		return "选择品牌";
	}
	
	public interface FCloseListener{
		public void OnClose();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_brand, null);
		initView();
		initListView();
		// initData must run before loadData's callback, because parseList uses characterParser and
		// the sort uses pinyinComparator.
		initData();
		loadData();
		return view;
	}
	
	private void initView() {
		titleBar = (TitleBar) view.findViewById(R.id.titleBar);
		titleBar.attach(getActivity())
		.title("选择品牌")
		.titleColor(R.color.red)
		.leftButton(0)
		.titleRight("关闭", R.color.red, new mtBarRButton())
		.bgColor(R.color.white);
	}
	
	/**
	 * 初始化ListView
	 */
	private void initListView() {
		// 列表
		lv_list =(StickyListHeadersListView) view.findViewById(R.id.lv_list);
		lv_list.setScrollbarFadingEnabled(false);
		lv_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		lv_list.setDrawingListUnderStickyHeader(true);
		lv_list.setAreHeadersSticky(true);
		// 为列表设置Item点击监听器
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				// Positions map straight to list because the adapter is built from this same list,
				// and rows appear only after list is set.
				CarBrand brand = list.get(position);
				if(getActivity() instanceof FBrandOnItemClickListener){
					((FBrandOnItemClickListener)getActivity()).OnBrandItemClick(brand);
				}
				
			}
		});
		
		SideBar sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		// The bar is 30 dp wide and as tall as the screen height less 300 pixels.
		ViewUtils.setSize(sideBar, SB.display.dip2px(30), SB.display.secreenHeight - 300);
		TextView dialog = (TextView) view.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Letters touched before the brands load are ignored because no adapter exists
				// yet.
				if (mAdapter == null) {
					return;
				}
				// Only the first character of the touched label is used; -1 means no brand has
				// that header, and the list then stays where it is.
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_list.setSelection(position);
				}
			}
		});
	}
	
	class mtBarRButton implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			mCloseListener.OnClose();
		}
		
		
	}
	
	private void initData() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
	}
	
	private void loadData() {
		WorkerCar.getCarBrands("品牌列表",new BaseHttpCallback<List<CarBrand>>(null) {

			@Override
			public void onSuccess(List<CarBrand> brand) {
				list = brand;
				// parseList returns a new list holding the same brand objects, each now tagged, so
				// the sort below orders the tagged entries.
				list = parseList((ArrayList<CarBrand>) list);
				Collections.sort(list, pinyinComparator);
				try {
					for(CarBrand b : list){
						System.out.println("hehe--"+b.getSortLetters()+"-"+b.name);
					}
				} catch (Exception e) {
				}
				mAdapter = new CarBrandAdapter(getActivity(), list);
				lv_list.setAdapter(mAdapter);
			}
		});
	}
	
	/**
	 * Tags each brand in place with its header: the first character of the spelling of its name,
	 * upper-cased, when it is a letter A to Z, else "#". For example, a spelling starting with "b"
	 * gives "B", and one starting with "3" gives "#". Input order is kept, and sorting is left to
	 * the caller.
	 */
	private ArrayList<CarBrand> parseList(ArrayList<CarBrand> list){
		ArrayList<CarBrand> mSortList = new ArrayList<CarBrand>();
		for (int i = 0; i < list.size(); i++) {
			CarBrand sortModel = list.get(i);
			String sortString = characterParser.getSelling(list.get(i).getName()).substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			}else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		
		return mSortList;
	}

	@Override
	public void initialViews() {
		
	}
	
	

}
