/*
 * Related article reference with an id, time, title and category id.
 */
package com.alnetix.zhaoyang.bean;

import java.io.Serializable;

public class ReletiveArticleInfo implements Serializable {
   public String id,instime,title,cate_id;//瞟一眼

}
