/*
 * Question-and-answer requests: checking for a lesson in progress, paging all or the caller's own
 * questions, searching, posting a question and loading a question's images. Paged calls send
 * startId with tord "up" and count "20". addQues alone swaps in an HttpWorkerUseXUtils worker for
 * its POST; the other methods keep whatever worker getSBRequest supplies.
 */
package com.alnetix.zhaoyang.net;

import com.alnetix.zhaoyang.bean.qa.ImgList;
import com.alnetix.zhaoyang.bean.qa.LessonWrapper;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.bean.qa.QaAddResponse;
import com.alnetix.zhaoyang.bean.qa.QaQllWrapper;
import com.sb.framework.http.HttpCallback;
import com.sb.framework.http.HttpWorkerUseXUtils;

import java.net.URLEncoder;
import java.util.List;

public class WorkerQA {
     public static void getNextLessonInfo(String tag, BaseHttpCallback<LessonWrapper> callback){
        
        ZYHttp.getSBRequest()
            .flag(tag)
            .url("http://api.autoguide.example/v3/questionsAnswers/ifhaveqdoing")
            .method("get")
            .callback(new ZYHttpCallback<LessonWrapper>(callback, LessonWrapper.class))
            .go();
    }
    
    /**
     * forAll picks the all-questions list or the caller's own list; both bodies are parsed as
     * QaQllWrapper.
     */
    public static void getIssues(String tag, boolean forAll, String startId, BaseHttpCallback<QaQllWrapper> callback){
        ZYHttp.getSBRequest()
            .flag(tag)
            .url(forAll ? "http://api.autoguide.example/v3/questionsAnswers/qlist2_2_1" :
                "http://api.autoguide.example/v3/questionsAnswers/myqlist2_2_1")
            .method("get")
            .param("startId", startId)
            .param("tord", "up")
            .param("count", "20")
            .callback(new ZYHttpCallback<QaQllWrapper>(callback, QaQllWrapper.class))
            .go();
    }
    
    /**
     * Same endpoint as getIssues with forAll false, but the body is parsed straight into a List of
     * QA instead of a QaQllWrapper.
     */
    public static void getMyIssues(String tag, String startId, BaseHttpCallback<List<QA>> callback){
        ZYHttp.getSBRequest()
            .flag(tag)
            .url("http://api.autoguide.example/v3/questionsAnswers/myqlist2_2_1")
            .method("get")
            .param("startId", startId)
            .param("tord", "up")
            .param("count", "20")
            .callback(new ZYHttpCallback<List<QA>>(callback, QA.class))
            .go();
    }
    
    /**
     * The keyword is URL-encoded here with the one-argument URLEncoder.encode, which uses the
     * platform default charset; a null keyword throws NullPointerException before the request is
     * sent.
     */
    public static void searchQA(String tag, String startId, String keyword, BaseHttpCallback<List<QA>> callback){
        ZYHttp.getSBRequest()
            .flag(tag)
            .url("http://api.autoguide.example/v3/questionsAnswers/search2_2_1")
            .method("get")
            .param("startId", startId)
            .param("keywords", URLEncoder.encode(keyword))
            .param("tord", "up")
            .param("count", "20")
            .callback(new ZYHttpCallback<List<QA>>(callback, QA.class))
            .go();
    }
    
    /**
     * The eight form fields are sent as given, with no defaults or encoding in this method, and
     * the reply is parsed into a QaAddResponse.
     */
    public static void addQues(String tag, String qa_id, String title, String pid, String price_area, String car_type, String car_use, String phone, String registration_id, HttpCallback<QaAddResponse> callback){
        
    	ZYHttp.getSBRequest()
	        .flag(tag)
	        .url("http://api.autoguide.example/v3/questionsAnswers/addques")
	        .worker(new HttpWorkerUseXUtils())
	        .method("post")
	        .param("qa_id", qa_id)
	        .param("title", title)
	        .param("pid", pid)
	        .param("price_area", price_area)
	        .param("car_type", car_type)
	        .param("car_use", car_use)
	        .param("phone", phone)
	        .param("registration_id", registration_id)
	        .callback(new ZYHttpCallback<QaAddResponse>(callback, QaAddResponse.class))
	        .go();
    }
    /**
     * Loads the images of one question, identified by q_id, into an ImgList.
     */
    public static void getImgList(String tag,String q_id,HttpCallback<ImgList> callback){
        ZYHttp.getSBRequest()
        .flag(tag)
        .url("http://api.autoguide.example/v3/questionsAnswers/view2_2_1")
        .method("get")
        .param("q_id", q_id)
        .callback(new ZYHttpCallback<ImgList>(callback, ImgList.class))
        .go();
    }
    
}
