/*
 * Issues the card, question, upload-token, comment and report requests. Every public method ends
 * in one request built by ZYHttp.getSBRequest, with the caller's flag, a fixed endpoint and a
 * JsonResponseHandler for the model the callback expects; callbacks typed as a List get the
 * element class in the handler. The four timeline methods share the private getTimelines, which
 * fills in type, category, image size and page size, so changes to those request fields belong
 * there. Every request that sends a count sends 20, and the question lists keyed by startId also
 * send tord up.
 */
package com.alnetix.zhaoyang.http;

import com.alnetix.zhaoyang.model.ArticleCommentInfo;
import com.alnetix.zhaoyang.model.CommentSubmitResponse;
import com.alnetix.zhaoyang.model.ImgList;
import com.alnetix.zhaoyang.model.LessonWrapper;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.model.QaAddResponse;
import com.alnetix.zhaoyang.model.QaCategory;
import com.alnetix.zhaoyang.model.QaDetail;
import com.alnetix.zhaoyang.model.QaQllWrapper;
import com.alnetix.zhaoyang.ui.timeline.model.AyoTimeline;
import com.alnetix.zhaoyang.ui.timeline.model.Token;

import java.util.List;

import org.torbevo.Display;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.JsonResponseHandler;

public class WorkerQA {
	public static void getNextLessonInfo(String flag,BaseHttpCallback<LessonWrapper> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/questionsAnswers/ifhaveqdoing").method("get")
				.go( new JsonResponseHandler<>(LessonWrapper.class),  callback);
	}

	/**
	 * Turns page and type into strings by concatenation and asks for width and height of one third
	 * of Display.screenWidth; with integer division a width of 1080 gives w = h = 360, and 1000
	 * gives 333.
	 */
	private static void getTimelines(String flag, int page, int type, String cid, BaseHttpCallback<QaQllWrapper> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/daogou/cards/list").method("get")
				    .param("type",""+type)
				    .param("page",""+page)
					.param("cid",cid)
					.param("w",""+(Display.screenWidth /3))
					.param("h",""+(Display.screenWidth /3))
					.param("count","20")
				    .go( new JsonResponseHandler<>(QaQllWrapper.class), callback);
	}

	/**
	 * Each wrapper fixes the type, 2 here, 1 for hot and 0 for all, and all of them pass cid 0
	 * except getTimelineByCategory.
	 */
	public static void getTimelineQa(String flag, int page, BaseHttpCallback<QaQllWrapper> callback){
		getTimelines(flag,page,2, "0",callback);
	}
	public static void getTimelineHot(String flag, int page, BaseHttpCallback<QaQllWrapper> callback){
		getTimelines(flag, page, 1, "0",callback);
	}
	public static void getTimelineAll(String flag, int page, BaseHttpCallback<QaQllWrapper> callback){
		getTimelines(flag, page,0, "0", callback);
	}
	/**
	 * Keeps type 2 like getTimelineQa but passes the caller's cid instead of 0.
	 */
	public static void getTimelineByCategory(String flag, int page, String cid, BaseHttpCallback<QaQllWrapper> callback){
		getTimelines(flag, page,2, cid, callback);
	}


	/**
	 * Not routed through getTimelines: it sends only page and count, with no type, cid or image
	 * size, and its handler is bound to AyoTimeline.
	 */
	public static void getTimelinesMine(String flag, int page, BaseHttpCallback<List<AyoTimeline>> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/daogou/cards/MyList").method("get")
				    .param("page",""+page)
				    .param("count","20")
				    .go( new JsonResponseHandler<>(AyoTimeline.class), callback);
	}

	public static void getQiniuToken(String flag, BaseHttpCallback<Token> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/daogou/user/qiniuinfo").method("get")
				.go( new JsonResponseHandler<>(Token.class), callback);
	}

	/**
	 * All questions: the hot ones (hotlist) and the newest from startId on (newlist).
	 */
	public static void getIssues(String flag,String startId,  BaseHttpCallback<QaQllWrapper> callback) {
		 // Reads from startId in pages of 20 with tord up; getMyIssues, search and getQaByCategory
		 // send the same three parameters.
		 ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/questions/qlist").method("get")
				    .param("startId",startId)
				    .param("tord","up")
				    .param("count","20")
				    .go(new JsonResponseHandler<>( QaQllWrapper.class), callback);
	}

	public static void getMyIssues(String flag,String startId,  BaseHttpCallback<List<QA>> callback) {
		 ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/questions/myqlist").method("get")
				    .param("startId",startId)
				    .param("tord","up")
				    .param("count","20")
				    .go(new JsonResponseHandler<>( QA.class), callback);
	}

