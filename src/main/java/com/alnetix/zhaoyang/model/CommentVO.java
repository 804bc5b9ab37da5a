/*
 * Comment page data: total count, hot comments and newest comments.
 */
package com.alnetix.zhaoyang.model;

import com.alnetix.zhaoyang.ui.comment.model.CommentInfo;

import java.util.List;

public class CommentVO {

	/** 全部评论总数 */
	public String total;
	/** 最热评论 */
	public List<CommentInfo> hots;
	/** 最新评论 */
	public List<CommentInfo> items;
}
