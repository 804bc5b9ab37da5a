/*
 * Builds and sends HTTP requests for articles, search, comments, channels, user-behaviour reports
 * and app recommendations, and passes the parsed JSON to the caller's callback. Each request
 * starts from ZYHttp.getSBRequest() and is tagged with the caller's flag. It then sets the HTTP
 * method and string parameters, and finishes with go() and a JsonResponseHandler built for the
 * expected model class. Every method is static and void, so results arrive only through the
 * callback. Three tag methods make no request: they read or change tag storage in TagLocalMgmr and
 * call back at once with success. The only shared state is the PAGE_SIZE constant.
 */
package com.alnetix.zhaoyang.http;

import com.alnetix.zhaoyang.TagLocalMgmr;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.model.ArticleCommentInfo;
import com.alnetix.zhaoyang.model.Cate;
import com.alnetix.zhaoyang.model.ChannelItem;
import com.alnetix.zhaoyang.model.CommentVO;
import com.alnetix.zhaoyang.model.Keyword;
import com.alnetix.zhaoyang.model.RecommendApp;
import com.alnetix.zhaoyang.model.SearchHeader;
import com.alnetix.zhaoyang.model.SearchItem;
import com.alnetix.zhaoyang.model.Tag;
import com.alnetix.zhaoyang.model.TopicInfoBean;
import com.alnetix.zhaoyang.ui.comment.model.RespCommentSubmit;
import com.alnetix.zhaoyang.ui.timeline.model.AyoTimeline;
import com.alnetix.zhaoyang.ui.top.model.Top;
import com.alnetix.zhaoyang.ui.top.model.TopDetail;

import java.util.List;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.JsonResponseHandler;
import org.torbevo.lang.Lang;

/**
 * 所有与文章相关的请求
 */
public class WorkerArticle {
    /**
     * Page size sent as the count parameter. It is a String because param() takes string values.
     * queryNewsByTag sends 10 instead, and getRecommedApps reuses this value.
     */
    private static final String PAGE_SIZE = "20";

    /**
     * @param cate    栏目ID(传0显示全部)
     * @param startId 起始文章ID(收到的最后一篇文章,第一次可以传0)
     */
    public static void queryNewsByCate(String flag, String startId, String cate, BaseHttpCallback<List<Top>> callback) {
        // Fetches a page of Top items for one channel, moving forward from startId with tord fixed
        // to "up". topicId and tagId are pinned to "0", so only the channel filter applies. Both
        // branches of the cate expression yield cate, so "0" reaches the server unchanged.
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/article/list"). // 大文章列表
                method("get").
                param("startId", startId).
                        param("tord", "up").
                        param("cate", Lang.equals(cate, "0") ? cate : cate).
                        param("topicId", "0").
                        param("count", PAGE_SIZE).
                        param("tagId", "0").
                        go(new JsonResponseHandler<>(Top.class), callback);
    }

    /**
     * 根据推荐算法，得到推荐tops
     */
    public static void queryNewsByRecommend(String flag, int page, BaseHttpCallback<List<Top>> callback) {
        // Recommended Tops are paged by a page number rather than a start id. The int becomes text
        // by string concatenation, so page 2 is sent as "2".
        ZYHttp.getSBRequest().
                flag(flag).
                url("http://api.service.example/daogou/behaviour/recommend").
                method("get").
                param("page", "" + page).
                go(new JsonResponseHandler<>(Top.class), callback);

    }

    /**
     * 获取有关车型的汽车资讯-/v4/article/relatedcararticle
     */
    public static void queryelatedcararticle(String flag, String name, BaseHttpCallback<List<Article>> callback) {
        // Related articles are looked up by name. The other parameters match the list calls:
        // PAGE_SIZE as count and zero topic and tag filters. Results are parsed as Article, not
        // Top.
        ZYHttp.getSBRequest().
                flag(flag).
                url("http://api.service.example/v4/article/relatedcararticle").
                        method("get").
                        param("name", name).
                        param("tord", "up").
                        param("topicId", "0").
                        param("count", PAGE_SIZE).
                        param("tagId", "0").
                        go(new JsonResponseHandler<>(Article.class), callback);
    }