	/**
	 * Both addQues and addQues2 post to the same endpoint with the same descriptive fields; this
	 * one also sends qa_id, while addQues2 omits it and sends imgs instead.
	 */
	public static void addQues(String flag,String qa_id,String title,String pid,String price_area,String car_type,String car_use,String phone,String registration_id, BaseHttpCallback<QaAddResponse> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/daogou/questions/addQues").method("post")
				    .param("qa_id",qa_id)
				    .param("title",title)
				    .param("pid",pid)
				    .param("price_area",price_area)
				    .param("car_type",car_type)
				    .param("car_use",car_use)
				    .param("phone",phone)
				    .param("registration_id",registration_id)
				    .go(new JsonResponseHandler<>(QaAddResponse.class), callback);
	}

	public static void addQues2(String flag,String title,String pid,String price_area,String car_type,String car_use,String phone,String registration_id,String imgs, BaseHttpCallback<QaAddResponse> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/daogou/questions/addQues").method("post")
				    .param("title",title)
				    .param("pid",pid)
				    .param("price_area",price_area)
				    .param("car_type",car_type)
				    .param("car_use",car_use)
				    .param("phone",phone)
				    .param("registration_id",registration_id)
				    .param("imgs",imgs)
				    .go( new JsonResponseHandler<>(QaAddResponse.class), callback);
	}

	/**
	 * Posts content and pics as given, and the reply is typed as QaAddResponse, the same type as
	 * the question posts.
	 */
	public static void addTimeline(String flag, String content, String pics,  BaseHttpCallback<QaAddResponse> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/daogou/cards/create").method("post")
				    .param("content",content)
				    .param("pics",pics)
				    .go( new JsonResponseHandler<>(QaAddResponse.class), callback);
	}

	public static void getImgList(String flag,String q_id,  BaseHttpCallback<ImgList> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/questions/view").method("get")
				    .param("q_id",q_id)
				    .go(  new JsonResponseHandler<>(ImgList.class), callback);
	}

	public static void getQaCategory(String flag,  BaseHttpCallback<List<QaCategory>> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/questions/qclassify").method("get")
				    .go(  new JsonResponseHandler<>(QaCategory.class), callback);
	}

	public static void search(String flag,String keyword, String startId, BaseHttpCallback<List<QA>> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/questions/search").method("get")
				    .param("keywords",keyword)
				    .param("startId",startId)
				    .param("tord","up")
				    .param("count","20")
				    .go( new JsonResponseHandler<>(QA.class),  callback);
	}

	public static void getQaByCategory(String flag,String cid, String startId, BaseHttpCallback<List<QA>> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/questions/qlistbycid").method("get")
				    .param("cid",cid)
				    .param("startId",startId)
				    .param("tord","up")
				    .param("count","20")
				    .go( new JsonResponseHandler<>( QA.class),  callback);
	}

	/**
	 * Posts a single id; the delete calls here and in WorkerComment all type their reply as
	 * Boolean.
	 */
	public static void deleteMyQa(String flag, String id,   BaseHttpCallback<Boolean> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/v3/questions/delone").method("post")
				    .param("id",id)
				    .go( new JsonResponseHandler<>( Boolean.class),  callback);
	}

	/**
	 * Fixes type 3 beside the caller's aid and sends no paging parameters.
	 */
	public static void getHotCommentList(String flag,String aid, BaseHttpCallback<List<ArticleCommentInfo>> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/daogou/comment/new").method("get")
				    .param("aid",aid)
				    .param("type", "3")
				    .go( new JsonResponseHandler<>(ArticleCommentInfo.class),  callback);

	}

	/**
	 * All arguments are strings passed through unchanged; the single wh value is sent as both w
	 * and h, and count is fixed at 20.
	 */
	public static void getQaDetaileById(String flag,String id, String page, String type,String wh, BaseHttpCallback<QaDetail> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/daogou/cards/detail").method("get")
				    .param("id",id)
				    .param("page",page)
				    .param("type",type)
				    .param("w",wh)
				    .param("h",wh)
					.param("count","20")
				    .go( new JsonResponseHandler<>(QaDetail.class), callback);
	}


	/**
	 * Unlike the method of the same name in WorkerComment, this one takes type from the caller and
	 * posts to a different comment endpoint.
	 */
	public static void commitCommentForProfessor(String flag,String aid , String content, String pid, String type, BaseHttpCallback<CommentSubmitResponse> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/daogou/comment/create").method("post")
				.param("type", type)
				.param("aid",aid)
				.param("content",content)
				.param("pid",pid)
				.go( new JsonResponseHandler<>( CommentSubmitResponse.class),  callback);
	}

	/**
	 * Every field, including type, comes from the caller, and the reply is read as a Boolean.
	 */
	public static void report(String flag,String mobile,String content,String id, String type,  BaseHttpCallback<Boolean> callback) {
		ZYHttp.getSBRequest().flag(flag).url("http://api.service.example/daogou/report/send").method("post")
				    .param("mobile",mobile)
				    .param("content",content)
				    .param("id",id)
				    .param("type",type)
				    .go( new JsonResponseHandler<>(Boolean.class),  callback);
	}
}
