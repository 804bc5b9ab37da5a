/*
 * Shows the cars saved in the local contrast table as a checkable list and lets the user pick
 * exactly two for a side-by-side comparison, delete entries, or add more through a right-hand
 * drawer. Ticks live in the static map returned by CarContrastAdapter.getIsSelected(), keyed by
 * list position, while listSel holds the matching ContrastGarage objects. Every handler updates
 * both, so the drawn checkboxes and the selection agree. In normal mode a third tick is refused;
 * in edit mode (isSelAll true) any number may be ticked for deletion. The drawer walks brand,
 * series and model fragments, and onArticleSelected reloads the list once a model is chosen.
 */
package com.alnetix.zhaoyang.ui;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.adapter.CarContrastAdapter;
import com.alnetix.zhaoyang.db.DBService;
import com.alnetix.zhaoyang.model.CarBrand;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.model.ContrastGarage;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.ui.fragment.BrandFragment;
import com.alnetix.zhaoyang.ui.fragment.ModelsFragment;
import com.alnetix.zhaoyang.ui.fragment.SeriesFragment;
import com.alnetix.zhaoyang.widget.MyTextView;

import genius.android.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

public class CarContrastActivity extends BaseActivity implements View.OnClickListener,
		SeriesFragment.FSeriesItemClickListener, BrandFragment.FBrandOnItemClickListener, BrandFragment.FCloseListener,
		ModelsFragment.OnHeadlineSelectedListener {
	MyTextView tv_Add;
	MyTextView tv_Edit;

	ListView lv_list;
	private CarContrastAdapter adapter;
	LinearLayout llAll;
	LinearLayout ll_Add;
	LinearLayout ll_Edit;
	MyTextView tv_Del;
	MyTextView tv_Ok;
	CheckBox item_cb;
	MyTextView tv_Null;
	MyTextView tv_submit;
	private List<ContrastGarage> list;
	/**
	 * Reused for each comparison launch; it is cleared and refilled with the two CarIds before
	 * CarContrastinfoActivity is started.
	 */
	private ArrayList<String> carIds = new ArrayList<String>();
	DBService dbService;

	// 抽屉
	DrawerLayout mDrawerLayout;

	// 品牌fragment
	BrandFragment brandFragment;
	// 車系fragment
	SeriesFragment seriesFragment;
	// 車型fragment
	ModelsFragment modelsFragment;

	public static void start(Context c) {
		Intent intent = new Intent(c, CarContrastActivity.class);
		c.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_contrast);
		dbService = new DBService(this);
		// Order matters: initEvent sets listeners on the views initView looks up, and initData
		// needs lv_list and the DBService built above.
		initView();
		initEvent();
		initData();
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
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				CheckBox cb = (CheckBox) view.findViewById(R.id.item_cb);
				// Outside edit mode a row may be toggled only while fewer than two are ticked.
				// Once two are ticked, tapping a ticked row unticks it and tapping an unticked row
				// does nothing, so a third tick is refused.
				if (isSelAll || listSel.size() < 2) {
					cb.toggle();
					CarContrastAdapter.getIsSelected().put(position, cb.isChecked());
					if (cb.isChecked()) {
						listSel.add(list.get(position));
					} else {
						listSel.remove(list.get(position));
					}
				} else {
					if (cb.isChecked()) {
						listSel.remove(list.get(position));
						cb.setChecked(false);
						CarContrastAdapter.getIsSelected().put(position, false);
					}
				}
			}
		});
	}

	/**
	 * Null until initData runs; it is replaced there, and in the select-all handler, by a new
	 * list.
	 */
	List<ContrastGarage> listSel = null;

	/**
	 * Reloads rows from the contrast table and pre-ticks the first two. With three saved cars,
	 * positions 0 and 1 are ticked and submit can compare them straight away; with fewer than two,
	 * nothing is ticked.
	 */
	public void initData() {
		list = dbService.getContrastGarageList();
		adapter = new CarContrastAdapter(agent.getActivity(), list);
		lv_list.setAdapter(adapter);
		listSel = new ArrayList<ContrastGarage>();
		if (list.size() >= 2) {
			for (int i = 0; i < 2; i++) {
				CarContrastAdapter.getIsSelected().put(i, true);
				listSel.add(list.get(i));
			}
		}
		adapter.notifyDataSetChanged();
		isShowTv_Null();
	}

	/**
	 * The replace pop-up of CarContrastinfoActivity makes a CarContrastAdapter of its own, which
	 * clears and sets the same static map; coming back, the ticks are set again from listSel.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		for (int i = 0; i < list.size(); i++) {
			CarContrastAdapter.getIsSelected().put(i, listSel.contains(list.get(i)));
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * isDelAll flips on each tap of llAll, and true means the next tap ticks all rows. isSelAll is
	 * true only in edit mode and lifts the two-tick limit.
	 */
	boolean isDelAll = true;
	boolean isSelAll = false;

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.tv_Add:
			mDrawerLayout.openDrawer(Gravity.RIGHT);
			addFragment();
			break;
		case R.id.tv_Edit:
			ll_Add.setVisibility(View.GONE);
			ll_Edit.setVisibility(View.VISIBLE);
			llAll.setVisibility(View.VISIBLE);
			tv_submit.setVisibility(View.GONE);
			isSelAll = true;
			break;
		case R.id.tv_Del:
			// Each selected car is deleted from the database by CarId, and every equal entry is
			// removed from the in-memory list. For example, list [A,B,C] with A and C ticked
			// leaves [B].
			for (int i = 0; i < listSel.size(); i++) {
				dbService.deleteContrastGarageListByCarID(listSel.get(i).CarId);
				for (int j = 0; j < list.size(); j++) {
					if (listSel.get(i).equals(list.get(j))) {
						list.remove(j);
					}
				}
			}
			// Positions shift after removals, so the tick map is cleared for every remaining
			// position rather than kept.
			for (int i = 0; i < list.size(); i++) {
				CarContrastAdapter.getIsSelected().put(i, false);
			}
			listSel.clear();
			adapter.notifyDataSetChanged();
			isShowTv_Null();
			Toaster.toastLong("删除成功");
			break;
		case R.id.tv_Ok:
			// Leaving edit mode restores the normal-mode default: all ticks are cleared and the
			// first two rows are ticked again, as initData does.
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
		case R.id.llAll:
			// Select-all toggles between ticking every row and clearing every row, starting a
			// fresh listSel either way; item_cb mirrors the state.
			listSel = new ArrayList<ContrastGarage>();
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
			// A comparison needs exactly two ticked cars; more or fewer only shows a toast.
			if (listSel.size() > 2) {
				Toaster.toastLong("最多比较两款车型");
			} else if (listSel.size() < 2) {
				Toaster.toastLong("请选择两款车型");
			} else {
				carIds.clear();
				for (int i = 0; i < listSel.size(); i++) {
					carIds.add(listSel.get(i).CarId);
				}
				CarContrastinfoActivity.start(agent.getActivity(), carIds);
			}
			break;
		}

	}

	// 添加fragment页面到界面
	private void addFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// Popping the whole back stack discards any series or models fragments from an earlier
		// visit, so the drawer always opens on a new brand list.
		fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction transaction = fm.beginTransaction();
		brandFragment = new BrandFragment();
		transaction.replace(R.id.fl_rightMenu, brandFragment);
		transaction.commit();
	}

	/**
	 * Shows the empty-list placeholder when no saved cars remain; it is called after loading and
	 * after deletion.
	 */
	public void isShowTv_Null() {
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
