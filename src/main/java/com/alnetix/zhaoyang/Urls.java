/*
 * Holds the server endpoint addresses as string constants, each formed by joining a path to one of
 * two base constants, plus one push alias and one method that builds an address at run time. Every
 * field is static final and built only from literals and other constants, so each is a
 * compile-time constant that the compiler copies into calling classes; a change here reaches those
 * callers only once they are recompiled. Javadoc banners group the constants by feature:
 * questions, timeline, login, tags, home page, points, personal centre, encyclopedia, ads and
 * statistics.
 */
package com.alnetix.zhaoyang;

public class Urls {
	/**
	 * 提问板块*********************************************************************************************************
	 */
	
	public static final String DOMAIN = "http://api.app-server.example/";

	/**
	 * Second base, used by the daogou and m/spider paths and by a few v2 and v4 paths. It holds
	 * the same text as DOMAIN, so today both groups reach the same host, and pointing one base
	 * elsewhere moves only the constants built on it. Both end in a slash, so most paths here are
	 * written without a leading one.
	 */
	public static final String DOMAIN2 = "http://api.app-server.example/";
	 /**
     * 获取提问问答广场提问问题的列表
     */
    public static final String GET_QA_ALL = DOMAIN + "v3/questionsAnswers/qlist2_2_1";
    /***
     * 获取问答广场分类列表
     */
    public static final String GET_QA_CATEGORY = DOMAIN + "v3/questions/qclassify";
    /**
     * 获取我的提问列表
     */
    public static final String GET_QA_MINE = DOMAIN + "v3/questionsAnswers/myqlist2_2_1";
    /**
     * 提问详情回复列表
     */
    public static final String GET_ANSWERS_QLIST = DOMAIN + "v3/questionsAnswers/qlist";
    /**
     * 获取提问详情加图列表
     */
    public static final String GET_ANSWERS_DETAIL_IMG_LIST = DOMAIN + "v3/questionsAnswers/view2_2_1";
    /**
     * Variant of the image-list address above on the same base, but under questions instead of
     * questionsAnswers and without the 2_2_1 suffix; both stay defined, so each caller picks one.
     */
    public static final String GET_ANSWERS_DETAIL_IMG_LIST_V3 = DOMAIN + "v3/questions/view";
    /**
     * 提问详情页
     */
    public static final String GET_ANSWERS_DETAIL = DOMAIN + "v3/questionsAnswers/detail2_2_1";
    /**
     * Paired with GET_ANSWERS_DETAIL the same way the image-list variant above pairs with its
     * address: the questions path with no version suffix.
     */
    public static final String GET_ANSWERS_DETAIL_V3 = DOMAIN + "v3/questions/detail";

	/**
	 * 发表意见反馈
	 */
	public static final String FEEDBACK = DOMAIN + "v1/feedback/create2_4_0";
	
	
	/**
	 * 时间线板块**********************************************************************************************************
	 */
	/**
	 * 时间线列表
	 */
	public static final String TIMELINE_LIST = DOMAIN2 + "daogou/cards/list";
	
	/**
	 * 获取来源于我子关注文章时间线列表
	 */
	public static final String timeline_list_ids = DOMAIN2 + "daogou/cards/getCardsByIds";
	
	
	/**
	 * 时间线--我的时间线列表
	 */
	public static final String timeline_list_mine = DOMAIN2 + "daogou/cards/MyList";

	
	/**
	 * 问答广场板块********************************************************************************************************
	 */
    
    
    /**
     * 提问--我的提问
     */
    public static final String GET_MYQLIST = DOMAIN + "v3/questions/myqlist";
    /**
     * 根据分类获取列表
     */
    public static final String QA_BY_CATEGORY = DOMAIN + "v3/questions/qlistbycid";

    /**
     * 关键字搜索列表
     */
    public static final String QA_BY_KEYWORDS = DOMAIN + "v3/questions/search";
    /**
   	 * 搜索--热门
   	 */
    public static final String GET_HOT_WORDS = DOMAIN2 + "v2/search/hotword";
	
	/**
	 * 登录
	 */
	public static final String LOGIN = DOMAIN + "/daogou/user/login";
	/**
	 * 注册第一步
	 */
	public static final String REGISTER = DOMAIN + "v1/user/register";
	/**
	 * 注销
	 */
	public static final String LOGOUT = DOMAIN + "v1/user/logout";
	/**
	 * 修改用户信息
	 */
	public static final String USER_INFO_UPDATE = DOMAIN + "v1/user/update";
	
