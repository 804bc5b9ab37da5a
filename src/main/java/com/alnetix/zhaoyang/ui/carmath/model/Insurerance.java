/*
 * Holds the insurance choices of a car cost result, one Option2 per kind of cover. Each Option2
 * keeps its price as a string and stores its choices as JSON text: option maps choice keys to
 * values, remark holds the chosen key, and relevance maps another option's title to a key-to-price
 * table. getSubOptions turns option into a sorted list with the chosen key marked. saveLastPrice
 * and restorePrice work as a pair around a price change: the first call stores a snapshot, and the
 * second puts a price back and clears the snapshot.
 */
package com.alnetix.zhaoyang.ui.carmath.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alnetix.zhaoyang.model.BaseBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;
import org.json.JSONException;
import org.json.JSONObject;

//保险信息
public class Insurerance extends BaseBean {

    public Option2 third;       //商业三者险
    public Option2 carLoss;     //商业车损险
    public Option2 pilfer;      //商业盗抢险
    public Option2 combustion;  //商业自燃
    public Option2 scratch;     //商业划痕
    public Option2 pepoler;     //商业玻璃
    public Option2 glass;       //安装玻璃补齐保险
    public Option2 franchise;   //免赔额
    public Option2 without;     //不计免赔

    //每个选项都封装成这样的结构
    public static class Option2 {
        /**
         * isSelected and title are skipped by fastjson in both directions, so they exist only on
         * the client; isSelected starts as true.
         */
        @JSONField(deserialize = false, serialize = false)
        private boolean isSelected = true;
        @JSONField(deserialize = false, serialize = false)
        private String title;
        public String name;
        public String price;
        public String option;   //json字符串，子选择项
        public String remark;   //子选择项被选中项的key
        public String relevance;    //json，这一项跟其他项的关联信息

        /**
         * "0" means no snapshot is held; saveLastPrice writes only in that state, and restorePrice
         * sets it back to "0".
         */
        private String lastPrice = "0";

        public Option2 title(String title){
            this.title = title;
            return this;
        }
        public String title(){
            return title;
        }
        public Option2 isSelected(boolean isSelected){
            this.isSelected = isSelected;
            return this;
        }
        public boolean isSelected(){return isSelected;}
        /**
         * Returns false when Lang.isEmpty reports option empty, or when option is exactly "{}" or
         * "[]"; getSubOptions relies on this check.
         */
        public boolean isSelectable(){
            //选项为{}表明不可选
            return !Lang.isEmpty(option) && !option.equals("{}") && !option.equals("[]");
        }
        /**
         * Reads option as a JSON object into a key-to-string map; when parsing fails the stack
         * trace is printed and whatever was collected is returned, so a "[]" string ends up as an
         * empty map.
         */
        public Map<String, String> getOptions(){
            Map<String, String> m = new HashMap<>();
            if(!Lang.isEmpty(option)){
                try {
                    JSONObject jo = new JSONObject(option);
                    Iterator<String> it = jo.keys();
                    while (it.hasNext()){
                        String k = it.next();
                        m.put(k, jo.getString(k));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return m;
        }

        /**
         * Works like getOptions but returns an empty map for "{}" and "[]" without trying to parse
         * them.
         */
        private Map<String, String> json2map(String json){
            Map<String, String> m = new HashMap<>();
            //{}为空
            if(!Lang.isEmpty(json) && !json.equals("{}") && !json.equals("[]")){
                try {
                    JSONObject jo = new JSONObject(json);
                    Iterator<String> it = jo.keys();
                    while (it.hasNext()){
                        String k = it.next();
                        m.put(k, jo.getString(k));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return m;
        }

        /**
         * 返回的是<title, <key, val>>
         * @return
         */
        public Map<String, Map<String, String>> getChildren(){
            Map<String, Map<String, String>> map = new HashMap<>();
            if(!Lang.isEmpty(relevance) && !relevance.equals("{}") && !relevance.equals("[]")) {
                try {
                    JSONObject jo = new JSONObject(relevance);
                    Iterator<String> it = jo.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String val = jo.getString(key);
                        map.put(key, json2map(val));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return map;
        }
        public List<SubOption> getSubOptions(){
            List<SubOption> list = new ArrayList<>();
            // A non-selectable option gives an empty list, and sorting an empty list does nothing.
            if(isSelectable()){
                if(Lang.isEmpty(option)){
                    return list;
                }
                try {
                    JSONObject jo = new JSONObject(option);
                    Iterator<String> it = jo.keys();
                    while (it.hasNext()){
                        String k = it.next();
                        SubOption o = new SubOption(k, jo.getString(k));
                        // Only the entry whose key equals remark is marked selected; if remark is
                        // null or matches no key, nothing is marked.
                        if(k.equals(remark)){
                            o.isSelected = true;
                        }
                        list.add(o);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Sorts in ascending order of Lang.toInt(val); for example, values "50" and "10" come
            // out as 10 then 50.
            Collections.sort(list, new Comparator<SubOption>() {
                @Override
                public int compare(SubOption lhs, SubOption rhs) {
                    int l = Lang.toInt(lhs.val);
                    int r = Lang.toInt(rhs.val);
                    return l - r;
                }
            });
            return list;
        }

        public void saveLastPrice() {
            //多级联动可能连续调用多次，所以只保存第一次
            if("0".equals(lastPrice)) {
                lastPrice = price;
                JLog.i("保存--" + this.title() + ", 父是--null, last price = " + lastPrice);
            }
        }

        public void restorePrice(Option2 parent) {
            JLog.i("恢复--" + this.title() + ", 父是--" + (parent==null?"null":parent.title()) + ", last price = " + lastPrice);
            // Without a parent the snapshot is copied back as the price; if no snapshot was taken,
            // the price becomes "0".
            if(parent == null){
                price = lastPrice;
            } else {
                //有多级联动，而且多个子项都和父项联动，所以这里的parent可能不是直接父项，
                //而是当前项lastPrice关联的项
                Map<String, Map<String, String>> children = parent.getChildren();
                // Looks for this option's title among the parent's relevance titles and takes the
                // price stored under the parent's chosen key; the price is null if that key is
                // missing, and it stays unchanged if no title matches.
                Iterator<String> iterator = children.keySet().iterator();
                while (iterator.hasNext()){
                    String title = iterator.next();
                    JLog.i("title = " + title  + ", " + this.title());
                    if(title.equals(this.title())) {
                        Map<String, String> map = children.get(title);
                        price = map.get(parent.remark);
                        break;
                    }
                }
            }
            // Clearing the snapshot here lets the next saveLastPrice record a new one.
            lastPrice = "0";
        }
    }

    /**
     * A single choice read from option: key is the JSON key and val is its value, which is also
     * used as the sort key; getSubOptions sets isSelected.
     */
    public static class SubOption {
        public String key;
        public String val;
        public boolean isSelected = false;
        public SubOption(String key, String val){
            this.key = key;
            this.val = val;
        }
    }
}
