/*
 * Describes a comment's speaker or the person replied to, with nickname, sex and icon, plus the
 * replied-to text when the author is the one being answered; is_admin is an int flag read through
 * isAdmin.
 */
package com.alnetix.zhaoyang.model;

import java.io.Serializable;

/**
 * 评论作者：评论列表里的发言人，或者被回复的人（此时replyContent是被回复的那条评论的内容）
 */
public class Author implements Serializable {
	private String uid;//用户编号
	private String nickname;//昵称
	private String sex;//性别
	public String member_icon;//头像
	public String replyContent;//被回复的评论内容
	public int is_admin;//是否为管理员账号

	public Author() {
	}

	/**
	 * Leaves replyContent null and is_admin 0, so an author built this way is not an admin.
	 */
	public Author(String uid, String nickname, String sex, String member_icon) {
		this.uid = uid;
		this.nickname = nickname;
		this.sex = sex;
		this.member_icon = member_icon;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Only the value 1 counts as admin.
	 */
	public boolean isAdmin() {
		return is_admin == 1;
	}
}