    /**
     * Same list request as queryNewsByCate, but cate is pinned to "0" and topicId carries the
     * caller's value. Only the choice of non-zero filter separates the two methods.
     */
    public static void queryNewsByTopic(String flag, String startId, String topicId, BaseHttpCallback<List<Top>> callback) {
        ZYHttp.getSBRequest().
                flag(flag).
                url("http://api.service.example/daogou/article/list"). // 大文章列表
                method("get").
                param("startId", startId).
                        param("tord", "up").
                        param("cate", "0").
                        param("topicId", topicId).
                        param("count", PAGE_SIZE).
                        param("tagId", "0").
                        go(new JsonResponseHandler<>(Top.class), callback);
    }

    /**
     * Articles of a channel, for the older Article lists (cate is passed as given, 0 included).
     */
    public static void queryNewsByCateNo_0(String flag, String startId, String cate, BaseHttpCallback<List<Article>> callback) {
        // Uses a different list endpoint from queryNewsByCate and parses Article rather than Top.
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/v2/article/list").
                method("get").
                param("startId", startId).
                        param("tord", "up").
                        param("cate", cate).
                        param("topicId", "0").
                        param("count", PAGE_SIZE).
                        param("tagId", "0").
                        go(new JsonResponseHandler<>(Article.class), callback);
    }

    /**
     * Articles carrying the given tags (tag ids joined by commas); no tag asks with -1.
     */
    public static void queryNewsByTag(String flag, String startId, String tagId, BaseHttpCallback<List<Article>> callback) {
        // Empty, "0" and "-1" all become "-1", so callers may pass any of them. For example, "0"
        // is sent as "-1", while "3,7" passes through untouched.
        if (Lang.isEmpty(tagId) || tagId.equals("0") || tagId.equals("-1")) {
            tagId = "-1";
        }
        // Asks for 10 items rather than PAGE_SIZE. cate and topicId are zeroed, so the tag list is
        // the only filter.
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/v2/article/list").
                method("get").
                param("startId", startId).
                        param("tord", "up").
                        param("cate", "0").
                        param("topicId", "0").
                        param("count", "10").
                        param("tagId", tagId).
                        go(new JsonResponseHandler<>(Article.class), callback);
    }

    /**
     * 通过id集合，返回Top列表
     */
    public static void queryNewsIds(String flag, String ids, BaseHttpCallback<List<Top>> callback) {
        // The whole ids string goes out in one parameter as given, and the reply is parsed into a
        // list of Top.
        ZYHttp.getSBRequest().
                flag(flag).
                url("http://api.service.example/v4/article/getArticleByIds").
                method("get").
                param("ids", ids).
                        go(new JsonResponseHandler<>(Top.class), callback);
    }

    /**
     * 通过id集合，返回时间轴列表
     */
    public static void getTimelineByIds(String flag, String ids, BaseHttpCallback<List<AyoTimeline>> callback) {
        // Same id-list pattern as queryNewsIds, but sent to the cards endpoint and parsed into
        // AyoTimeline items.
        ZYHttp.getSBRequest().
                flag(flag).
                url("http://api.service.example/daogou/cards/getCardsByIds").
                method("get").
                param("ids", ids).
                        go(new JsonResponseHandler<>(AyoTimeline.class), callback);
    }

    /**
     * 获取专题信息
     */
    public static void queryTopic(String flag, String topicId, BaseHttpCallback<TopicInfoBean> callback) {
        // The topic id is sent under the parameter name tid, and a single TopicInfoBean comes back
        // rather than a list.
        ZYHttp.getSBRequest().
                flag(flag).
                url("http://api.service.example/v2/topic/info").
                method("get").param("tid", topicId).
                go(new JsonResponseHandler<>(TopicInfoBean.class), callback);
    }

