/*
 * Selectable tag model that compares by both id and name and prints as its id.
 */
package com.alnetix.zhaoyang.model;

public class Tag30 extends BaseBean {
    public String tag_id;
    public String tag_name;
    public boolean isSelected;


    /**
     * Equal only to the same instance or to another Tag30 with equal tag_id and tag_name; null or
     * other types give false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean res = false;
        if(obj != null && obj instanceof Tag30){
            if(this == obj){
                res = true;
            }else{
                Tag30 o = (Tag30) obj;
                if(tag_id.equals(o.tag_id) && tag_name.equals(o.tag_name)){
                    res = true;
                }
            }
        }
        return res;
    }

    public Tag30(String tag_id, String tag_name) {
        this.tag_id = tag_id;
        this.tag_name = tag_name;
    }

    public Tag30() {
    }

    /**
     * Returns tag_id alone, so string output shows no name.
     */
    @Override
    public String toString() {
        return tag_id;
    }
}
