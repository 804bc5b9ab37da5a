/*
 * Lists the provinces from Utils.getAreas() by name and returns the tapped one to the caller. The
 * areas list is kept in a field so the click listener can map the tapped row back to its Area.
 */
package com.alnetix.zhaoyang.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.model.Area;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省份：列出 Utils.getAreas()，点一个就以结果码 {@link #RESULT_AREA_SELECTED} 返回，
 * extra "area" 是选中的 Area（ModifyUserInfoActivity 这样读）。返回键不选。
 */
public class ProvinceSelectActivity extends BaseActivity {

	public static final int RESULT_AREA_SELECTED = 100;

	private List<Area> areas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province_select);
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Finishes without setResult, so the caller gets RESULT_CANCELED and no area.
				finish();
			}
		});

		areas = Utils.getAreas();
		// A null list from Utils.getAreas() shows an empty list instead of failing in the loop
		// below.
		if (areas == null) {
			areas = new ArrayList<Area>();
		}
		// Names are added in the same order as areas, so a row position indexes both lists.
		List<String> names = new ArrayList<String>();
		for (Area area : areas) {
			names.add(area.getName());
		}
		ListView lv_province = (ListView) findViewById(R.id.lv_province);
		lv_province.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				Intent data = new Intent();
				data.putExtra("area", areas.get(position));
				// The result code is 100, not RESULT_OK, so the caller must check against
				// RESULT_AREA_SELECTED.
				setResult(RESULT_AREA_SELECTED, data);
				finish();
			}
		});
	}
}
