/*
 * Requests for the message centre and for comments: listing reminders and marking them read,
 * liking, deleting and posting comments, and clearing messages. Ordinary comments and activity
 * comments use separate paths for likes and for posting. commitCommentForProfessor reuses the
 * ordinary v3 create path with type "3". Each call hands the reply to ZYHttpCallback, which parses
 * it into the callback's type.
 */
package com.alnetix.zhaoyang.net;

import com.alnetix.zhaoyang.bean.CommentSubmitResponse;
import com.alnetix.zhaoyang.model.UnReadMessageVO;
import com.sb.framework.http.HttpCallback;

public class WorkerComment {
	
	/**
	 * The page number is sent as "p", not "page" as in WorkerArticle.getTraceList; page and count
	 * get no defaults.
	 */
	public static void getMessages(String tag, String page, String count, HttpCallback<UnReadMessageVO> callback){
		ZYHttp.getSBRequest()
			.flag(tag)
			.url("http://api.autoguide.example/v1/remind/list")
			.method("get")
			.param("p", page)
			.param("count", count)
			.callback(new ZYHttpCallback<UnReadMessageVO>(callback, UnReadMessageVO.class))
			.go();
	}
	
	
	public static void zanComment(String tag, String commentId, HttpCallback<Boolean> callback){
		ZYHttp.getSBRequest()
			.flag(tag)
			.url("http://api.autoguide.example/v1/comment/zan")
			.method("post")
			.param("id", commentId)
			.callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
			.go();
	}
	/**
	 * Same single "id" parameter as zanComment; only the path differs, pointing at the
	 * commentActivity endpoint.
	 */
	public static void zanCommentForPlay(String tag, String commentId, HttpCallback<Boolean> callback){
        ZYHttp.getSBRequest()
            .flag(tag)
            .url("http://api.autoguide.example/v3/commentActivity/zan")
            .method("post")
            .param("id", commentId)
            .callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
            .go();
    }
	
	/**
	 * Deletion is a POST carrying only the comment id.
	 */
	public static void deleteComment(String tag, String commentId, HttpCallback<Boolean> callback){
		ZYHttp.getSBRequest()
			.flag(tag)
			.url("http://api.autoguide.example/v1/comment/destory")
			.method("post")
			.param("id", commentId)
			.callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
			.go();
	}
	
	
	public static void markRead(String tag, String msgid, HttpCallback<Boolean> callback){
		ZYHttp.getSBRequest()
			.flag(tag)
			.url("http://api.autoguide.example/v1/remind/read")
			.method("post")
			.param("msgid", msgid)
			.callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
			.go();
	}
	
	/**
	 * parentId is sent unchanged, with no "0" fallback as in WorkerArticle.createComment, so
	 * callers must supply the value for top-level posts themselves; type is fixed at "1".
	 */
	public static void commitComment(String tag, String articleId, String content, String parentId, HttpCallback<CommentSubmitResponse> callback){
		ZYHttp.getSBRequest()
			.flag(tag)
			.url("http://api.autoguide.example/v3/comment/create2_2_1")
			.method("post")
			.param("aid", articleId)
			.param("content", content)
			.param("pid", parentId)
			.param("type", "1")
			.callback(new ZYHttpCallback<CommentSubmitResponse>(callback, CommentSubmitResponse.class))
			.go();
	}
	
	/**
	 * Posts to the commentActivity create path and sends no type parameter.
	 */
	public static void commitCommentForPlay(String tag, String articleId, String content, String parentId, HttpCallback<CommentSubmitResponse> callback){
        ZYHttp.getSBRequest()
            .flag(tag)
            .url("http://api.autoguide.example/v3/commentActivity/create")
            .method("post")
            .param("aid", articleId)
            .param("content", content)
            .param("pid", parentId)
            .callback(new ZYHttpCallback<CommentSubmitResponse>(callback, CommentSubmitResponse.class))
            .go();
    }
	
	/**
	 * Same request as commitComment except that type is "3".
	 */
	public static void commitCommentForProfessor(String tag, String articleId, String content, String parentId, HttpCallback<CommentSubmitResponse> callback){
        ZYHttp.getSBRequest()
            .flag(tag)
            .url("http://api.autoguide.example/v3/comment/create2_2_1")
            .method("post")
            .param("type", "3")
            .param("aid", articleId)
            .param("content", content)
            .param("pid", parentId)
            .callback(new ZYHttpCallback<CommentSubmitResponse>(callback, CommentSubmitResponse.class))
            .go();
    }
	
	/**
	 * Clearing is a GET with no parameters beyond the flag.
	 */
	public static void clearMsg(String tag, HttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest()
        .flag(tag)
        .url("http://api.autoguide.example/v2/message/clear")
        .method("get")
        .callback(new ZYHttpCallback<Boolean>(callback, Boolean.class))
        .go();
	}
	
	
}
