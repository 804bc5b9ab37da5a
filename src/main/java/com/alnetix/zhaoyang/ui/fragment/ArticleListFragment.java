package com.alnetix.zhaoyang.ui.fragment;

/**
 * A page that lists articles and can be told to go back to the top and reload.
 */
public interface ArticleListFragment {

	void refreshArticleList();
}
