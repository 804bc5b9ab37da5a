/*
 * Lets the user pick which channels show, as a multiple-choice list over
 * ChannelManager.getChannels(). Both back and the OK button go through onBackPressed, which copies
 * each row's checked state into its ChannelItem and saves the list with
 * ChannelManager.updateChannelsFromLocal. The result is always RESULT_OK, even if nothing changed.
 */
package com.alnetix.zhaoyang.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alnetix.zhaoyang.model.ChannelItem;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.util.ChannelManager;

import java.util.List;

/**
 * 频道管理：勾选要显示的频道，"最新"和"推荐"固定显示。返回时保存，结果是RESULT_OK。
 */
public class ChannelActivity extends BaseActivity {

	private List<ChannelItem> channels;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);
		channels = ChannelManager.getChannels();
		listView = id(R.id.lv_channels);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<ChannelItem>(this, android.R.layout.simple_list_item_multiple_choice, channels) {
			@Override
			public View getView(int position, View convertView, android.view.ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((android.widget.TextView) v).setText(getItem(position).getName());
				return v;
			}
		});
		for (int i = 0; i < channels.size(); i++) {
			// Rows start checked exactly where the saved item is SELECTED.
			listView.setItemChecked(i, channels.get(i).selected == ChannelManager.SELECTED);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows below FIXED_COUNT cannot be unchecked: a click that toggled one off is
				// checked again straight away.
				if (position < ChannelManager.FIXED_COUNT) {
					listView.setItemChecked(position, true);
				}
			}
		});
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		for (int i = 0; i < channels.size(); i++) {
			// Each item is set from its row's checked state, so unchecking a non-fixed row stores
			// UNSELECTED.
			channels.get(i).selected = listView.isItemChecked(i) ? ChannelManager.SELECTED : ChannelManager.UNSELECTED;
		}
		ChannelManager.updateChannelsFromLocal(channels);
		setResult(RESULT_OK);
		super.onBackPressed();
	}
}
