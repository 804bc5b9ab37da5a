/*
 * Holds a post detail reply: the post in info and one page of its comments. getBeans hands the
 * comments to a recycler list as ItemBean rows. Most getters turn a missing value into a default:
 * image lists and authors are created on first read and stored back, so later reads return that
 * same object, while instime and a comment's like count fall back to "" and "0" without storing.
 * member_type drives three author predicates, which CommentsBean answers by asking its author.
 */
package com.alnetix.zhaoyang.model;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.view.recycler.adapter.ItemBean;

/**
 * 问答/帖子详情（daogou/cards/detail）：帖子本身（info）和一页评论（comments）
 */
public class QaDetail extends BaseBean {

    /**
     * May stay null when the reply lacks it; getInfo returns it unchanged.
     */
    public InfoBean info;
    /**
     * Left as sent; getBeans is the null-tolerant way to read it.
     */
    public List<CommentsBean> comments;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    /**
     * The comments as list rows, in a new list the caller may add to; empty when the page has none.
     */
    public List<ItemBean> getBeans() {
        List<ItemBean> beans = new ArrayList<ItemBean>();
        if (comments != null) {
            // CommentsBean implements ItemBean, so the comments go in as they are, without
            // wrapping.
            beans.addAll(comments);
        }
        return beans;
    }

    /**
     * 帖子本身：内容、作者、图片、点赞数、分享信息，以及评论的总页数
     */
    public static class InfoBean extends BaseBean {
        public String id;
        public String content;
        public String instime;
        /**
         * An int here, while a comment's like count is a String that defaults to "0".
         */
        public int zan_nums;
        public List<String> images;
        public List<String> thumb;
        /** 评论总页数 */
        public int totalPage = 1;
        /**
         * Uses the comment author type, so a post author carries the same member_type codes.
         */
        public CommentsBean.AuthorBean author;

        /**
         * Only share_image and share_url have accessors; share_title and share_desc are read as
         * fields.
         */
        public String share_title;
        public String share_desc;
        public String share_image;
        public String share_url;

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

        /** "yyyy-MM-dd hh:mm:ss"; "" when the server sent none. */
        public String getInstime() {
            // Falls back without storing; the field itself stays null.
            return instime == null ? "" : instime;
        }

        public void setInstime(String instime) {
            this.instime = instime;
        }

        public int getZan_nums() {
            return zan_nums;
        }

        public void setZan_nums(int zan_nums) {
            this.zan_nums = zan_nums;
        }

        /** Full-size pictures, in the same order as {@link #getThumb()}; never null. */
        public List<String> getImages() {
            // The created list is stored back, so items a caller adds to it stay with the post.
            if (images == null) {
                images = new ArrayList<String>();
            }
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        /** Thumbnails of the pictures; never null. */
        public List<String> getThumb() {
            if (thumb == null) {
                thumb = new ArrayList<String>();
            }
            return thumb;
        }

        public void setThumb(List<String> thumb) {
            this.thumb = thumb;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        /** Never null: a post without author data shows as an ordinary user with no name. */
        public CommentsBean.AuthorBean getAuthor() {
            if (author == null) {
                // The new author is stored, so setters called on the returned object stay on the
                // post.
                author = new CommentsBean.AuthorBean();
            }
            return author;
        }

        public void setAuthor(CommentsBean.AuthorBean author) {
            this.author = author;
        }

        public String getShare_image() {
            return share_image;
        }

        public void setShare_image(String share_image) {
            this.share_image = share_image;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }

    /**
     * 一条评论（列表的一行）
     */
    public static class CommentsBean extends BaseBean implements ItemBean {
        public String id;
        public String content;
        public String instime;
        public String zan_nums;
        /**
         * Read through getAuthor, which fills in a missing author, rather than directly.
         */
        public AuthorBean author;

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

        /** "" when the server sent none. */
        public String getInstime() {
            return instime == null ? "" : instime;
        }

        public void setInstime(String instime) {
            this.instime = instime;
        }

        /** "0" when the server sent none. */
        public String getZan_nums() {
            // Not stored: the field stays null and only the returned value defaults.
            return zan_nums == null ? "0" : zan_nums;
        }

        public void setZan_nums(String zan_nums) {
            this.zan_nums = zan_nums;
        }

        /** Never null, like {@link InfoBean#getAuthor()}. */
        public AuthorBean getAuthor() {
            if (author == null) {
                author = new AuthorBean();
            }
            return author;
        }

        public void setAuthor(AuthorBean author) {
            this.author = author;
        }

        /**
         * Goes through getAuthor, so a comment with no author reports true here and false from the
         * other two predicates.
         */
        public boolean isOrinaryUser() {
            return getAuthor().isOrinaryUser();
        }

        public boolean isOfficialAccount() {
            return getAuthor().isOfficialAccount();
        }

        public boolean isVIP() {
            return getAuthor().isVIP();
        }

        /**
         * 作者。member_type: 0 普通用户，1 官方账号，2 大V（same codes as AyoTimeline）
         */
        public static class AuthorBean extends BaseBean {
            public String uid;
            public String nickname;
            public String member_icon;
            /**
             * Defaults to 0; any value other than 0, 1 or 2 makes all three predicates false.
             */
            public int member_type;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            /** "" when there is none, so it can go through Html.fromHtml. */
            public String getNickname() {
                return nickname == null ? "" : nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getMember_icon() {
                return member_icon;
            }

            public void setMember_icon(String member_icon) {
                this.member_icon = member_icon;
            }

            public boolean isOrinaryUser() {
                return member_type == 0;
            }

            public boolean isOfficialAccount() {
                return member_type == 1;
            }

            public boolean isVIP() {
                return member_type == 2;
            }
        }
    }
}
