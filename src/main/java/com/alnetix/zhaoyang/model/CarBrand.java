/*
 * Holds a brand's id, name and icon and implements SortModel through the name and sortLetters
 * accessors; sortLetters is only stored here, never computed.
 */
package com.alnetix.zhaoyang.model;

/**
 * 品牌（id在请求品牌下的车系时作为pbid使用）
 */
public class CarBrand extends BaseBean implements SortModel {
    //品牌ID
    public String id;
    //品牌名称
    public String name;
    //品牌图标
    public String img;

    public String sortLetters;    //显示数据拼音的首字母

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getSortLetters() {
        return sortLetters;
    }

    @Override
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
