/*
 * Builds article, comment, tag, channel and app-recommendation requests with one repeated chain.
 * ZYHttp.getSBRequest() takes the caller's tag as flag, a URL, a verb and form parameters, then a
 * ZYHttpCallback that wraps the caller's callback with the class to parse into, and go() sends it.
 * When the callback expects a list, the class passed is the element type, as in List<Article>
 * paired with Article.class. Paged lists share a cursor of startId, tord "up" and count. The
 * tag-follow methods make no request: they touch only TagLocalMgmr and answer the callback at
 * once.
 */
package com.alnetix.zhaoyang.net;

import com.alnetix.zhaoyang.TagLocalMgmr;
import com.alnetix.zhaoyang.bean.Article;
import com.alnetix.zhaoyang.model.ArticleCommentInfo;
import com.alnetix.zhaoyang.bean.ArticleList;
import com.alnetix.zhaoyang.model.Cate;
import com.alnetix.zhaoyang.bean.ChannelItem;
import com.alnetix.zhaoyang.bean.CommentVO;
import com.alnetix.zhaoyang.bean.Keyword;
import com.alnetix.zhaoyang.bean.PlayBean;
import com.alnetix.zhaoyang.bean.RecommendApp;
import com.alnetix.zhaoyang.bean.SearchResult;
import com.alnetix.zhaoyang.model.Tag;
import com.alnetix.zhaoyang.bean.TopicInfoBean;
import com.alnetix.zhaoyang.model.TraceItemVO;
import com.sb.framework.SB;
import com.sb.framework.http.HttpCallback;

import java.util.List;

public class WorkerArticle {
	/**
	 * Page size sent as count by the two category queries; other list calls hard-code their own
	 * counts, such as "100" for topics, "10" for tags and "20" as the comment fallback.
	 */
	private static final String PAGE_SIZE = "20";
	
	/**
	 * Category "0" goes to the v3 channel home endpoint and any other category to the v2 article
	 * list, e.g. cate "0" loads the home feed while cate "7" loads the list with cate=7; either
	 * way the body is parsed as one ArticleList object, not a list.
	 */
	public static void queryNewsByCate(String tag, String documentId, String cate, HttpCallback<ArticleList> callback) {
		ZYHttp.getSBRequest()
				.flag(tag)
				.url(SB.common
						.equals(cate, "0") ? "http://api.autoguide.example/v3/channel/home2_2_1"
						: "http://api.autoguide.example/v2/article/list")
				.method("get")
				.param("startId", documentId).param("tord", "up")
				.param("cate", cate)
				.param("topicId", "0").param("count", PAGE_SIZE)
				.param("tagId", "0")
				.callback(new ZYHttpCallback<ArticleList>(callback, ArticleList.class))
				.go();
	}
	 /**
	  * Same v2 list request as the non-zero branch of queryNewsByCate, but always that endpoint,
	  * even for cate "0", and the body is parsed as a List of Article.
	  */
	 public static void queryNewsByCateNo_0(String tag, String documentId, String cate, HttpCallback<List<Article>> callback) {
	        ZYHttp.getSBRequest()
	                .flag(tag)
	                .url("http://api.autoguide.example/v2/article/list")
	                .method("get")
	                .param("startId", documentId).param("tord", "up")
	                .param("cate", cate)
	                .param("topicId", "0").param("count", PAGE_SIZE)
	                .param("tagId", "0")
	                .callback(new ZYHttpCallback<List<Article>>(callback, Article.class))
	                .go();
	    }
	/**
	 * Topic pages ask for up to 100 items in one call and pin cate and tagId to "0", so only
	 * topicId narrows the list.
	 */
	public static void queryNewsByTopic(String tag, String documentId, String topic, HttpCallback<List<Article>> callback){
		ZYHttp.getSBRequest()
		.flag(tag)
		.url("http://api.autoguide.example/v2/article/list")
		.method("get")
		.param("startId", documentId).param("tord", "up")
		.param("cate", "0")
		.param("topicId", topic).param("count", "100")
		.param("tagId", "0")
		.callback(new ZYHttpCallback<List<Article>>(callback, Article.class))
		.go();
		
	}
	
