/*
 * Shows the parameter list of one car model, which start passes in as the "car" extra. onCreate
 * injects the views and sets up the title bar. The bar's right button opens the comparison screen,
 * and its label shows the count from DBService. loadData then requests the details by carType.mid
 * while a loading dialog is shown. On success, parseJsonResult flattens the JSON reply into one
 * CarDetailCell list, tagging each cell with its group name and the shared value type, and
 * CarDetailAdapter shows it as a sticky-header list. onResume refreshes the count so it follows
 * changes made on other screens.
 */
package com.alnetix.zhaoyang.modify.activity.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cowthan.widget.dialog.LoadingDialog;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.activity.main.DBService;
import com.alnetix.zhaoyang.bean.CarDetailCell;
import com.alnetix.zhaoyang.bean.CarType;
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

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 汽车参数界面
 * 
 *
 */
public class CarDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * onCreate reads the car back with getSerializableExtra under the same "car" key, so both
	 * places must use the same key.
	 */
	public static void start(Context context, CarType car) {
		Intent it = new Intent(context, CarDetailActivity.class);
		it.putExtra("car", car);
		context.startActivity(it);
	}

	@ViewInject(R.id.tv_type_name)
	private TextView tv_type_name;
	@ViewInject(R.id.lv_list)
	private StickyListHeadersListView lv_list;
	private TitleBar titleBar;

	private CarType carType;
	DBService dbService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_detail);
		// Must run after setContentView, because injection fills the @ViewInject fields from the
		// inflated layout, and tv_type_name is used a few lines below.
		ViewUtils.inject(this);
		carType = (CarType) getIntent().getSerializableExtra("car");
		dbService = new DBService(this);
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.attach(this).title("参数配置").titleColor(R.color.red).titleRight("比车", R.color.red, new mtBarRButton()).bgColor(R.color.white);
		tv_type_name.setText(carType.name);
		// Runs before loadData so the count shows at once; onResume repeats it each time the
		// screen returns.
		getCarListCount();
		
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		loadData();
	}

	/**
	 * Shape of the JSON reply read in parseJsonResult: one value-type string for the whole reply
	 * and a list of named groups, each holding its own cells.
	 */
	public static class CarDetailWrapper {
		public String params_value_type;
		public List<CarDetailInner> allparams;
	}

	public static class CarDetailInner {
		public String name;
		public List<CarDetailCell> list;
	}

	private void getCarListCount() {
		titleBar.setTitleRight("比车("+dbService.getCarNumber()+")");
	}

	private void loadData() {
		
		final LoadingDialog loadingDlg = new LoadingDialog(this);
		loadingDlg.setTitle("正在请求...");
		loadingDlg.show();
		
		// Only onSuccess fills the list; the loading dialog is closed in onFinish, not in
		// onSuccess.
		WorkerCar.getCarsDetails("配置详情", carType.mid, new BaseHttpCallback<String>(null) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				System.out.println("hahahah---"+t);
				refresh(t);
			}
			@Override
			public void onFinish() {
				loadingDlg.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}
	
	class mtBarRButton implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			CarContrastActivity.start(getActivity());
		}

	}
	
	List<CarDetailCell> list = null;

	/**
	 * Sets a new adapter for each reply; an empty list from an unusable reply simply shows no
	 * rows.
	 */
	private void refresh(String result) {
		list = parseJsonResult(result);
		lv_list.setAdapter(new CarDetailAdapter(getActivity(), list));
	}

	/**
	 * Flattens the groups into one list in reply order. For example, group A with 2 cells and
	 * group B with 3 cells give 5 cells: the first two have type "A", the rest "B", and all five
	 * get the wrapper's params_value_type. A null wrapper or null allparams gives an empty list,
	 * and a group with a null list is skipped.
	 */
	private List<CarDetailCell> parseJsonResult(String result) {
		CarDetailWrapper wrapper = JsonUtil.getBean(result, CarDetailWrapper.class);
		List<CarDetailCell> list = new ArrayList<CarDetailCell>();
		
		if (wrapper != null && wrapper.allparams != null) {
			
			for (CarDetailInner carChild : wrapper.allparams) {
				if(carChild.list != null){
					for (CarDetailCell parm : carChild.list) {
						parm.type = carChild.name;
						// Empty group names get a fixed placeholder group. Other names are
						// trimmed, so names that differ only by surrounding spaces share one
						// header, since the adapter builds header ids from the type string.
						if (SB.common.isEmpty(parm.type)) parm.type = "未知分组";
						else parm.type=parm.type.trim();
						parm.params_value_type = wrapper.params_value_type;
						list.add(parm);
					}
				}
			}
			return list;
		} else {
			return list;
		}
	}

	@Override
	public void initialViews() {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Recounts on return, for example after the comparison screen opened by the title button.
		getCarListCount();
	}
}