    /**
     * 获取热门搜索词
     */
    public static void getKeywords(String flag, BaseHttpCallback<List<Keyword>> callback) {
        // Sends no parameters besides the flag and parses the reply into a list of Keyword.
        ZYHttp.getSBRequest().
                flag(flag).
                url("http://api.service.example/v2/search/hotword").
                        method("get").
                        go(new JsonResponseHandler<>(Keyword.class), callback);
    }

    /**
     * wd : 相关车内容
     */
    public static void getSu(String flag, String keyword, BaseHttpCallback<String> callback) {
        // The keyword is sent as wd. The reply reaches the callback as a String, which the caller
        // must parse.
        ZYHttp.getSBRequest().
                flag(flag).
                url("http://api.service.example/v4/search/su").
                method("get").
                param("wd", keyword).
                        go(new JsonResponseHandler<>(String.class), callback);
    }

    /**
     * search?keyword=内容 请求方式 GET
     */
    public static void search(String flag, String keyword, BaseHttpCallback<List<Article>> callback) {
        // Keyword search returning Article items. Unlike searchPage, it takes no page number.
        ZYHttp.getSBRequest().
                flag(flag).
                url("http://api.service.example/v4/search/list").
                        method("get").
                        param("keyword", keyword).
                        go(new JsonResponseHandler<>(Article.class), callback);
    }

    /**
     * daogou/search/seriseCheck?keyword=宝马x5 请求方式 GET
     */
    public static void searchCheck(String flag, String keyword, BaseHttpCallback<SearchHeader> callback) {
        // Checks a keyword against the series endpoint and returns one SearchHeader, apart from
        // any result list.
        ZYHttp.getSBRequest().
                flag(flag).
                url("http://api.service.example/daogou/search/seriseCheck").
                        method("get").
                        param("keyword", keyword).
                        go(new JsonResponseHandler<>(SearchHeader.class), callback);
    }

    /**
     * @param keyword 搜索关键字
     * @param page    页码
     */
    public static void searchPage(String flag, String keyword, String page, BaseHttpCallback<SearchItem> callback) {
        // Here the page arrives as a String, while getRelatedInfoByKeyword takes an int. The type
        // is fixed to "0".
        ZYHttp.getSBRequest().
                flag(flag).
                url("http://api.service.example/daogou/search/list").
                        method("get").
                        param("keyword", keyword).
                        param("page", page).
                        param("type", "0").// 0：文章型加视频型
                        go(new JsonResponseHandler<>(SearchItem.class), callback);
    }

    /**
     * 新闻搜索的结果
     *
     * @param type 搜索结果类型
     * @param page 页码
     */
    private static void getRelatedInfoByKeyword(String flag, String keyword, int type, int page, BaseHttpCallback<SearchItem> callback) {
        // Shared by the two public keyword searches, which differ only in the type value. Both
        // ints are turned into text, so type 2 and page 1 are sent as "2" and "1".
        try {
            ZYHttp.getSBRequest().
                    flag(flag).
                    url("http://api.service.example/daogou/search/list").
                            method("get").
                            param("keyword", keyword).
                            param("page", "" + page).
                            param("type", "" + type).
                            go(new JsonResponseHandler<>(SearchItem.class), callback);
        } catch (Exception e) {
            // An exception thrown while building or sending the request is printed here and not
            // rethrown, so callers of the public wrappers never see it.
            e.printStackTrace();
        }
    }

    public static void getRelatedTopsByKeyword(String flag, String keyword, int page, BaseHttpCallback<SearchItem> callback) {
        // Passes type 2 to the shared search. The callback still receives a SearchItem.
        getRelatedInfoByKeyword(flag, keyword, 2, page, callback);
    }

    public static void getRelatedTimelinesByKeyword(String flag, String keyword, int page, BaseHttpCallback<SearchItem> callback) {
        // Passes type 1. This value is the only difference from getRelatedTopsByKeyword.
        getRelatedInfoByKeyword(flag, keyword, 1, page, callback);
    }

