package com.alnetix.zhaoyang.widget.location;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alnetix.zhaoyang.model.Area;
import com.alnetix.zhaoyang.util.Utils;

import genius.android.dialog.actionsheet.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.file.FileVisitor;

/**
 * Picks a region in three steps, province, city and district, each an action sheet. Provinces come
 * from Utils.getAreas(); their cities and districts from assets/cities.json, an object of
 * province name -> city name -> list of district names.
 */
public class LocationPicker3 {

	public interface Callback {
		/** arr holds the picked province, city and district, in that order. */
		void onSelected(String[] arr);
	}

	/** Cities and districts of each province, in assets. */
	public static final String CITIES_FILE = "cities.json";

	private static JSONObject cities;

	private final Activity activity;
	private final Callback callback;

	public LocationPicker3(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/** Shows the provinces; picking one goes on to its cities, then to the city's districts. */
	public void showActionSheet() {
		List<String> provinces = new ArrayList<String>();
		List<Area> areas = Utils.getAreas();
		if (areas != null) {
			for (Area a : areas) {
				provinces.add(a.getName());
			}
		}
		showSheet(provinces, new OnPicked() {
			@Override
			public void onPicked(String province) {
				pickCity(province);
			}
		});
	}

	private void pickCity(final String province) {
		final JSONObject citiesOfProvince = getCities().getJSONObject(province);
		if (citiesOfProvince == null || citiesOfProvince.isEmpty()) {
			// A province the file does not divide is picked as a whole.
			callback.onSelected(new String[]{province, "", ""});
			return;
		}
		showSheet(new ArrayList<String>(citiesOfProvince.keySet()), new OnPicked() {
			@Override
			public void onPicked(String city) {
				pickDistrict(province, city, citiesOfProvince.getJSONArray(city));
			}
		});
	}

	private void pickDistrict(final String province, final String city, JSONArray districts) {
		if (districts == null || districts.isEmpty()) {
			callback.onSelected(new String[]{province, city, ""});
			return;
		}
		showSheet(districts.toJavaList(String.class), new OnPicked() {
			@Override
			public void onPicked(String district) {
				callback.onSelected(new String[]{province, city, district});
			}
		});
	}

	private interface OnPicked {
		void onPicked(String name);
	}

	private void showSheet(final List<String> names, final OnPicked onPicked) {
		ActionSheetDialog sheet = new ActionSheetDialog(activity).builder().setCancelable(true).setCanceledOnTouchOutside(true);
		for (String name : names) {
			sheet.addSheetItem(name, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					// which counts from 1
					onPicked.onPicked(names.get(which - 1));
				}
			});
		}
		sheet.show();
	}

	/** The file is read once; an unreadable file gives no cities, so provinces are picked whole. */
	private static JSONObject getCities() {
		if (cities == null) {
			String text = FileVisitor.getContentOfAssets(CITIES_FILE);
			cities = text == null ? new JSONObject() : JSON.parseObject(text, Feature.OrderedField);
		}
		return cities;
	}
}