	/**
	 * Version 2 of the profile update, kept beside the v1 USER_INFO_UPDATE; both resolve on DOMAIN
	 * and differ only in the version segment of the path.
	 */
	public static final String USER_INFO_UPDATE_v2 = DOMAIN + "v2/user/update";
	/**
	 * 重置密码
	 */
	public static final String RESET_PASSWORD = DOMAIN + "v2/user/resetpwd";
	/**
	 *	 通过验证码重置密码
	 */
	public static final String RESET_PASSWORD_BY_CODE = DOMAIN + "v1/user/resetpwdbycode";
	/**
	 * 获取验证码
	 */
	public static final String GET_VERY_CODE = DOMAIN + "v1/user/getcode";
	/**
	 * 获取验证码，用户注册
	 */
	public static final String GET_VERY_CODE_FOR_REGIST = DOMAIN + "v1/user/resetpwdbycode";
	
	/**
	 * 忘记密码-----重置密码
	 */
	public static final String RESET_PASSWORD_FOR_FORGET = DOMAIN + "v1/user/resetpwdbycode";
	
	/****登录相关的结束****/
	/**
	 * 标签板块***********************************************************************************************************************
	 */
	/**
	 * 获取标签路由
	 */
	public static final String TOPIC_INFO = DOMAIN + "v2/topic/info";
	/**
	 * 分类列表和标签列表
	 */
	public static final String MY_TAG_LIST = DOMAIN + "v2/tag/list";
	/**
	 * 收藏标签，取消标签
	 */
	public static final String TAG_ADD_OR_DELETE = DOMAIN + "v2/tag/collect";
	/**
	 * 首页板块****************************************************************************************************************
	 */
	/**
	 * 登录后点赞数量
	 */
	public static final String ZAN_ARTICLE = DOMAIN + "v1/article/zan";
	
	/**
	 * 热门文章
	 */
	public static final String ARTICLE_HOT = DOMAIN + "v1/article/hot";
	/**
	 * 文章列表
	 */
	public static final String GET_ARTICLE_LIST = DOMAIN + "v4/article/list";
	/**
	 * 首页文章列表
	 */
	public static final String GET_ARTICLE_LIST_HOME = DOMAIN + "v4/channel/home";
	
	/**
	 * 首页搜索
	 */
	public static final String GET_SU = DOMAIN + "v4/search/su";
	
	/**
	 * 购物圈们热文
	 */
	public static final String toplist = DOMAIN2 + "daogou/article/list";

	/**
	 * 文章详情
	 */
	public static final String GET_ARTICLE_INFO = DOMAIN2 + "daogou/article/info";
	/**
	 * 评论列表
	 */
	public static final String GET_COMMENT_LIST = DOMAIN + "v4/comment/listnew";
	

	
	//关注的时间线文章
	public static final String GET_ARTICLELISTBYMENBERID = DOMAIN2 + "daogou/article/listbymemberid";
	/**
	 * 发表评论
	 */
	public static final String CREATE_COMMENT_V3 = DOMAIN + "v3/comment/create2_3_0";
	/**
	 * Comment creation on the commentActivity path, separate from CREATE_COMMENT_V3 above, which
	 * posts to the v3 comment path; the constants with the FOR_PLAY suffix form this
	 * commentActivity group.
	 */
	public static final String CREATE_COMMENT_FOR_PLAY = DOMAIN + "v3/commentActivity/create";
	/**
	 * Built on DOMAIN2 under daogou, unlike the v3 comment constants beside it, so it follows
	 * DOMAIN2 if the two bases are ever set to different hosts.
	 */
	public static final String COMMENT_HOT_V3= DOMAIN2 + "daogou/comment/new";
	
	/**
	 * 点赞文章评论
	 */
	public static final String ZAN_COMMENT = DOMAIN + "v1/comment/zan";
	/**
	 * Likes on the commentActivity path, the FOR_PLAY counterpart of ZAN_COMMENT, which uses the
	 * v1 comment path.
	 */
	public static final String ZAN_COMMENT_FOR_PLAY = DOMAIN + "v3/commentActivity/zan";
	
	/**
	 * 发表评论
	 */
	public static final String COMMENT_CREATE = DOMAIN2 + "daogou/comment/create";
	
	/**
	 * 积分板块**************************************************************************
	 */
	public static final String SIGN_INFO = DOMAIN + "v3/points/signPreview";
	/**
	 * 签到送积分
	 */
	public static final String BONUS_SIGN_IN = DOMAIN + "v3/points/signin";
	/**
	 * 分享送积分积分
	 */
	public static final String BONUS_SHARE = DOMAIN + "v3/points/sharegetp";
        /**
	 * 积分兑换说明
	 */
	public static final String JIFEN_HELP = DOMAIN + "v3/pexchange/rule";
	
	
	
