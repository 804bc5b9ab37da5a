/*
 * Response holding a list of articles in artlist, typed as a BaseBean.
 */
package com.alnetix.zhaoyang.bean;

import java.util.List;

/** 热点文章列表接口输出参数 */
public class ArticleList extends BaseBean {

	public List<Article> artlist;
}
