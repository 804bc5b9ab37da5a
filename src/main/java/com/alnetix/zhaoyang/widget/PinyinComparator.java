/*
 * Orders brands by sort letter: "#" goes after every other letter, and the rest compare as plain
 * strings.
 */
package com.alnetix.zhaoyang.widget;

import com.alnetix.zhaoyang.model.CarBrand;

import java.util.Comparator;

/**
 * 根据拼音来排列ListView里面的数据类: orders brands by their sort letter A–Z, with "#" last.
 */
public class PinyinComparator implements Comparator<CarBrand> {

	@Override
	public int compare(CarBrand o1, CarBrand o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		// Equality is checked first so two "#" brands tie instead of each sorting after the other.
		if (l1.equals(l2)) {
			return 0;
		} else if (l1.equals("#")) {
			return 1;
		} else if (l2.equals("#")) {
			return -1;
		} else {
			return l1.compareTo(l2);
		}
	}
}
