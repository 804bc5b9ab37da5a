/*
 * Holds one comment the user posted: plain fields reached through getters and setters, plus two
 * derived flags. isAdmin reads the public is_admin field, and isVedio reads the public videoID
 * field, so callers can set either directly without a setter.
 */
package com.alnetix.zhaoyang.model;

import org.torbevo.lang.Lang;

/**
 * 我的评论：我发表过的一条评论，以及它所评论的内容（文章、活动、问答、社区）
 */
public class MyComments {
	private String id;
	private String article_id;
	private String content;
	private String instime;
	private Reply reply;
	//评论文章类型（1：资讯，2：活动，3：问答，6：社区）
	private String type;
	private String zan_nums;

	public String is_admin;//是否为管理员账号
	/**
	 * True only when is_admin is exactly "1"; null gives false without a NullPointerException, and
	 * any other value, such as "0" or " 1", also gives false.
	 */
	public boolean isAdmin(){return is_admin != null && is_admin.equals("1");}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInstime() {
		return instime;
	}

	public void setInstime(String instime) {
		this.instime = instime;
	}

	public Reply getReply() {
		return reply;
	}

	public void setReply(Reply reply) {
		this.reply = reply;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getZan_nums() {
		return zan_nums;
	}

	public void setZan_nums(String zan_nums) {
		this.zan_nums = zan_nums;
	}

	public String videoID = "";
	/**
	 * videoID starts as "", so the comment is not on a video until an id is set.
	 */
	public boolean isVedio() {
		return Lang.isNotEmpty(videoID);
	}
}
