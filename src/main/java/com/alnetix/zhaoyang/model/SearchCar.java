/*
 * Car series entry in search results, usable as a recycler ItemBean, with its price range as
 * strings and its CarType list.
 */
package com.alnetix.zhaoyang.model;

import java.util.List;

import org.torbevo.view.recycler.adapter.ItemBean;

public class SearchCar implements ItemBean{

    public String pserid;
    public String min_price;
    public String max_price;
    public String name;
    public String img;
    public List<CarType> carlist;


}
