/*
 * Fetches comparison data for the two car ids in the intent and shows them side by side in a
 * sticky-header list. loadData sends both ids in one request, stores the raw JSON in mJson on
 * success, and refresh parses it into rows for the same-package CarContrastAdapter. The title-bar
 * button flips isDifference and parses mJson again, so switching between all rows and differing
 * rows needs no new request. Each change button opens a popup of saved cars other than the two
 * shown. Picking one replaces the id at index contrastWhat and loads again.
 */
package com.alnetix.zhaoyang.modify.activity.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cowthan.widget.dialog.LoadingDialog;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.activity.main.DBService;
import com.alnetix.zhaoyang.bean.CarDetailCell;
import com.alnetix.zhaoyang.bean.ContrastGarage;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.WorkerCar;
import com.alnetix.zhaoyang.util.JsonUtil;
import com.alnetix.zhaoyang.view.custom.TitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sb.framework.SB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 车款对比详情页面
 */
public class CarContrastinfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 车款列表
	 */
	@ViewInject(R.id.lv_list)
	private StickyListHeadersListView lv_list;
	// 头部
	private TitleBar titleBar;

	@ViewInject(R.id.tv_type_name)
	private TextView tv_type_name;

	// 车型名称1
	@ViewInject(R.id.tv_car_name)
	private TextView tv_car_name;
	/**
	 * 车型名称2
	 */
	@ViewInject(R.id.tv_car_name2)
	private TextView tv_car_name2;
	/**
	 * 更换车型1
	 */
	@ViewInject(R.id.tv_change)
	private TextView tv_change;

	/**
	 * 更换车型2
	 */
	@ViewInject(R.id.tv_change2)
	private TextView tv_change2;
	/**
	 * 弹出的view
	 */
	ReplaceCarPopupWindow menuWindow;

	List<CarDetailCell> list = null;

	/**
	 * 第一层集合
	 *
	 */
	public static class CarDetailWrapper {
		public String name;
		public List<CarDetailInner> allparams;
		public String params_value_type;
	}

	/**
	 * One named parameter group and its cells.
	 */
	public static class CarDetailInner {
		public String name;
		public List<CarDetailCell> list;
	}

	/**
	 * Last successful response. It stays null until the first load succeeds, and while null the
	 * title button does nothing.
	 */
	String mJson = null;
	// 是否显示不同
	boolean isDifference;
	// 提交后数组需要用的集合
	ArrayList<String> carIds;
	List<ContrastGarage> listSel = new ArrayList<>();
	private List<ContrastGarage> listCar = new ArrayList<>();
	// 记录改变车子的0-1
	int contrastWhat = 0;

	public static void start(Context c, ArrayList<String> carIds) {
		Intent intent = new Intent(c, CarContrastinfoActivity.class);
		intent.putStringArrayListExtra("carIds", carIds);
		c.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_contrast_info);
		ViewUtils.inject(this);
		// At least two ids are expected, since loadData reads indexes 0 and 1.
		carIds = getIntent().getStringArrayListExtra("carIds");
		titleBar = (TitleBar) findViewById(R.id.titleBar);

		titleBar.attach(this).title("车型对比").titleColor(R.color.red).titleRight("显示不同", R.color.red, new mtBarRButton())
				.bgColor(R.color.white);
		tv_type_name.setText("");
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		// 初始化事件
		tv_change.setOnClickListener(this);
		tv_change2.setOnClickListener(this);

		loadData();
	}

	class mtBarRButton implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Before any data has arrived, there is nothing to filter.
			if (mJson == null) {
				return;
			}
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

	/**
	 * 请求两款车的对比数据
	 */
	private void loadData() {

		// The change buttons stay hidden until data arrives, so the popup cannot open while a
		// request is in flight.
		tv_change.setVisibility(View.GONE);
		tv_change2.setVisibility(View.GONE);

		final LoadingDialog loadingDlg = new LoadingDialog(CarContrastinfoActivity.this);
		loadingDlg.setTitle("正在请求...");
		loadingDlg.show();

		// The ids are joined with a comma; e.g. 12 and 34 are sent as 12,34.
		WorkerCar.getCarsContrast("车款对比", carIds.get(0) + "," + carIds.get(1),
				new BaseHttpCallback<String>(null) {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);

						System.out.println("hahahah---" + result);
						// Every new load resets the screen to show all rows.
						isDifference = false;
						mJson = result;
						refresh();
						titleBar.setTitleRight("显示不同");
						tv_change.setVisibility(View.VISIBLE);
						tv_change2.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						// The dialog is dismissed here rather than in onSuccess.
						loadingDlg.dismiss();
					}
				});
	}

	private void refresh() {
		// Parses again on every refresh, which also rewrites the two car names in the header.
		list = parseJsonResult(mJson);
		lv_list.setAdapter(new CarContrastAdapter(getActivity(), list));
	}

	private List<CarDetailCell> parseJsonResult(String json) {
		List<CarDetailWrapper> cw = null;
		try {
			cw = JsonUtil.getBeanList(json, CarDetailWrapper.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 将车名写进表头
		tv_car_name.setText(cw.get(0).name);
		tv_car_name2.setText(cw.get(1).name);

		List<CarDetailCell> res = new ArrayList<CarDetailCell>();

		// Pairs car i with car i + 1; with two cars only i = 0 runs, so car 0 supplies the rows
		// and car 1 supplies only the second values.
		for (int i = 0; i < cw.size() - 1; i++) {
			if (cw != null && cw.get(i).allparams != null) {

				List<CarDetailInner> p2 = cw.get(i + 1).allparams;
				int j = 0;
				for (CarDetailInner p : cw.get(i).allparams) {
					if (p.list != null) {
						int k = 0;
						// Groups and cells are matched by position, not by name: cell k of group j
						// in car 0 is compared with cell k of group j in car 1.
						List<CarDetailCell> c2 = p2.get(j).list;

						for (CarDetailCell c : p.list) {
							c.type = p.name;
							// A blank group name gets a fixed placeholder label; other names are
							// trimmed, so equal names give equal header ids.
							if (SB.common.isEmpty(c.type)) {
								c.type = "未知分组";
							} else {
								c.type = c.type.trim();
							}
							c.params_value_type = cw.get(i).params_value_type;
							c.value2 = c2.get(k).value;
							// In difference mode, only cells whose two values differ are kept;
							// e.g. 1.6L against 2.0L stays, and 1.6L against 1.6L is dropped.
							if (!isDifference) {
								res.add(c);
							}else{
								if(!c.value.equals(c2.get(k).value)){
									res.add(c);
								}
							}
							k++;
						}
					}
					// j advances for every group so groups stay paired by position.
					j++;
				}
			}
		}

		return res;
	}

	@Override
	public void initialViews() {

	}

	@Override
	public void onClick(View v) {
		DBService dbService = new DBService(agent.getActivity());
		// Filter that leaves out both cars now shown, by CarId, so the popup offers only other
		// saved cars.
		listCar = dbService.getContrastGarageList(" CarId<>" + carIds.get(0) + " and CarId<>" + carIds.get(1));
		switch (v.getId()) {
		case R.id.tv_change:
			// contrastWhat records whether the chosen car replaces the first id (0) or the second
			// id (1).
			contrastWhat = 0;
			menuWindow = new ReplaceCarPopupWindow(agent.getActivity(), itemClickListener, listCar,
					submitClickListener, tv_car_name.getText().toString());
			menuWindow.showAtLocation(agent.getActivity().findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.tv_change2:
			contrastWhat = 1;
			menuWindow = new ReplaceCarPopupWindow(agent.getActivity(), itemClickListener, listCar,
					submitClickListener, tv_car_name2.getText().toString());
			menuWindow.showAtLocation(agent.getActivity().findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		default:
			break;
		}
	}

	/**
	 * listview更换车款item的点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CheckBox cb = (CheckBox) view.findViewById(R.id.item_cb);

			// Single choice: every mark is cleared and listSel is emptied before the tapped row is
			// marked, so listSel holds at most one car.
			for (int i = 0; i < listCar.size(); i++) {
				com.alnetix.zhaoyang.adapter.CarContrastAdapter.getIsSelected().put(i, false);
			}
			listSel.clear();
			cb.setChecked(true);

			com.alnetix.zhaoyang.adapter.CarContrastAdapter.getIsSelected().put(position, true);
			listSel.add(listCar.get(position));
			menuWindow.simpleAdapter.notifyDataSetChanged();

		}
	};
	/**
	 * 提交的方法
	 */
	private View.OnClickListener submitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (listSel.size() > 0) {
				menuWindow.dismiss();
				// Removing and then adding at the same index swaps the id in place; e.g. [12, 34]
				// with contrastWhat 1 and a chosen car 56 becomes [12, 56], and loadData then
				// fetches again.
				carIds.remove(contrastWhat);
				carIds.add(contrastWhat, listSel.get(0).CarId);
				listSel.clear();
				loadData();

			} else {
				// With no car picked, the popup stays open and only a toast is shown.
				toastLong("请选择一辆比车型");
			}
		}
	};
}
