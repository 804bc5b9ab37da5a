/*
 * Message record with getters and setters for its id, memo text, sending member, related article,
 * insert time and unread count. The four-argument constructor fills id, memo, member and article
 * only, leaving instime null and unread 0.
 */
package com.alnetix.zhaoyang.model;

public class UnReadMessage {
    private String msgid;
    private String meno;
    private Author member;
    private Article article;
    private String instime;
    private int unread;

    public UnReadMessage(){}
    /**
     * The id parameter is stored in msgid.
     */
    public UnReadMessage(String id, String meno, Author member, Article article) {
        this.msgid = id;
        this.meno = meno;
        this.member = member;
        this.article = article;
    }



    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String id) {
        this.msgid = id;
    }

    public String getMeno() {
        return meno;
    }

    public void setMeno(String meno) {
        this.meno = meno;
    }

    public Author getMember() {
        return member;
    }

    public void setMember(Author member) {
        this.member = member;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    /**
     * Read state derives from unread: 0 means read, any other value such as 1 means unread, so a
     * fresh object reports read.
     */
    public boolean isRead(){
        return unread == 0;
    }

    public String getInstime() {
        return instime;
    }

    public void setInstime(String instime) {
        this.instime = instime;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