	/**
	 * 我的板块*************************************************************************************
	 */
	
	/**
	 * 我的评论
	 */
	public static final String GET_MY_COMMENT = DOMAIN + "v4/remind/clistn";
	
	/**
	 * 消息列表
	 */
	public static final String GET_MY_MESSAGE = DOMAIN + "v4/remind/list";
	/**
	 * 标记已读
	 */
	public static final String MARK_READ = DOMAIN + "v1/remind/read";
	/**
	 * 清空评论
	 */
	public static final String CLEAR_COMMENT = DOMAIN + "v2/remind/delallc";
	/**
	 * 删除评论
	 */
	public static final String DELETE_COMMENT = DOMAIN + "v2/remind/delc";
	
	
	/**
	 * 清空消息
	 */
	public static final String CLEAR_MSG = DOMAIN + "v2/message/clear";
	
	/**
	 * 删除消息
	 */
	public static final String DELETE_MSG = DOMAIN + "v2/remind/delopt";
	
	/**
	 * 点赞卡片
	 */
	public static final String ZAN_CARD = DOMAIN2 + "daogou/zan/zan";
		/**
	 * 根据id获取文章
	 */
	public static final String GET_ARTICLE_LIST_BY_IDS = DOMAIN + "v4/article/getArticleByIds";
		/**
	 * 制造足迹
	 */
	public static final String TRACE_ARTICLE = DOMAIN + "v1/trace/byarticle";
	
	/**
	 * 删除足迹
	 */
	public static final String REMOVE_TRACE = DOMAIN + "v1/trace/remove";
	
	/**
	 * 按文章删除足迹
	 */
	public static final String REMOVE_TRACE_BY_ARTICLE = DOMAIN + "v1/trace/removebyarticle";
	
	/**
	 * 判断所选品牌是否被关注
	 */
	public static final String get_user_status = DOMAIN2 + "daogou/user/status";
	/**
	 *田里程相关接口
	 */
	public static final String timeline_create = DOMAIN2 + "daogou/cards/create";
	
	/**
	 * 删除问答一条实现
	 */
	public static final String DEL_MYQA = DOMAIN + "v3/questions/delone";
	
	
	/**
	 * 上传图片接口
	 */
	public static final String UPLOAD_IMG = DOMAIN + "v3/questions/upimg";
	/**
	 * 取七牛token
	 */
	public static final String QINIU_TOKEN = DOMAIN2 + "daogou/user/qiniuinfo";
	
	
	/**
	 * 足迹列表
	 */
	public static final String GET_TRACE_LIST = DOMAIN + "v1/trace/list";

	/**
	 * 百科功能
	 */
	/**
	 * 查找app
	 */
	public static final String GET_APPS_1 = DOMAIN2 +"daogou/app/app";
	/**
	 * 获取品牌列表
	 */
	public static final String GET_CAR_BRAND = DOMAIN2 + "m/spider/brandp/";
	/**
	 * 获取车系列表
	 */
	public static final String GET_CAR_SERIES = DOMAIN2 + "m/spider/pserisel/";
	/**
	 * 获取车型列表
	 */
	public static final String GET_CAR_TYPES = DOMAIN2 + "m/spider/carm/";
	/**
	 * 获取车型详情
	 */
	public static final String GET_CAR_DETAILS = DOMAIN2 + "m/spider/carconfig/";
	/**
	 * 获取汽车比对车型
	 */
	public static final String GET_CAR_CONTRAST = DOMAIN2 + "m/spider/contrast";
	/**
	 * 获取汽车计算
	 */
	public static final String car_math = DOMAIN2 + "m/spider/carCalculator";
	/**
	 * 获取汽车广告
	 */
	public static final String GET_CAR_CARBANNER = DOMAIN2 + "daogou/ad/carbanner";
	
	/**
	 * 获取汽车首页
	 */
	public static final String GET_CarHome = DOMAIN2 + "m/spider/carhome";
	
	/**
	 * 第三方广告
	 */
	//欢迎页广告
	public static final String AD_WELCOM = DOMAIN2+"daogou/ad/launch";
	
	
	//首页广告banner
	public static final String AD_BANNER_MAIN =DOMAIN2+"daogou/ad/focus";
	
	//广告页面信息
	public static final String AD_PAGE_INFO = DOMAIN2+"daogou/ad/banner";
			
	/**
	 * 焦点广告页触发关注
	 */
    public static final String AD_focusStatus = DOMAIN2+"daogou/tools/focusStatus";
    
    /**
     * 广告弹窗
     */
    public static final String GET_AD_POP = DOMAIN2+"daogou/ad/Popup";
    