    /**
     * Fetches one TopDetail for the given id. The handler's type argument is written out here,
     * where other methods use the diamond.
     */
    public static void getArticleDetail(String flag, String id, BaseHttpCallback<TopDetail> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/article/info"). // 文章的详情
                method("get").param("id", id).
                go(new JsonResponseHandler<TopDetail>(TopDetail.class), callback);
    }

    /**
     * 文章详情，旧的文章页用：整篇文章（Article）
     */
    public static void getArticleInfo(String flag, String id, BaseHttpCallback<Article> callback) {
        // Same id-based detail lookup as getArticleDetail, but from another endpoint and parsed
        // into a whole Article.
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/v3/article/info").
                method("get").param("id", id).
                go(new JsonResponseHandler<>(Article.class), callback);
    }

    /**
     * Comment page with tord fixed to "up" and count fixed to PAGE_SIZE. An empty startId is sent
     * as "0", so the first page needs no start id.
     */
    public static void getCommentListByType(String flag, String aid, String startId, String type, BaseHttpCallback<CommentVO> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/v4/comment/listnew"). // type：评论类型(0为全部评论,1为被赞最多的评论)
                method("get").
                        param("aid", aid).
                        param("startId", Lang.isEmpty(startId) ? "0" : startId).
                        param("tord", "up").
                        param("count", PAGE_SIZE).
                        param("type", type).
                        go(new JsonResponseHandler<>(CommentVO.class), callback);
    }

    /**
     * The older form: the caller gives tord and count too.
     */
    public static void getCommentListByType(String flag, String aid, String startId, String tord, String count, String type, BaseHttpCallback<CommentVO> callback) {
        // Each optional value falls back when empty: startId to "0", tord to "up" and count to
        // PAGE_SIZE. For example, an empty count with tord "down" sends count "20" and tord
        // "down". type gets no default.
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/v4/comment/listnew").
                method("get").
                        param("aid", aid).
                        param("startId", Lang.isEmpty(startId) ? "0" : startId).
                        param("tord", Lang.isEmpty(tord) ? "up" : tord).
                        param("count", Lang.isEmpty(count) ? PAGE_SIZE : count).
                        param("type", type).
                        go(new JsonResponseHandler<>(CommentVO.class), callback);
    }

    /* 获取达人评论（答疑） */
    public static void getCommentListForProfessor(String flag, String aid, String startId, String tord, String count, BaseHttpCallback<CommentVO> callback) {
        // Calls the seven-argument overload with type fixed to "3", so the same empty-value
        // defaults apply.
        getCommentListByType(flag, aid, startId, tord, count, "3", callback);
    }

    /* 获取文章评论列表（包含热门） */
    public static void getHotCommentList(String flag, String aid, BaseHttpCallback<List<ArticleCommentInfo>> callback) {
        // Returns a list of ArticleCommentInfo rather than a paged CommentVO. type is fixed to "1"
        // and no paging parameters are sent.
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/comment/new").//获取热门评论
                method("get").
                        param("aid", aid).//评论所属文章的id
                        param("type", "1").
                        go (new JsonResponseHandler<> (ArticleCommentInfo.class), callback);
    }

    /**
     * Shares its endpoint with getChannels. The only difference is the model class the JSON is
     * parsed into, here Cate.
     */
    public static void getCateList(String flag, BaseHttpCallback<List<Cate>> callback) {
        ZYHttp.getSBRequest().
                flag(flag).url("http://api.service.example/daogou/cate/list").method("get").
                go(new JsonResponseHandler<>(Cate.class), callback);
    }

    /**
     * Same request as getCateList, parsed into ChannelItem instead.
     */
    public static void getChannels(String flag, BaseHttpCallback<List<ChannelItem>> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/cate/list").method("get").
                go(new JsonResponseHandler<>(ChannelItem.class), callback);
    }

