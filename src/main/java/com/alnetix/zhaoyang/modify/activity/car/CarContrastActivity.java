/*
 * Shows the locally saved list of cars to compare, lets the user pick exactly two, and opens the
 * comparison screen with their ids. The list comes from DBService. listSel holds the picked
 * entries and is kept in step with the adapter's static per-position selection map. An edit mode
 * (isSelAll) lifts the two-pick cap so that entries can be selected in bulk and deleted. The add
 * button opens a right-side drawer that stacks brand, series and model fragments. When the model
 * fragment calls back, the drawer closes and the list is reloaded from the database.
 */
package com.alnetix.zhaoyang.modify.activity.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alnetix.zhaoyang.activity.base.BaseFragmentActivity;
import com.alnetix.zhaoyang.activity.main.DBService;
import com.alnetix.zhaoyang.adapter.CarContrastAdapter;
import com.alnetix.zhaoyang.bean.CarBrand;
import com.alnetix.zhaoyang.bean.CarSeries;
import com.alnetix.zhaoyang.bean.ContrastGarage;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.modify.activity.car.contrast.framework.BrandFragment;
import com.alnetix.zhaoyang.modify.activity.car.contrast.framework.ModelsFragment;
import com.alnetix.zhaoyang.modify.activity.car.contrast.framework.SeriesFragment;
import com.alnetix.zhaoyang.view.custom.MyTextView;
import com.sb.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车款对比
 */
