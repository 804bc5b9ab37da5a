/*
 * Wraps the comment, reminder and like requests as static calls that return nothing. Each method
 * takes a fresh request from ZYHttp.getSBRequest, which already carries the shared headers. It
 * then sets the caller's flag, a fixed endpoint, the HTTP method and its parameters, and passes a
 * JsonResponseHandler bound to the expected model class to go along with the caller's callback. No
 * state is kept between calls, so the result or a failure reaches the caller only through that
 * callback. Parameters are sent as given, as strings, with no checks here.
 */
package com.alnetix.zhaoyang.http;

import com.alnetix.zhaoyang.model.CommentSubmitResponse;
import com.alnetix.zhaoyang.model.MyCommentsList;
import com.alnetix.zhaoyang.model.MyInformationList;

import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.JsonResponseHandler;

public class WorkerComment {
	/**
	 * Pages the reminder list: startId, p and count go unchanged into a GET, and the handler is
	 * bound to MyInformationList.
	 */
	public static void getMessages2(String flag,String startId,String p,String count, BaseHttpCallback<MyInformationList> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v4/remind/list").method("get")
				    .param("startId",startId)
				    .param("p",p)
				    .param("count",count)
				    .go( new JsonResponseHandler<>(MyInformationList.class), callback);
	}

    /**
     * Same paging parameters as getMessages2 but against another list endpoint, with the result
     * typed as MyCommentsList.
     */
    public static void getComment(String flag,String startId, String p, String count , BaseHttpCallback<MyCommentsList> callback){
        ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v4/remind/clistn").method("get")
                .param("startId",startId)
                .param("p",p)
                .param("count",count)
                .go( new JsonResponseHandler<>( MyCommentsList.class),  callback);
    }

	public static void zanComment(String flag, String id, BaseHttpCallback<Boolean> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v1/comment/zan").method("post")
				.param("id",id)
				.go( new JsonResponseHandler<>(Boolean.class), callback);
	}

	/**
	 * Unlike zanComment and zanCommentForPlay, which post only the id, this is a GET and adds a
	 * fixed type of 2 beside the id.
	 */
	public static void zanCard(String flag, String id, BaseHttpCallback<Boolean> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/daogou/zan/zan").method("get")
				.param("type", "2")
				.param("id",id)
				.go( new JsonResponseHandler<>(Boolean.class), callback);
	}

	public static void zanCommentForPlay(String flag, String id, BaseHttpCallback<Boolean> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/commentActivity/zan").method("post")
				.param("id",id)
				.go( new JsonResponseHandler<>(Boolean.class), callback);
	}

    //删除评论
    public static void deleteComment(String flag,String id, BaseHttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v2/remind/delc").method("post")
                .param("id",id)
                .go( new JsonResponseHandler<>( Boolean.class), callback);
    }

    //删除消息
    public static void deleteMsg(String flag,String id, BaseHttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v2/remind/delopt").method("post")
                .param("id",id)
                .go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    //标记已读
	public static void markRead(String flag, String msgid, BaseHttpCallback<Boolean> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v1/remind/read").method("post")
				.param("msgid",msgid)
				.go( new JsonResponseHandler<>( Boolean.class), callback);
	}


    /**
     * The three commit methods post to one endpoint with the same aid, content and pid, and differ
     * only in the fixed type they add: 1 here, 2 in commitCommentForPlay, 3 in
     * commitCommentForProfessor.
     */
    public static void commitComment(String flag,String aid , String content, String pid, BaseHttpCallback<CommentSubmitResponse> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/comment/create2_3_0").method("post")
				.param("aid",aid)
				.param("content",content)
				.param("pid",pid)
                .param("type", "1")
				.go( new JsonResponseHandler<>( CommentSubmitResponse.class), callback);
	}

	public static void commitCommentForPlay(String flag,String aid , String content, String pid, BaseHttpCallback<CommentSubmitResponse> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/comment/create2_3_0").method("post")
				.param("aid",aid)
				.param("content",content)
				.param("pid",pid)
				.param("type", "2")
				.go( new JsonResponseHandler<>( CommentSubmitResponse.class), callback);
	}

	public static void commitCommentForProfessor(String flag,String aid , String content, String pid, BaseHttpCallback<CommentSubmitResponse> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/comment/create2_3_0").method("post")
				.param("type", "3")
				.param("aid",aid)
				.param("content",content)
				.param("pid",pid)
				.go( new JsonResponseHandler<>( CommentSubmitResponse.class), callback);
	}

	//清空消息
	public static void clearMsg(String flag, BaseHttpCallback<Boolean> callback){
		// Sends no parameters beyond the shared headers and goes out as a GET, while
		// clearMyComment goes out as a POST.
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v2/message/clear").method("get")
				.go( new JsonResponseHandler<>( Boolean.class),callback);
	}
	//清空我的评论
	public static void clearMyComment(String flag, BaseHttpCallback<Boolean> callback){
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v2/remind/delallc").method("post")
				.go( new JsonResponseHandler<>( Boolean.class), callback);
	}

}
