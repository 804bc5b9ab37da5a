/*
 * Holds one entry of the user's message list, such as a comment reply, with its sender fields and
 * read state. Most data sits in private fields behind getter/setter pairs, while unread, is_admin
 * and videoID are public and drive isRead, isAdmin and isVedio.
 */
package com.alnetix.zhaoyang.model;

import org.torbevo.lang.Lang;

public class MyInformation {
	//base info
    private String type;
	private String instime;
	private String msgid;
	//use for comment reply
	private String meno;
	private String com_content;
	private String zan_nums;
	
	private String article_id;
	
	private String fmember_id;
	private String fmember_icon;
	private String fmemenber_name;

	/**
	 * isRead treats only 0 as read; any other value, negative included, counts as unread.
	 */
	public int unread;
	public boolean isRead(){
		return unread == 0;
	}
	public String is_admin;//是否为管理员账号
    /**
     * Only "1" marks an admin; null or any other value gives false.
     */
    public boolean isAdmin(){return is_admin != null && is_admin.equals("1");}

	public String getInstime() {
		return instime;
	}

	public void setInstime(String instime) {
		this.instime = instime;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	
	public String getMeno() {
		return meno;
	}

	public void setMeno(String meno) {
		this.meno = meno;
	}

	public String getCom_content() {
		return com_content;
	}

	public void setCom_content(String com_content) {
		this.com_content = com_content;
	}

	public String getZan_nums() {
		return zan_nums;
	}

	public void setZan_nums(String zan_nums) {
		this.zan_nums = zan_nums;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}


	public String getFmember_id() {
		return fmember_id;
	}

	public void setFmember_id(String fmember_id) {
		this.fmember_id = fmember_id;
	}

	public String getFmember_icon() {
		return fmember_icon;
	}

	public void setFmember_icon(String fmember_icon) {
		this.fmember_icon = fmember_icon;
	}

	public String getFmemenber_name() {
		return fmemenber_name;
	}

	public void setFmemenber_name(String fmemenber_name) {
		this.fmemenber_name = fmemenber_name;
	}

	/**
	 * Defaults to "", so isVedio is false unless a non-empty id is set.
	 */
	public String videoID = "";
	public boolean isVedio() {
		return Lang.isNotEmpty(videoID);
	}

}
