/*
 * Car series entry used in letter-sorted lists through SortModel. getSortLetters derives the
 * letter key lazily from bid when none was set, upper-casing it with Locale.US. The static getList
 * builds sample entries that set their own sort letter from the first character of the name.
 */
package com.alnetix.zhaoyang.bean;

import android.annotation.SuppressLint;

import com.sb.framework.utils.SBLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** 汽车品牌(车系 )bean */
public class CarSeries extends BaseBean implements SortModel {

	public String pbid; // PBID2
	public String bidname; // 车系名称
	public String bid; // BID214
	public String img; // logo
	public String name;
	public String price;
	public String pserid; // 一定有

	public static List<CarSeries> getList() {
		String[] bs = new String[] { "Rapide", "V8 Vantage", "V12 Vantage", "DB9", "Vanquish", };
		List<CarSeries> list = new ArrayList<CarSeries>();
		// The index wraps with i % 5, so the 20 entries cycle through the five names four times.
		for (int i = 0; i < 20; i++) {
			CarSeries f = new CarSeries();
			f.name = bs[i % bs.length];
			// Takes the first character, so "Rapide" gives "R", and getSortLetters then returns it
			// without looking at bid.
			f.sortLetters = f.name.substring(0, 1);
			f.img = "";
			f.price = "198.80-319.00万";
			list.add(f);
		}
		return list;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public String sortLetters;
	
	@SuppressLint("DefaultLocale")
	@Override
	public String getSortLetters() {
		// bid must be non-null when no sort letter has been set. Locale.US keeps the upper-casing
		// the same whatever the device locale is.
		if (this.sortLetters == null) {
			sortLetters = bid;
			sortLetters = sortLetters.toUpperCase(Locale.US);
			SBLog.debug("aaa---"+sortLetters);
		}
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