	/**
	 * Null, empty, "0" and "-1" all collapse to "-1" before sending, so tagId "" or "0" produces
	 * the same request as "-1", while "12" is sent unchanged; pages hold 10 items.
	 */
	public static void queryNewsByTag(String tag, String documentId, String tagId, HttpCallback<List<Article>> callback){
		// The null test comes first, so equals is never called on a null tagId.
		if(tagId == null || tagId.equals("") || tagId.equals("0") || tagId.equals("-1")){
			tagId = "-1";
		}
		
		ZYHttp.getSBRequest()
		.flag(tag)
		.url("http://api.autoguide.example/v2/article/list")
		.method("get")
		.param("startId", documentId).param("tord", "up")
		.param("cate", "0")
		.param("topicId", "0").param("count", "10")
		.param("tagId", tagId)
		.callback(new ZYHttpCallback<List<Article>>(callback, Article.class))
		.go();
		
	}
	
	
	public static void queryTopic(String tag, String id, HttpCallback<TopicInfoBean> callback){
		ZYHttp.getSBRequest()
				.flag(tag)
				.url("http://api.autoguide.example/v2/topic/info")
				.method("get")
				.param("tid", id)	
				.callback(new ZYHttpCallback<TopicInfoBean>(callback, TopicInfoBean.class))
				.go();
	}
	
	
	public static void getKeywords(String tag,
			HttpCallback<List<Keyword>> callback) {
		ZYHttp.getSBRequest()
				.flag(tag)
				.url("http://api.autoguide.example/v2/search/hotword")
				.method("get")
				.callback(new ZYHttpCallback<List<Keyword>>(callback, Keyword.class))
				.go();
	}
	
	/**
	 * The keyword goes into the parameter as given; this method does no encoding, unlike
	 * WorkerQA.searchQA.
	 */
	public static void search(String tag, String keyword, HttpCallback<SearchResult> callback){
		ZYHttp.getSBRequest()
			.flag(tag)
			.url("http://api.autoguide.example/v2/search/list")
			.method("get")
			.param("keyword", keyword)
			.callback(new ZYHttpCallback<SearchResult>(callback, SearchResult.class))
			.go();
	}
	
	
	/**
	 * getArticleDetail and getPlayDetail send the same v3 info request with the same id parameter;
	 * only the class the body is parsed into differs, Article versus PlayBean.
	 */
	public static void getArticleDetail(String tag, String articleId, HttpCallback<Article> callback){
		ZYHttp.getSBRequest()
			.flag(tag)
			.url("http://api.autoguide.example/v3/article/info")
			.method("get")
			.param("id", articleId)
			.callback(new ZYHttpCallback<Article>(callback, Article.class))
			.go();
	}
	//活动详情
	public static void getPlayDetail(String tag, String articleId, HttpCallback<PlayBean> callback){
		ZYHttp.getSBRequest()
			.flag(tag)
			.url("http://api.autoguide.example/v3/article/info")
			.method("get")
			.param("id", articleId)
			.callback(new ZYHttpCallback<PlayBean>(callback, PlayBean.class))
			.go();
	}
	
	/**
	 * Removes trace entries by article id sent as "aid", whereas deleteTracedItem removes one
	 * entry by its own id.
	 */
	public static void deleteTraceByArticle(String tag, String articleId, HttpCallback<Boolean> callback){
		ZYHttp.getSBRequest()
			.flag(tag)
			.url("http://api.autoguide.example/v1/trace/removebyarticle")
			.method("post")
			.param("aid", articleId)
			.callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
			.go();
	}
	public static void getHotArticles(String tag, HttpCallback<List<Article>> callback){
		ZYHttp.getSBRequest()
			.flag(tag)
			.url("http://api.autoguide.example/v1/article/hot")
			.method("get")
			.callback(new ZYHttpCallback<List<Article>>(callback, Article.class))
			.go();
	}
	
	/**
	 * page and count are passed through unchanged, with no defaults, unlike the comment list
	 * calls.
	 */
	public static void getTraceList(String tag, String page, String count, HttpCallback<TraceItemVO> callback){
		ZYHttp.getSBRequest()
			.flag(tag)
			.url("http://api.autoguide.example/v1/trace/list")
			.method("get")
			.param("page", page)
			.param("count", count)
			.callback(new ZYHttpCallback<TraceItemVO>(callback, TraceItemVO.class))
			.go();
	}
	
