/*
 * Fetches a comparison of two cars from the server and shows their parameters side by side in a
 * sticky-header list, one row per parameter, holding the first car's value and the second's in
 * value2. carIds holds the two ids in slot order. loadData sends them and stores the raw response
 * in mJson, and refresh rebuilds the rows from mJson, so the title-bar toggle between all
 * parameters and only differing ones needs no new request. Each change button opens a pop-up
 * listing the other saved cars; the submit handler puts the chosen car into the slot named by
 * contrastWhat and calls loadData again.
 */
package com.alnetix.zhaoyang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.adapter.CarContrastAdapter;
import com.alnetix.zhaoyang.adapter.CarContrastAdapter2;
import com.alnetix.zhaoyang.db.DBService;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerCar;
import com.alnetix.zhaoyang.model.CarDetailCell;
import com.alnetix.zhaoyang.model.ContrastGarage;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.util.JsonUtil;
import com.alnetix.zhaoyang.widget.ReplaceCarPopupWindow;
import com.alnetix.zhaoyang.widget.TitleBar;

import genius.android.dialog.loading.LoadingDialog;
import genius.android.listview.sticky.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;
import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CarContrastinfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Two ids are expected, since loadData and onClick read indexes 0 and 1.
	 */
	ArrayList<String> carIds;
	@ViewInject(R.id.lv_list)
	private StickyListHeadersListView lv_list;
	private TitleBar titleBar;
	@ViewInject(R.id.tv_type_name)
	private TextView tv_type_name;
	@ViewInject(R.id.tv_car_name)
	private TextView tv_car_name;
	@ViewInject(R.id.tv_car_name2)
	private TextView tv_car_name2;
	@ViewInject(R.id.tv_change)
	private TextView tv_change;
	@ViewInject(R.id.tv_change2)
	private TextView tv_change2;
	List<CarDetailCell> list = null;
	String mJson = null;
	/**
	 * Holds at most one car: the one ticked in the replace pop-up.
	 */
	List<ContrastGarage> listSel = new ArrayList<ContrastGarage>();
	/**
	 * Saved cars other than the two being compared, reloaded from the table each time a change
	 * button is tapped.
	 */
	private List<ContrastGarage> listCar = new ArrayList<ContrastGarage>();
	ReplaceCarPopupWindow menuWindow;

	int contrastWhat = 0;// 0代表第一辆车，1代表第二辆车

	public static void start(Context c, ArrayList<String> carIds) {
		Intent intent = new Intent(c, CarContrastinfoActivity.class);
		intent.putStringArrayListExtra("carIds", carIds);
		c.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_contrast_info);
		// Fills the @ViewInject fields, so it must follow setContentView and come before
		// tv_type_name and lv_list are used; titleBar has no annotation and is looked up by hand.
		x.view().inject(this);
		carIds = getIntent().getStringArrayListExtra("carIds");

		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.attach(this).title("车型对比").titleColor(R.color.red).titleRight("显示不同", R.color.red, new mtBarRButton())
				.bgColor(R.color.white);
		tv_type_name.setText("");
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
			}
		});
		tv_change.setOnClickListener(this);
		tv_change2.setOnClickListener(this);
		loadData();
	}

	private void loadData() {
		// The change buttons stay hidden until a request succeeds, so a car cannot be replaced
		// while a load is in flight or after a failed one.
		tv_change.setVisibility(View.GONE);
		tv_change2.setVisibility(View.GONE);
		final LoadingDialog loadingDlg = new LoadingDialog(this);
		loadingDlg.setTitle("正在请求...");
		loadingDlg.show();
		// The two ids are sent joined by a comma: with ids 12 and 34 the argument is "12,34".
		WorkerCar.getCarsContrast("车款对比", carIds.get(0) + "," + carIds.get(1), new BaseHttpCallback<String>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, String t) {
				if (isSuccess) {
					System.out.println("hahahah---" + t);
					// A fresh result always starts in show-all mode, and the title button is reset
					// to match.
					isDifference = false;
					titleBar.setTitleRight("显示不同");
					mJson = t;
					refresh();
					tv_change.setVisibility(View.VISIBLE);
					tv_change2.setVisibility(View.VISIBLE);
				} else {
					HttpErrorHandler.notifyHttpError(problem, resp);
				}
				// The loading dialog is dismissed on success and failure alike.
				loadingDlg.dismiss();
			}
		});
	}

	/**
	 * Reparses the stored response with the current isDifference value and swaps in a new adapter.
	 */
	private void refresh() {
		list = parseJsonResult(mJson);
		lv_list.setAdapter(new CarContrastAdapter2(getActivity(), list));
	}

	/**
	 * Returns an empty list, leaving the car names unchanged, when the JSON fails to parse or
	 * holds fewer than two cars.
	 */
	private List<CarDetailCell> parseJsonResult(String json) {
		List<CarDetailWrapper> cw = null;
		try {
			cw = JsonUtil.getBeanList(json, CarDetailWrapper.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (cw == null || cw.size() < 2) {
			return new ArrayList<CarDetailCell>();
		}
		tv_car_name.setText(cw.get(0).name);
		tv_car_name2.setText(cw.get(1).name);
		List<CarDetailCell> res = new ArrayList<CarDetailCell>();
		// Each car i is paired with car i+1, and with the two cars sent here only i = 0 runs.
		// Groups and cells are matched by position, so the k-th cell of car 0's j-th group gets
		// value2 from the k-th cell of car 1's j-th group; j advances only past groups whose list
		// is not null.
		for (int i = 0; i < cw.size() - 1; i++) {
			if (cw != null && cw.get(i).allparams != null) {

				List<CarDetailInner> p2 = cw.get(i + 1).allparams;
				int j = 0;
				for (CarDetailInner p : cw.get(i).allparams) { // list分为一级目录了
					if (p.list != null) {
						int k = 0;
						List<CarDetailCell> c2 = p2.get(j).list;
						for (CarDetailCell c : p.list) {
							// The group name becomes the row's type; a blank name is filed under
							// "未知分组", and other names are trimmed.
							c.type = p.name;
							if (Lang.isEmpty(c.type)) {
								c.type = "未知分组";
							} else {
								c.type = c.type.trim();
							}
							c.params_value_type = cw.get(i).params_value_type;
							c.value2 = c2.get(k).value;
							// In difference mode a row is kept only when the two values are not
							// equal. For example, "5" against "5" is dropped, while "5" against
							// "7" is kept.
							if (!isDifference) {
								res.add(c);
							} else {
								if (!c.value.equals(c2.get(k).value)) {
									res.add(c);
								}

							}
							k++;
						}
						j++;
					}
				}
			}
		}
		return res;
	}

	/**
	 * One car in the response: its name, its parameter groups, and a params_value_type that is
	 * copied onto each of its cells.
	 */
	public static class CarDetailWrapper { // 按组划分出来
		public String name;
		public List<CarDetailInner> allparams;
		public String params_value_type;
	}

	public static class CarDetailInner { // 组内的数据
		public String name; // 组名
		public List<CarDetailCell> list;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Replace candidates are queried again on every tap, using a where clause built from the
		// two current ids to exclude both compared cars.
		DBService dbService = new DBService(agent.getActivity());
		listCar = dbService.getContrastGarageList(" CarId<>" + carIds.get(0) + " and CarId<>" + carIds.get(1));
		switch (v.getId()) {
		case R.id.tv_change: {
			// contrastWhat records which slot, 0 or 1, the chosen car will replace on submit; the
			// pop-up also gets the current name of that slot's car.
			contrastWhat = 0;
			menuWindow = new ReplaceCarPopupWindow(agent.getActivity(), itemClickListener, listCar,
					submitClickListener, tv_car_name.getText().toString());
			View main = agent.getActivity().findViewById(R.id.main);
			// When the window is a PopupWindow, it is shown through VdsAgent.showAtLocation;
			// either way it appears at the bottom centre of R.id.main.
			if (menuWindow instanceof PopupWindow) {
				VdsAgent.showAtLocation((PopupWindow) menuWindow, main,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				menuWindow.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		}
		case R.id.tv_change2: {
			contrastWhat = 1;
			menuWindow = new ReplaceCarPopupWindow(agent.getActivity(), itemClickListener, listCar,
					submitClickListener, tv_car_name2.getText().toString());
			View main = agent.getActivity().findViewById(R.id.main);
			if (menuWindow instanceof PopupWindow) {
				VdsAgent.showAtLocation((PopupWindow) menuWindow, main,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				menuWindow.showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		}
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		@Instrumented
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			VdsAgent.onItemClick(this, parent, view, position, id);
			// Single choice: all ticks in the shared CarContrastAdapter map are cleared for
			// listCar's positions, then only the tapped row is ticked and stored as the sole entry
			// of listSel.
			CheckBox cb = (CheckBox) view.findViewById(R.id.item_cb);
			for (int i = 0; i < listCar.size(); i++) {
				CarContrastAdapter.getIsSelected().put(i, false);
			}
			listSel.clear();
			cb.setChecked(true);
			CarContrastAdapter.getIsSelected().put(position, true);
			listSel.add(listCar.get(position));
			menuWindow.simpleAdapter.notifyDataSetChanged();

		}
	};

	private View.OnClickListener submitClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Replaces the chosen slot in place so the other car keeps its position, then fetches
			// the comparison again. For example, carIds [A, B] with contrastWhat 1 and C picked
			// becomes [A, C]. remove(int) is used because contrastWhat is an int index.
			if (listSel.size() > 0) {
				menuWindow.dismiss();
				carIds.remove(contrastWhat);
				carIds.add(contrastWhat, listSel.get(0).CarId);
				listSel.clear();
				loadData();
			} else {
				toastLong("请选择一辆比车型");
			}
		}
	};
	/**
	 * True while only differing parameters are shown; parseJsonResult reads it.
	 */
	boolean isDifference;

	/**
	 * Title-bar right button: it flips isDifference, rebuilds the rows from the stored response,
	 * and relabels itself with the mode the next tap will switch to.
	 */
	class mtBarRButton implements View.OnClickListener {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// 切换只显示不同参数与显示全部参数
			if (isDifference) {
				isDifference = false;
				refresh();
				titleBar.setTitleRight("显示不同");
			} else {
				isDifference = true;
				refresh();
				titleBar.setTitleRight("显示全部");
			}

		}

	}
}
