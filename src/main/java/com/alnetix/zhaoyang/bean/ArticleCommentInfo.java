/*
 * Holds one comment: its id, text, like count and time, plus the comment's author and the author
 * it replies to. It also has a type that separates article comments from topic comments, and a
 * Bonus for any points awarded.
 */
package com.alnetix.zhaoyang.bean;

/** 热点文章评论接口输出参数 */
public class ArticleCommentInfo {

	private String id;
	private String content;
	private String zan_nums;
	private String instime;
	private Author author;
	private Author reply;
	public int type;// 文章 0 专题 1
	public Bonus points;
	
	/**
	 * A private void method, not a constructor, so it has no effect on how the object is built.
	 */
	private void ArticleC() {
	}

	/**
	 * Leaves points null, and the no-argument constructor leaves every field at its default.
	 */
	public ArticleCommentInfo(String id, String content, String zan_nums, String instime, Author author, Author reply,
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

	public Author getReply() {
		return reply;
	}

	public void setReply(Author reply) {
		this.reply = reply;
	}

	@Override
	public String toString() {
		// Prints only id, content, zan_nums, instime, author and reply, without type or points.
		return "ArticleCommentInfo [id=" + id + ", content=" + content + ", zan_nums=" + zan_nums + ", instime="
				+ instime + ", author=" + author + ", reply=" + reply + "]";
	}

}