    /**
     * Sends a POST with the article id under the parameter name id. The callback receives a
     * Boolean.
     */
    public static void zanArticle(String flag, String aid, BaseHttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/v1/article/zan").method("post").param("id", aid).
                go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    /**
     * Sends a GET keyed by aid. deleteTraceByArticle sends the same key by POST to a removal
     * endpoint.
     */
    public static void traceArticle(String flag, String aid, BaseHttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/v1/trace/byarticle").method("get").param("aid", aid).
                go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    /**
     * 创建评论
     */
    public static void createCommentToType(String flag, String aid, String content, String pid, int type, BaseHttpCallback<RespCommentSubmit> callback) {
        // An empty parent id is sent as "0", so a top-level comment needs no pid. The int type
        // goes out as text; for example, 2 becomes "2".
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/comment/create").method("post").
                param("aid", aid).param("content", content).param("pid", Lang.isEmpty(pid) ? "0" : pid).
                param("type", "" + type).
                go(new JsonResponseHandler<>(RespCommentSubmit.class), callback);
    }

    /**
     * 取消跟踪文章对应的主题
     */
    public static void deleteTraceByArticle(String flag, String aid, BaseHttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/v1/trace/removebyarticle").method("post").param("aid", aid).
                go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    /**
     * 删除我感兴趣的文章
     */
    public static void deleteTracedItem(String flag, String topicId, BaseHttpCallback<Boolean> callback) {
        // The argument is named topicId but is sent under the parameter name id.
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/v1/trace/remove").method("post").param("id", topicId).
                go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    /**
     * Makes no request. It builds a Tag from tid and tname and adds it through TagLocalMgmr. It
     * then calls the callback on the calling thread with success, HttpProblem.OK, no response
     * model and true.
     */
    public static void likeTag(String flag, String tid, String tname, BaseHttpCallback<Boolean> callback) {
        Tag t = new Tag();
        t.is_followed = "0";
        t.tag_id = tid;
        t.tag_name = tname;
        TagLocalMgmr.addTag(t);
        callback.onFinish(true, HttpProblem.OK, null, true);
    }

    /**
     * Builds a Tag with the same fields as likeTag and removes it through TagLocalMgmr. It reports
     * success the same way, again without any request.
     */
    public static void unlikeTag(String flag, String tid, String tname, BaseHttpCallback<Boolean> callback) {
        Tag t = new Tag();
        t.is_followed = "0";
        t.tag_id = tid;
        t.tag_name = tname;
        TagLocalMgmr.removeTag(t);
        callback.onFinish(true, HttpProblem.OK, null, true);
    }

    /**
     * Answers at once from TagLocalMgmr.getTags() without a request, so the callback runs before
     * this method returns.
     */
    public static void queryTags(String flag, BaseHttpCallback<List<Tag>> callback) {
        callback.onFinish(true, HttpProblem.OK, null, TagLocalMgmr.getTags());
    }

    /**
     * os is fixed to "android" and count to PAGE_SIZE. weight is passed through as given.
     */
    public static void getRecommedApps(String flag, String weight, BaseHttpCallback<List<RecommendApp>> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/app/app"). // 获取推荐应用列表
                method("get").
                        param("os", "android").
                        param("count", PAGE_SIZE).
                        param("weight", weight).
                        go(new JsonResponseHandler<>(RecommendApp.class), callback);
    }

    /**
     * Sends a POST for one app id. The reply is parsed into RespAppDownload, whose add field is
     * described on that class.
     */
    public static void getAppPoints(String flag, String id, BaseHttpCallback<RespAppDownload> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/app/addpointsbydownapp").
                        method("post").
                        param("id", id).
                        go(new JsonResponseHandler<>(RespAppDownload.class), callback);
    }

    /**
     * 用户标记喜欢该文章
     */
    public static void markLike(String flag, String topId, BaseHttpCallback<Boolean> callback) {
        // markLike and markDislike are GET requests that differ only in endpoint. Both send the
        // article id as id.
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/behaviour/likeArticle").
                        method("get").
                        param("id", topId).
                        go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    /**
     * 用户标记不喜欢该文章
     */
    public static void markDislike(String flag, String topId, BaseHttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/behaviour/dislikeArticle").
                        method("get").
                        param("id", topId).
                        go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    /**
     * Sends the tag_ids string as given. markTagDislike differs from this method only in endpoint.
     */
    public static void markTagLike(String flag, String tag_ids, BaseHttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/behaviour/likeTag").
                        method("get").
                        param("tag_ids", tag_ids).
                        go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    public static void markTagDislike(String flag, String tag_ids, BaseHttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/behaviour/dislikeTag").
                        method("get").
                        param("tag_ids", tag_ids).
                        go(new JsonResponseHandler<>(Boolean.class), callback);
    }


    /**
     * Pages through one member's Tops by member id and an int page turned into text. As in
     * getRelatedInfoByKeyword, exceptions thrown while sending are printed and not rethrown.
     */
    public static void getArticleListbymemberidById(String flag, String id, int page, BaseHttpCallback<List<Top>> callback) {
        try {
            ZYHttp.getSBRequest().flag(flag).
                    url("http://api.service.example/daogou/article/listbymemberid").
                            method("get").
                            param("memberId", id).param("page", "" + page).
                            go(new JsonResponseHandler<>(Top.class), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same member paging as getArticleListbymemberidById, but from the cards endpoint and parsed
     * into AyoTimeline.
     */
    public static void getCardsListbymemberidById(String flag, String id, int page, BaseHttpCallback<List<AyoTimeline>> callback) {
        try {
            ZYHttp.getSBRequest().flag(flag).
                    url("http://api.service.example/daogou/cards/listbymemberid").
                            method("get").
                            param("memberId", id).param("page", "" + page).
                            go(new JsonResponseHandler<>(AyoTimeline.class), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the int time_used as text; for example, 120 becomes "120". The code sets no unit.
     */
    public static void AddUserElapsedTime(String flag, int time_used, BaseHttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/behaviour/online").
                        method("get").
                        param("time_used", "" + time_used).
                        go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    /**
     * Sends the same kind of time report as AddUserElapsedTime, tied to one item id.
     */
    public static void AddReadTimeused(String flag, String id, int time_used, BaseHttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/behaviour/readTimeused").
                        method("get").
                        param("id", id).
                        param("time_used", "" + time_used).
                        go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    /**
     * click_nums is always "1", so each call reports a single click.
     */
    public static void AddlickUsercenter(String flag, BaseHttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/behaviour/clickUsercenter").
                        method("get").
                        param("click_nums", "1").
                        go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    /**
     * All four values are sent as given, with no defaults for empty input.
     */
    public static void appStart(String flag, String type, String position, String phone_brand, String phone_model, BaseHttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/behaviour/appStart").
                        method("get").
                        param("type", type).
                        param("position", position).
                        param("phone_brand", phone_brand).
                        param("phone_model", phone_model).
                        go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    public static void addCollect(String flag, String aid, BaseHttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/behaviour/artCollect").
                        method("get").
                        param("aid", aid).
                        go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    /**
     * The id is sent under the parameter name hid.
     */
    public static void addClickHd(String flag, String id, BaseHttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/behaviour/clickHd").
                        method("get").
                        param("hid", id).
                        go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    /**
     * type is turned into text, and id is sent as given.
     */
    public static void Addlistening(String flag, int type, String id, BaseHttpCallback<Boolean> callback) {
        ZYHttp.getSBRequest().flag(flag).
                url("http://api.service.example/daogou/tools/listening").
                        method("get").
                        param("type", "" + type).
                        param("id", id).
                        go(new JsonResponseHandler<>(Boolean.class), callback);
    }

    /**
     * Model for the getAppPoints reply, parsed by JsonResponseHandler.
     */
    public static class RespAppDownload {
        /**
         * 1，下载的奖励
         * 0，已经下载过了，没有奖励。
         */
        public int add;
    }

}