public class CarContrastActivity extends BaseFragmentActivity
		implements View.OnClickListener, SeriesFragment.FSeriesItemClickListener,
		BrandFragment.FBrandOnItemClickListener, BrandFragment.FCloseListener,
		ModelsFragment.OnHeadlineSelectedListener {

	private CarContrastAdapter adapter;
	/**
	 * Saved rows in display order; their indexes are the keys used in the adapter's
	 * getIsSelected() map.
	 */
	private List<ContrastGarage> list;
	private ArrayList<String> carIds = new ArrayList<String>();
	DBService dbService;
	LinearLayout llAll, ll_Add, ll_Edit;
	/**
	 * Entries currently picked. It is created in initData, so the item click handler depends on
	 * initData having run first.
	 */
	List<ContrastGarage> listSel = null;
	/**
	 * State of the select-all row: true means the next tap selects every row, false means it
	 * clears them.
	 */
	boolean isDelAll = true;
	/**
	 * True while edit mode is on; it lifts the two-pick cap in the item click handler.
	 */
	boolean isSelAll = false;

	MyTextView tv_Add, tv_Edit, tv_Del, tv_Ok, tv_Null;
	CheckBox item_cb;
	DrawerLayout mDrawerLayout;
	ListView lv_list;
	MyTextView tv_submit;

	/**
	 * Starts with no extras; all data comes from the local database.
	 */
	public static void start(Context c) {
		Intent intent = new Intent(c, CarContrastActivity.class);
		c.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initEvent, which attaches listeners to the found views, and
		// initData runs last because it fills lv_list.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_contrast);
		dbService = new DBService(this);
		initView();
		initEvent();
		initData();
	}

	@Override
	public void initialViews() {
	}

	private void initView() {
		tv_Add = (MyTextView) findViewById(R.id.tv_Add);
		tv_Edit = (MyTextView) findViewById(R.id.tv_Edit);
		lv_list = (ListView) findViewById(R.id.lv_list);
		llAll = (LinearLayout) findViewById(R.id.llAll);
		ll_Add = (LinearLayout) findViewById(R.id.ll_Add);
		ll_Edit = (LinearLayout) findViewById(R.id.ll_Edit);
		tv_Del = (MyTextView) findViewById(R.id.tv_Del);
		tv_Ok = (MyTextView) findViewById(R.id.tv_Ok);
		item_cb = (CheckBox) findViewById(R.id.item_cb);
		tv_Null = (MyTextView) findViewById(R.id.tv_Null);
		tv_submit = (MyTextView) findViewById(R.id.tv_submit);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);

	}

	private void initEvent() {
		findViewById(R.id.left_btn).setOnClickListener(this);
		tv_Add.setOnClickListener(this);
		tv_Edit.setOnClickListener(this);
		llAll.setOnClickListener(this);
		tv_Del.setOnClickListener(this);
		tv_Ok.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's own checkbox is toggled, and its state is copied into the adapter's
				// map, keyed by position.
				CheckBox cb = (CheckBox) view.findViewById(R.id.item_cb);
				// 非编辑状态下最多只能选两款，已满时只允许取消选中
				if (isSelAll || listSel.size() < 2) {
					cb.toggle();
					CarContrastAdapter.getIsSelected().put(position, cb.isChecked());
					if (cb.isChecked())
						listSel.add(list.get(position));
					else
						listSel.remove(list.get(position));
				} else {
					// At the cap, tapping a checked row still unchecks it, and tapping an
					// unchecked row does nothing; e.g. with rows 0 and 1 picked, tapping row 2 is
					// ignored.
					if (cb.isChecked()) {
						listSel.remove(list.get(position));
						cb.setChecked(false);
						CarContrastAdapter.getIsSelected().put(position, false);
					}
				}
			}
		});
	}

	public void initData() {
		// Reads the database again on each call, so onArticleSelected can reuse it to show a newly
		// added car; listSel is rebuilt from scratch.
		list = dbService.getContrastGarageList();
		adapter = new CarContrastAdapter(agent.getActivity(), list);
		lv_list.setAdapter(adapter);
		listSel = new ArrayList<>();
		// Preselects the first two rows so that submit works at once; with fewer than two rows
		// nothing is preselected.
		if (list.size() >= 2) {
			for (int i = 0; i < 2; i++) {
				CarContrastAdapter.getIsSelected().put(i, true);
				listSel.add(list.get(i));
			}
		}
		adapter.notifyDataSetChanged();
		isShowTv_Null();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			this.finish();
			break;
		case R.id.tv_Add:
			// Every tap opens the drawer and adds a fresh brand fragment to fl_rightMenu.
			mDrawerLayout.openDrawer(Gravity.RIGHT);
			addFragment();
			break;
		// 编辑
		case R.id.tv_Edit:
			ll_Add.setVisibility(View.GONE);
			ll_Edit.setVisibility(View.VISIBLE);
			llAll.setVisibility(View.VISIBLE);
			tv_submit.setVisibility(View.GONE);
			isSelAll = true;
			break;
		// 删除
		case R.id.tv_Del:
			// Each picked entry is deleted from the database by CarId, then removed from list by
			// equals().
			for (int i = 0; i < listSel.size(); i++) {
				dbService.deleteContrastGarageListByCarID(listSel.get(i).CarId);
				for (int j = 0; j < list.size(); j++) {
					if (listSel.get(i).equals(list.get(j))) {
						list.remove(j);
					}
				}
			}
			// Rows shift after removal, so every remaining position is unmarked to keep stale
			// marks off the shifted rows.
			for (int i = 0; i < list.size(); i++) {
				CarContrastAdapter.getIsSelected().put(i, false);
			}
			listSel.clear();
			adapter.notifyDataSetChanged();
			isShowTv_Null();
			ToastUtils.toastShort("删除成功");
			break;
		// 完成
		case R.id.tv_Ok:
			// Leaving edit mode clears all marks, then restores the default pick of the first two
			// rows, the same rule initData uses.
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					CarContrastAdapter.getIsSelected().put(i, false);
					listSel.remove(list.get(i));
				}
				if (list.size() >= 2) {
					for (int i = 0; i < 2; i++) {
						CarContrastAdapter.getIsSelected().put(i, true);
						listSel.add(list.get(i));
					}
				}
				adapter.notifyDataSetChanged();
			}
			ll_Add.setVisibility(View.VISIBLE);
			ll_Edit.setVisibility(View.GONE);
			llAll.setVisibility(View.GONE);
			tv_submit.setVisibility(View.VISIBLE);
			isSelAll = false;
			break;
		// 全选
		case R.id.llAll:
			// listSel is replaced before either branch, so select-all ends with every row picked
			// and deselect-all ends with none.
			listSel = new ArrayList<>();
			if (isDelAll) {
				for (int i = 0; i < list.size(); i++) {
					CarContrastAdapter.getIsSelected().put(i, true);
					listSel.add(list.get(i));
				}
				item_cb.setChecked(true);
				isDelAll = false;
			} else {
				for (int i = 0; i < list.size(); i++) {
					CarContrastAdapter.getIsSelected().put(i, false);
					listSel.remove(list.get(i));
				}
				isDelAll = true;
				item_cb.setChecked(false);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_submit:
			// Submit needs exactly two picks; the ids are copied in listSel order and passed to
			// the detail screen.
			if (listSel.size() > 2) {
				ToastUtils.toastShort("最多比较两款车型");
			} else if (listSel.size() < 2) {
				ToastUtils.toastShort("请选择两款车型");
			} else {
				carIds.clear();
				for (int i = 0; i < listSel.size(); i++) {
					carIds.add(listSel.get(i).CarId);
				}
				CarContrastinfoActivity.start(agent.getActivity(), carIds);
			}
			break;

		default:
			break;
		}
	}

	BrandFragment brandFragment;
	SeriesFragment seriesFragment;
	ModelsFragment modelsFragment;

	/**
	 * Each call adds a new BrandFragment without removing earlier ones; brandFragment points to
	 * the latest one, which OnBrandItemClick hides.
	 */
	private void addFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		brandFragment = new BrandFragment();
		transaction.add(R.id.fl_rightMenu, brandFragment);

		transaction.commit();

	}

	/**
	 * 列表为空时显示提示
	 */
	public void isShowTv_Null() {
		// Shows the empty hint only when list has no rows.
		if (list.size() > 0) {
			tv_Null.setVisibility(View.GONE);
		} else {
			tv_Null.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onArticleSelected() {
		mDrawerLayout.closeDrawer(Gravity.RIGHT);
		initData();
	}

	@Override
	public void OnBrandItemClick(CarBrand brand) {
		if (seriesFragment == null) {
			seriesFragment = new SeriesFragment();
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		seriesFragment = new SeriesFragment();
		transaction.hide(brandFragment);
		Bundle bundle = new Bundle();
		bundle.putSerializable("brand", brand);
		seriesFragment.setArguments(bundle);
		transaction.add(R.id.fl_rightMenu, seriesFragment);
		transaction.addToBackStack(null);
		transaction.commit();

	}

	@Override
	public void onSeriesItemClick(CarSeries carSeries) {
		if (modelsFragment == null) {
			modelsFragment = new ModelsFragment();
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.hide(seriesFragment);
		modelsFragment = new ModelsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("car", carSeries);
		modelsFragment.setArguments(bundle);
		transaction.add(R.id.fl_rightMenu, modelsFragment);
		transaction.addToBackStack(null);
		transaction.commit();

	}

	@Override
	public void OnClose() {
		mDrawerLayout.closeDrawer(Gravity.RIGHT);
	}

	public interface FDelOnClickListener {
		public void DelOnClick();
	}
}
