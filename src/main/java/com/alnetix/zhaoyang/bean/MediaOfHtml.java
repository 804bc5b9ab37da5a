/*
 * Media item taken from article HTML, holding a source and a title.
 */
package com.alnetix.zhaoyang.bean;

import java.io.Serializable;

public class MediaOfHtml implements Serializable{
	
    public String src;
    public String title;
}
