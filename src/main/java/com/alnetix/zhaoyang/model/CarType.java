/*
 * Describes one car model and builds its summary line from m_disl, m_working and mali, which
 * TYPE_COMPARATOR compares as plain text.
 */
package com.alnetix.zhaoyang.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.torbevo.view.recycler.adapter.ItemBean;

//车型模型
public class CarType extends BaseBean implements ItemBean{
    public static Comparator<CarType> TYPE_COMPARATOR = new Comparator<CarType>() {
        @Override
        public int compare(CarType lhs, CarType rhs) {
            // Lexicographic comparison, so "10.0L" sorts before "2.0L".
            return lhs.getTypeInfo().compareTo(rhs.getTypeInfo());
        }
    };

    //车型ID
    public String mid;
    //车型名称
    public String name;
    //车系名字
    public String carSeriesName;

    //是否新车   0老车  1新车
    public String isNew;
    public String m_disl;
    public String m_working;
    //最大马力
    public String mali;

    public String price;
    public String pserid;
    //车系ID
    public String bid;

    public String getTypeInfo() {
        // m_disl "2.0", m_working null and mali "150" give "2.0L - 150马力".
        return getNoNullNoEmpty(m_disl) + "L " + getNoNullNoEmpty(m_working) + " " + getNoNullNoEmpty(mali)
                + "马力";
    }

    private String getNoNullNoEmpty(String str) {
        // Null, "", "null" and "<null>" all count as missing and become "-".
        if (str == null || str.equals("") || str.equals("null") || str.equals("<null>")) {
            str = "-";
            return str;
        } else {
            return str;
        }
    }

    public static List<CarDetailCell> getList(){
        // Builds 20 cells whose names cycle through bs by i % bs.length, so index 7 gets bs[2];
        // all other fields stay null.
        String[] bs = {"Rapide", "V8 Vantage", "V12 Vantage", "DB9", "Vanquish"};
        List<CarDetailCell> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            CarDetailCell f = new CarDetailCell();
            f.name = bs[i % bs.length];
            list.add(f);
        }
        return list;
    }
}
