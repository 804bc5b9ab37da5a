/*
 * Serializable article record with private core fields behind getters and setters, and public
 * fields filled when an article's detail is parsed. Its predicates read those fields to tell
 * whether the article belongs to a topic, is an ad, or is a video. isVedio2 instead loads the
 * user's and the other channels through ChannelManage and checks the article's cate_id against
 * them.
 */
package com.alnetix.zhaoyang.bean;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.activity.main.ChannelManage;
import com.alnetix.zhaoyang.model.Tag;
import com.sb.framework.SB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 
 * Article.
 * */
public class Article implements Serializable {
	private static final long serialVersionUID = -6007576583595554643L;

	private String id;
	private String title;
	private String short_title;
	private String cover_url;
	/**
	 * Both counts start as "-1", and HotArticleAdapter shows them as text without any change.
	 */
	private String comment_nums = "-1";
	private String zan_nums = "-1";
	private String view_nums;
	private String instime;
	private String detail_url;
	private String is_followed;// 1 关注
	
	/**
	 * Both media lists start empty rather than null, whichever constructor is used.
	 */
	public List<MediaOfHtml> images = new ArrayList<MediaOfHtml>();//在专题中使用的图片总个数
	public List<MediaOfHtml> vedios = new ArrayList<MediaOfHtml>();//文章中视频集
	
	
	/**
	 * True only for a special_id that is non-null, non-empty and not "0".
	 */
	public boolean isInTopic() {
		return special_id != null && !special_id.equals("") && !special_id.equals("0");
	}

	/**
	 * Only the exact string "1" marks an ad, so null or any other value counts as an article.
	 */
	public boolean isAd() {
		return is_ad != null && is_ad.equals("1");
	}

	public boolean isArticle() {
		return !isAd();
	}
	
	/**
	 * is_vedio starts as "0", so this stays false until the field is set to "1".
	 */
	public boolean isVedio(){
		return !SB.common.isEmpty(is_vedio)&&is_vedio.equals("1");
	}
	
	/**
	 * 视频频道的文章
	 */
	public boolean isVedio2() {
		// Scans the combined user and other channel lists for a channel whose id equals cate_id
		// and whose name is 视频. Any exception during the lookup gives false instead of
		// propagating.
		try {
			ChannelManage cm = ChannelManage.getManage(App.getInstance().getSQLHelper());
			List<ChannelItem> list1 = cm.getUserChannel();
			List<ChannelItem> list2 = cm.getOtherChannel();
			List<ChannelItem> list = (List<ChannelItem>) SB.collection.combine(list1, list2);
			for(int i = 0; i < SB.common.count(list); i++) {
				ChannelItem c = list.get(i);
				if(c.id.equals(cate_id) && c.name.equals("视频")) return true;
			}
			return false;
		} catch(Exception e) {
			return false;
		}
	}
	

	public Article() {
	}

	/**
	 * Sets only the ten core fields, and the public detail fields keep their defaults.
	 */
	public Article(String id, String title, String short_title, String cover_url, String comment_nums, String zan_nums,
			String view_nums, String instime, String detail_url, String is_followed) {
		this.id = id;
		this.title = title;
		this.short_title = short_title;
		this.cover_url = cover_url;
		this.comment_nums = comment_nums;
		this.zan_nums = zan_nums;
		this.view_nums = view_nums;
		this.instime = instime;
		this.detail_url = detail_url;
		this.is_followed = is_followed;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShort_title() {
		return short_title;
	}

	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public String getComment_nums() {
		return comment_nums;
	}

	public void setComment_nums(String comment_nums) {
		this.comment_nums = comment_nums;
	}

	public String getZan_nums() {
		return zan_nums;
	}

	public void setZan_nums(String zan_nums) {
		this.zan_nums = zan_nums;
	}

	public String getView_nums() {
		return view_nums;
	}

	public void setView_nums(String view_nums) {
		this.view_nums = view_nums;
	}

	public String getInstime() {
		return instime;
	}

	public void setInstime(String instime) {
		this.instime = instime;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public String getIs_followed() {
		return is_followed;
	}

	public void setIs_followed(String is_followed) {
		this.is_followed = is_followed;
	}

	// ////////////////////////////// 文章解析知识点

	public String is_ad;

	// 文章正文
	public String body;

	// 注意，list里面封装了地址，但是这个地址都是，在调用板块是额时候，传入的cateid的地址
	public List<ReletiveArticleInfo> topiclist_news;

	public List<PlayBean> huodong;

	public List<Tag> tags;

	/**
	 * Read by isVedio.
	 */
	public String is_vedio="0";
	
	public String pic_url;// 旧的图片，其它地方有引用

	public String img;// 旧的图片

	/**
	 * Matched against channel ids in isVedio2.
	 */
	public String cate_id;

	/**
	 * special_id drives isInTopic.
	 */
	public String special_id, special_title, special_cover_url,//图集
				  share_url, share_content,cate_name;

	public String video;// 旧的视频

	/**
	 * Points award attached to the article, if the response carries one.
	 */
	public Bonus points;

}
