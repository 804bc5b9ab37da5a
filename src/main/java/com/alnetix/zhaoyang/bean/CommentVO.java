package com.alnetix.zhaoyang.bean;

import com.alnetix.zhaoyang.model.ArticleCommentInfo;

import java.util.List;

/** 
 * Comments.
 
 items里面可能包含hots
 * */
public class CommentVO {
	public List<ArticleCommentInfo> hots, items;// 热门评论  所有评论
	public String total;//总数
}
