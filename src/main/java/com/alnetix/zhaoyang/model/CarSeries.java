/*
 * Describes a car series for lists sorted by letter or by numeric bid. getSortLetters derives and
 * caches an upper-case key from bid unless one was set through setSortLetters, and BY_BID orders
 * series by bid parsed as an integer through parseBid.
 */
package com.alnetix.zhaoyang.model;

import android.annotation.SuppressLint;

import java.util.Comparator;
import java.util.Locale;

import org.torbevo.lang.Lang;

/**
 * 车系（pbid在请求车系的详情时需要使用）
 */
public class CarSeries extends BaseBean implements SortModel{
    /**
     * Ascending by bid read as an integer, so "9" sorts before "10". Series whose bid is not an
     * integer sort after the rest.
     */
    public static final Comparator<CarSeries> BY_BID = new Comparator<CarSeries>() {
        @Override
        public int compare(CarSeries lhs, CarSeries rhs) {
            Integer lv = parseBid(lhs);
            Integer rv = parseBid(rhs);
            if (lv == null) {
                return rv == null ? 0 : 1;
            }
            if (rv == null) {
                return -1;
            }
            return lv.compareTo(rv);
        }
    };

    public String sortLetters;    //显示数据拼音的首字母
    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String getSortLetters() {
        // A null bid leaves the cache unset, so a later bid is still picked up; an empty bid
        // caches "" for good, and a value set through setSortLetters is returned as is.
        if (sortLetters == null) {
            sortLetters = bid;
            if (Lang.isEmpty(sortLetters)) {
                return "";
            }
            // Locale.US keeps the case mapping the same whatever the device locale.
            sortLetters = sortLetters.toUpperCase(Locale.US);
        }
        return sortLetters;
    }

    @Override
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    //车系ID
    public String bid;
    //车系名称
    public String name;
    //车系图片
    public String img;
    public String imgUrl;


    //是否新车  0老车  1新车
    public String isNew;

    //车系详情里所需的车系ID
    public String pbid;
    //车型ID
    public String pserid;
    //车系价格
    public String price;
    public String bidname;


    /**
     * Any parse failure returns null, covering a null bid, surrounding spaces or a value past
     * Integer range such as "3000000000".
     */
    private static Integer parseBid(CarSeries series) {
        try {
            return Integer.parseInt(series.bid);
        } catch (Exception e) {
            return null;
        }
    }
}
