/*
 * Holds one hot-article comment: its text, like count, time, author and the reply it answers. An
 * int row type lets the comment list mix group headings (0) with comments (1), and points carries
 * a Bonus.
 */
package com.alnetix.zhaoyang.model;

import java.io.Serializable;

/** 热点文章评论接口输出参数 */
public class ArticleCommentInfo implements Serializable {

	private String id;
	private String content;
	/**
	 * The like count is kept as text.
	 */
	private String zan_nums;
	private String instime;
	private Author author;
	private Reply reply;
	public int type;// 列表里的行类型：0 分组标题，1 评论
	public Bonus points;

	/**
	 * Sets every field except points, which stays null.
	 */
	public ArticleCommentInfo(String id, String content, String zan_nums, String instime, Author author, Reply reply,
			int type) {
		this.id = id;
		this.content = content;
		this.zan_nums = zan_nums;
		this.instime = instime;
		this.author = author;
		this.reply = reply;
		this.type = type;
	}

	public ArticleCommentInfo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getZan_nums() {
		return zan_nums;
	}

	public void setZan_nums(String zan_nums) {
		this.zan_nums = zan_nums;
	}

	public String getInstime() {
		return instime;
	}

	public void setInstime(String instime) {
		this.instime = instime;
	}

	public Author getAuthor() {
		return author;
	}

	public void setAuthor(Author author) {
		this.author = author;
	}

	public Reply getReply() {
		return reply;
	}

	public void setReply(Reply reply) {
		this.reply = reply;
	}
}
