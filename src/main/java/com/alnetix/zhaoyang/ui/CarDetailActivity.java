/*
 * Shows the parameter configuration of one car model, given as a CarType in the Intent. onCreate
 * sets up the title bar and model name, then loadData requests the details through WorkerCar
 * behind a loading dialog. On success the JSON text goes to refresh, which flattens it with
 * parseJsonResult into one list of CarDetailCell rows, each tagged with its group name, and hands
 * that list to a new CarDetailAdapter. The right title button shows the comparison count from
 * DBService and opens CarContrastActivity; the count is re-read in onCreate and in every onResume.
 */
package com.alnetix.zhaoyang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.adapter.CarDetailAdapter;
import com.alnetix.zhaoyang.db.DBService;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerCar;
import com.alnetix.zhaoyang.model.CarDetailCell;
import com.alnetix.zhaoyang.model.CarType;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.util.JsonUtil;
import com.alnetix.zhaoyang.widget.TitleBar;

import genius.android.dialog.loading.LoadingDialog;
import genius.android.listview.sticky.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//参数配置
public class CarDetailActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.tv_type_name)
	private TextView tv_type_name;
	private TitleBar titleBar;
	private CarType carType;
	DBService dbService;
	@ViewInject(R.id.lv_list)
	private StickyListHeadersListView lv_list;
	List<CarDetailCell> list=null;
	
	/**
	 * Stores the model under the "car" key, which onCreate reads back with getSerializableExtra.
	 */
	public static void start(Context c, CarType car){
		Intent intent=new Intent(c, CarDetailActivity.class);
		intent.putExtra("car", car);
		c.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_detail);
		// Injection must run before tv_type_name and lv_list are used below, since until then both
		// fields are null.
		x.view().inject(this);
		this.carType=(CarType) getIntent().getSerializableExtra("car");
		dbService=new DBService(this);
		
		titleBar=(TitleBar) findViewById(R.id.titleBar);
		titleBar.attach(this).title("参数配置").titleColor(R.color.red).titleRight("比车", R.color.red,new mtBarRButton()).bgColor(R.color.white);
		
		// Assumes the Intent carried a CarType under "car"; without one, carType is null and this
		// line throws.
		tv_type_name.setText(carType.name);
		getCarListCount();
		
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				VdsAgent.onItemClick(this, arg0, arg1, position, arg3);
			}
		});
		
		loadData();
	}
	class mtBarRButton implements View.OnClickListener {
		public mtBarRButton() {
		}
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			CarContrastActivity.start(getActivity());
		}
	}
	//获取比车数量
	private void getCarListCount(){
		// The label is the prefix plus the current count in parentheses, so with 3 stored cars it
		// reads "比车(3)".
		titleBar.setTitleRight("比车("+dbService.getCarNumber()+")");
	}
	
	private void loadData(){
		//loading show
		final LoadingDialog loadingDlg=new LoadingDialog(this);
		loadingDlg.setTitle("正在请求...");
		loadingDlg.show();
		WorkerCar.getCarsDetails("配置详情", carType.mid, new BaseHttpCallback<String>(){
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, String t) {
				// The dialog is dismissed before branching, so it closes on both success and
				// failure.
				loadingDlg.dismiss();
				if(isSuccess){
					refresh(t);
				}else{
					HttpErrorHandler.notifyHttpError(problem, resp);
				}
			}
		});
	}


	private void refresh(String json){
		// Each call replaces the list field and builds a fresh adapter rather than updating the
		// old one.
		this.list=parseJsonResult(json);
		lv_list.setAdapter(new CarDetailAdapter(getActivity(), list));
	}

	/**
	 * Walks every group in allparams and copies each group's cells, in order, into one flat list,
	 * so groups A with 2 cells and B with 1 give rows A, A, B. A null wrapper or null allparams
	 * yields an empty list, and groups with a null list are skipped. A blank group name becomes
	 * the fallback name; any other name is trimmed, so " Engine " becomes "Engine".
	 */
	private List<CarDetailCell> parseJsonResult(String json){
		CarDetailWrapper cw = JsonUtil.getBean(json,CarDetailWrapper.class);

		List<CarDetailCell> res = new ArrayList<>();
		if(cw!=null && cw.allparams!=null){
			for(CarDetailInner p : cw.allparams){
				if(p.list!=null){
					for(CarDetailCell c : p.list){
						c.type = p.name;
						if(Lang.isEmpty( c.type))
							c.type = "未知分组";
						else
							c.type = c.type.trim();
						
						// The value type is given once for the whole response and copied onto
						// every cell.
						c.params_value_type = cw.params_value_type;
						
						res.add(c);
					}
				}
			}
		}
		return res;
	}
	/**
	 * Public fields named after the keys of the response JSON, which JsonUtil.getBean fills in.
	 */
	public static class CarDetailWrapper{
		public String params_value_type;
		public List<CarDetailInner> allparams;
	}
	
	public static class CarDetailInner{
		public String name;
		public List<CarDetailCell> list;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-read here so the label reflects cars added or removed while another screen was in
		// front.
		getCarListCount();
	}
}
