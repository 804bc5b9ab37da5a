/*
 * Carries the article list of a response as a BaseBean.
 */
package com.alnetix.zhaoyang.model;

import java.util.List;

public class ArticleList extends BaseBean{

	public List<Article> artlist;
}
