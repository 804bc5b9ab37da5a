/*
 * Serializable share payload for a question: title, description, image and share URL.
 */
package com.alnetix.zhaoyang.model;

import java.io.Serializable;

public class ShareInfoForQA implements Serializable {
    public String title;
    public String description;
    public String img;
    public String share_url;
}
