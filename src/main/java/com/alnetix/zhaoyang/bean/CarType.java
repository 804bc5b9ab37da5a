/*
 * Car trim under a series, keeping its engine figures and ids. getTypeInfo joins displacement,
 * working speed and horsepower into one display string, replacing missing values with "-".
 * TYPE_COMPARATOR orders trims by that string.
 */
package com.alnetix.zhaoyang.bean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** 汽车品牌(车系 车款 )bean */
public class CarType extends BaseBean {

	public String carSeriesName; // BMW-1系
	public String m_working; // 1300-1650
	public String m_disl; // 1.4TIV型涡轮增压&2.0IV型涡轮增压
	public String mali; // 125-185
 
	public String name; // 51.18-74.68万元
	public String pserid; // 2285
	public String bid; // 15 父车系
	public String mid;  // 52347 子车款 

	public String getTypeInfo() {
		// For m_disl "1.4", m_working "1300-1650" and a null mali, the result is "1.4L 1300-1650
		// -马力".
		return getNoNullNoEmpty(m_disl) + "L " + getNoNullNoEmpty(m_working) + " " + getNoNullNoEmpty(mali) + "马力";
	}

	private String getNoNullNoEmpty(String s) {
		// null, empty, "null" and "<null>" all count as missing.
		return (s == null || s.equals("") || s.equals("null") || s.equals("<null>")) ? "-" : s;
	}

	/**
	 * Builds 20 detail cells with only the name set, cycling through the five names.
	 */
	public static List<CarDetailCell> getList() {
		String[] bs = new String[] { "Rapide", "V8 Vantage", "V12 Vantage", "DB9", "Vanquish", };
		List<CarDetailCell> list = new ArrayList<CarDetailCell>();
		for (int i = 0; i < 20; i++) {
			CarDetailCell f = new CarDetailCell();
			f.name = bs[i % bs.length];
			list.add(f);
		}
		return list;
	}

	/**
	 * Compares the full info strings character by character, so "1.4L ..." sorts before "2.0L
	 * ...".
	 */
	public static Comparator<CarType> TYPE_COMPARATOR = new Comparator<CarType>() {
		@Override
		public int compare(CarType lhs, CarType rhs) {
			return lhs.getTypeInfo().compareTo(rhs.getTypeInfo());
		}
	};
}