	/**
	 * An empty startId, tord or count falls back to "0", "up" or "20", so passing all three empty
	 * asks for the first 20 comments; no type parameter is sent here.
	 */
	public static void getCommentList(String tag, String articleId, String startId, String tord, String count, HttpCallback<CommentVO> callback){
		ZYHttp.getSBRequest()
			.flag(tag)
			.url("http://api.autoguide.example/v3/comment/list2_2_1")
			.method("get")
			.param("aid", articleId)
			.param("startId", SB.common.isEmpty(startId) ? "0" : startId)
			.param("tord", SB.common.isEmpty(tord) ? "up" : tord)
			.param("count", SB.common.isEmpty(count) ? "20" : count)
			.callback(new ZYHttpCallback<CommentVO>(callback, CommentVO.class))
			.go();
	}
	/**
	 * Same fallbacks as getCommentList, but type is sent exactly as given, with no default.
	 */
	public static void getCommentListByType(String tag, String articleId, String startId, String tord, String count,String type, HttpCallback<CommentVO> callback){
		ZYHttp.getSBRequest()
            .flag(tag)
            .url("http://api.autoguide.example/v3/comment/list2_2_1")
            .method("get")
            .param("aid", articleId)
            .param("startId", SB.common.isEmpty(startId) ? "0" : startId)
            .param("tord", SB.common.isEmpty(tord) ? "up" : tord)
            .param("count", SB.common.isEmpty(count) ? "20" : count)
            .param("type", type)
            .callback(new ZYHttpCallback<CommentVO>(callback, CommentVO.class))
            .go();
    }
	/**
	 * Fixed type "2" on the shared comment list endpoint; getCommentListForProfessor uses "3", and
	 * getHotCommentList uses "1" on a different path.
	 */
	public static void getCommentListForPlay(String tag, String articleId, String startId, String tord, String count,HttpCallback<CommentVO> callback){
        ZYHttp.getSBRequest()
            .flag(tag)
            .url("http://api.autoguide.example/v3/comment/list2_2_1")
            .method("get")
            .param("aid", articleId)
            .param("type", "2")
            .param("startId", SB.common.isEmpty(startId) ? "0" : startId)
            .param("tord", SB.common.isEmpty(tord) ? "up" : tord)
            .param("count", SB.common.isEmpty(count) ? "20" : count)
            .callback(new ZYHttpCallback<CommentVO>(callback, CommentVO.class))
            .go();
    }
	//获取达人评论
    public static void getCommentListForProfessor(String tag, String articleId, String startId, String tord, String count,HttpCallback<CommentVO> callback){
        ZYHttp.getSBRequest()
            .flag(tag)
            .url("http://api.autoguide.example/v3/comment/list2_2_1")
            .method("get")
            .param("type", "3")
            .param("aid", articleId)
            .param("startId", SB.common.isEmpty(startId) ? "0" : startId)
            .param("tord", SB.common.isEmpty(tord) ? "up" : tord)
            .param("count", SB.common.isEmpty(count) ? "20" : count)
            .callback(new ZYHttpCallback<CommentVO>(callback, CommentVO.class))
            .go();
    }
	
	
	/**
	 * The hot list uses the v3 new2_2_1 path with type "1" and no paging parameters, and parses
	 * each element as ArticleCommentInfo.
	 */
	public static void getHotCommentList(String tag, String articleId, HttpCallback<List<ArticleCommentInfo>> callback) {

		ZYHttp.getSBRequest().flag(tag).url("http://api.autoguide.example/v3/comment/new2_2_1").method("get")
				.param("aid", articleId)
				.param("type", "1")
				.callback(new ZYHttpCallback<List<ArticleCommentInfo>>(callback, ArticleCommentInfo.class)).go();
	}
	
	/**
	 * getCateList and getChannels send the same v1 category request and differ only in whether
	 * each element is parsed as Cate or ChannelItem.
	 */
	public static void getCateList(String tag, HttpCallback<List<Cate>> callback) {
		ZYHttp.getSBRequest()
				.flag(tag)
				.url("http://api.autoguide.example/v1/cate/list")
				.method("get")
				.callback(new ZYHttpCallback<List<Cate>>(callback, Cate.class))
				.go();
	}
	
