package com.alnetix.zhaoyang.model;

import android.annotation.SuppressLint;

import java.util.Locale;

import org.torbevo.lang.Lang;

/**
 * 车系（pbid在请求车系的详情时需要使用）
 */
public class CarSeries extends BaseBean implements SortModel{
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
        if (sortLetters == null) {
            sortLetters = bid;
            if (Lang.isEmpty(sortLetters)) {
                return "";
            }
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
    /**
     * Kept beside name.
     */
    public String bidname;

}
