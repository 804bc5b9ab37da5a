/*
 * Serializable topic summary with id, title, cover image URL and description.
 */
package com.alnetix.zhaoyang.model;

import java.io.Serializable;

public class TopicInfoBean implements Serializable {


    public String id;
    public String title;
    public String cover_url;
    public String desc;

}