	public static void getChannels(String tag, HttpCallback<List<ChannelItem>> callback) {
		ZYHttp.getSBRequest()
				.flag(tag)
				.url("http://api.autoguide.example/v1/cate/list")
				.method("get")
				.callback(new ZYHttpCallback<List<ChannelItem>>(callback, ChannelItem.class))
				.go();
	}
	
	
	/**
	 * The like is a POST with the article id under "id"; the server's answer is parsed as a
	 * Boolean.
	 */
	public static void zanArticle(String tag, String articleId,
			HttpCallback<Boolean> callback) {
		ZYHttp.getSBRequest()
				.flag(tag)
				.url("http://api.autoguide.example/v1/article/zan")
				.method("post")
				.param("id", articleId)
				.callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
				.go();
	}
	
	/**
	 * Unlike the two trace removals, which are POSTs, this trace call is a GET.
	 */
	public static void traceArticle(String tag, String articleId,
			HttpCallback<Boolean> callback) {
		ZYHttp.getSBRequest()
				.flag(tag)
				.url("http://api.autoguide.example/v1/trace/byarticle")
				.method("get")
				.param("aid", articleId)
				.callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
				.go();
	}
	
	
	/**
	 * A blank parentId becomes "0", so a top-level comment can pass null or ""; this posts to the
	 * v2 create path without a type.
	 */
	public static void createComment(String tag, String articleId, String content, String parentId, HttpCallback<ArticleCommentInfo> callback){
		ZYHttp.getSBRequest()
			.flag(tag)
			.url("http://api.autoguide.example/v2/comment/create")
			.method("post")
			.param("aid", articleId)
			.param("content", content)
			.param("pid", SB.common.isEmpty(parentId) ? "0" : parentId)
			.callback(new ZYHttpCallback<ArticleCommentInfo>(callback, ArticleCommentInfo.class))
			.go();
	}
	/**
	 * Posts to the v3 create path with the same pid fallback as createComment; the int type
	 * becomes its decimal string, e.g. 3 becomes "3".
	 */
	public static void createCommentToType(String tag, String articleId, String content, String parentId,int type, HttpCallback<ArticleCommentInfo> callback){
        ZYHttp.getSBRequest()
            .flag(tag)
            .url("http://api.autoguide.example/v3/comment/create2_2_1")
            .method("post")
            .param("aid", articleId)
            .param("content", content)
            .param("pid", SB.common.isEmpty(parentId) ? "0" : parentId)
            .param("type", type+"")
            .callback(new ZYHttpCallback<ArticleCommentInfo>(callback, ArticleCommentInfo.class))
            .go();
    }
	
	public static void deleteTracedItem(String tag, String id, HttpCallback<Boolean> callback){
		ZYHttp.getSBRequest()
			.flag(tag)
			.url("http://api.autoguide.example/v1/trace/remove")
			.method("post")
			.param("id", id)
			.callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
			.go();
	}
	
	/**
	 * No request is sent: a Tag is built from id and name with is_followed "0" and stored through
	 * TagLocalMgmr.addTag.
	 */
	public static void likeTag(String tag, String id, String name, BaseHttpCallback<Boolean> callback){
		Tag t = new Tag();
		t.is_followed="0";
		t.tag_id = id;
		t.tag_name = name;
		
		TagLocalMgmr.addTag(t);
		// Success is reported on the calling thread as soon as addTag returns; if addTag throws,
		// the callback is never called.
		callback.onSuccess(true);
	}
	
	/**
	 * Mirrors likeTag, but hands the Tag to TagLocalMgmr.removeTag and then reports success
	 * unconditionally.
	 */
	public static void unlikeTag(String tag, String id, String name, BaseHttpCallback<Boolean> callback){
		Tag t = new Tag();
		t.is_followed="0";
		t.tag_id = id;
		t.tag_name = name;
		
		TagLocalMgmr.removeTag(t);
		callback.onSuccess(true);	
	}
	
	public static void queryTags(String tag, BaseHttpCallback<List<Tag>> callback){
		
		// Answers straight from TagLocalMgmr.getTags() without any request.
		callback.onSuccess(TagLocalMgmr.getTags());
	}
	
	/**
	 * pid is sent as the weight parameter, alongside a fixed os "android" and count "20"; the
	 * first argument is the request flag.
	 */
	public static void getRecommedApps(String flag, String pid, HttpCallback<List<RecommendApp>> callback){
		ZYHttp.getSBRequest()
		.flag(flag)
		.url("http://api.autoguide.example/v2/ad/app")
		.method("get")
		.param("os", "android")
		.param("count", "20")
		.param("weight", pid)
		.callback(new ZYHttpCallback<List<RecommendApp>>(callback, RecommendApp.class))
		.go();
	}
	
}
