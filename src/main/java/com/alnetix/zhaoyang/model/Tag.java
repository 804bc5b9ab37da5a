/*
 * Serializable tag whose liked state is looked up in TagLocalMgmr rather than stored on the
 * object.
 */
package com.alnetix.zhaoyang.model;

import com.alnetix.zhaoyang.TagLocalMgmr;

import java.io.Serializable;

public class Tag implements Serializable {
    public String tag_id;
    public String tag_name;
    public String is_followed;
    public boolean isCurrentShow = false;
    public Tag(){}
    public Tag(String name){
        this.tag_name = name;
    }
    public boolean isLiked() {
        return TagLocalMgmr.containsTag(this);
    }
    /**
     * Two Tags are equal when their tag_id values match, two null ids counting as a match;
     * tag_name and the flags are ignored. A non-Tag argument falls back to Object identity.
     */
    @Override
    public boolean equals(Object obj) {
        boolean res = false;
        if(obj instanceof Tag){
            Tag t = (Tag) obj;
            res = this.tag_id == null ? t.tag_id == null : this.tag_id.equals(t.tag_id);
        }else{
            res = super.equals(obj);
        }
        return res;
    }
}
