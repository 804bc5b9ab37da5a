/*
 * Search reply holding the matching articles.
 */
package com.alnetix.zhaoyang.bean;

import java.io.Serializable;
import java.util.List;

/** 搜索结果 */
public class SearchResult implements Serializable {

	public List<Article> article;

}