    /**
     * 获取广告监测列表
     */
    public static final String AD_listening = DOMAIN2+"daogou/tools/listening";

	/**
	 *获取关注的汽车品牌
	 */
	public static final String GET_MYFOCUSCAR=DOMAIN2+"daogou/user/MyFocusCar_1";
	
	/**
	 * 获取时间线文章全文搜索文章
	 */
	public static final String ARTICLES_BY_KEYWORDS = DOMAIN2+"v4/search/list";
	
	/**
	 * 获取时间线根据文章分类搜索文章
	 */
	public static final String ARTICLES_BY_ALIST = DOMAIN2+"daogou/search/list";
	
	//获取tags，判断是否过滤
	public static final String ARTICLES_SERISECHECK = DOMAIN2+"daogou/search/seriseCheck";
	
	/**
	 *获取相关汽车文章 
	 */
	public static final String GET_RELATEDCARARTICLE = DOMAIN + "v4/article/relatedcararticle";
	    
/**
 * 获取下一节课程*/
	
	public static final String GET_NEXT_LESSON = DOMAIN + "v3/questionsAnswers/ifhaveqdoing";
	
	/**
	 * 设置个人背景
	 */
	public static final String SET_BACKGROUND = DOMAIN2 + "daogou/user/setbackground";
	
	/**
	 * 获取用背景列表
	 */
	public static final String GET_BackgroundImgs = DOMAIN2 + "daogou/user/getbackgroundimgs";
	
	
	
	
	
	/*********************************************************************************************/
	/**
	 * 获取cate信息
	 */
	public static final String GET_CATE_LIST = DOMAIN2 + "daogou/cate/list";
	
	
	/**
	 *获取关注的文章  
	 */
	public static final String GET_CARDSLISTBYMENBERID = DOMAIN2 + "daogou/cards/listbymemberid";
	
	
	/**
	 * 获取个人信息 
	 */
	public static final String get_user_showuserinfobymemberid = DOMAIN2 +"daogou/user/showuserinfobymemberid";
	
	/**
	 * 播放信息
	 */
	public static final String PLAY_GET_LIST = DOMAIN2 +"daogou/hd/list";
	
	/**
	 * 分享完成
	 */
     public static final String BONUS_SHAREComplete = DOMAIN2 + "daogou/behaviour/shareComplate";
     
     /**
 	 * 举报
 	 */
 	public static final String REPORT = DOMAIN2 + "daogou/report/send";
 	
 	/**
 	 * 数据统计
 	 */
 	public static final String online = DOMAIN2 + "daogou/behaviour/online";
 	/**
 	 * The reporting addresses from here to clickHd sit under the same daogou/behaviour path on
 	 * DOMAIN2 as online above and differ only in their last segment, which in each case matches
 	 * the constant's name except collect.
 	 */
 	public static final String appStart = DOMAIN2 + "daogou/behaviour/appStart";
 	public static final String collect = DOMAIN2 + "daogou/behaviour/artCollect";
 	public static final String readTimeused = DOMAIN2 + "daogou/behaviour/readTimeused";
 	public static final String clickUsercenter = DOMAIN2 + "daogou/behaviour/clickUsercenter";
 	public static final String clickHd = DOMAIN2 + "daogou/behaviour/clickHd";
 	/**
 	 * 获取积分
 	 */
 	public static final String GET_POINTS_BY_MEMID = DOMAIN + "v2/points/getpointsbymemberid";
 	/**
 	 * 获取积分详情
 	 */
 	 
 	public static final String SHOPPING_HISTROY = DOMAIN +"/v2/points/mypointsc2/";
 	/**
 	 * 获取积分商品
 	 */
 	public static final String SHOPPING_GOODS = DOMAIN +"v2/points/shop2/";
 	/**个人
 	 * 获取积分和是否签到
 	 */
 	public static final String IS_SIGNGN_IN = DOMAIN +"v2/points/issign/";
 	/**
	 * 推荐文章
	 */
	public static final String top_recommend_list_ids = DOMAIN2 + "daogou/behaviour/recommend";
	
	/**
	 * 激光推送
	 */
	//JPush动态设置别名使用
	public static final String JPUSH_ALIAS= "alias_prod";
	/**
	 * Builds the points exchange detail address by appending infoId as the id query value exactly
	 * as given, with no encoding: "42" yields DOMAIN followed by v3/pexchange/infoview?id=42, and
	 * a null id is appended as the text null by Java string concatenation. The joining runs inside
	 * this class, so callers see a changed DOMAIN once this class alone is recompiled.
	 */
	public static String getJifenDetailUrl(String infoId){
		return DOMAIN + "v3/pexchange/infoview?id="+infoId;
	}
}
