/*
 * Global holder for app-wide constants and mutable static flags: comment limits, playback modes,
 * share and channel switches, the main page class, unread count and the quiz category palette.
 * Other classes read and write these fields directly, and nothing here saves them across restarts.
 */
package com.alnetix.zhaoyang;

import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.MainListActivity;

public class  G {

    //最少的评论字数
    public static final int MIN_COMMENT_SIZE = 5;
    /**
     * The toast text repeats the number 5 by hand, so it must change whenever MIN_COMMENT_SIZE
     * changes.
     */
    public static final String MIN_COMMENT_SIZE_TOAST = " 评论字数不得少于5个字";

    public static final boolean playNotInList = false;
    public static final boolean playInListWithFullScreen = false;
    public static final boolean playInListWithoutFullScreen = true;

    public static String WX_APPKEY = "YOUR_WX_APPKEY";
    public static boolean useShareSDK = true;//普通分享
    public static boolean useFragmentStatistics = false;
    public static boolean activateTestAllKindsOfJifenAlert = false;//所有积分的提示文案，正式用为false
    public static boolean useQQShare = false;

    /**
     * When true, every Config.isFirstTo check returns true without clearing its stored flag.
     */
    public static boolean debugTeachUI = false;

    public static boolean showTagInChannelManagement = true;

    /**
     * App.initApp sets this to false when the UMENG_CHANNEL metadata is "anzhi".
     */
    public static boolean useAppRecommnet = true;//默认所有渠道是开了推荐的

    public static boolean forHuawei = false;
    public static boolean forBaidu = false;
    public static boolean forYYB = false;//应用宝
    public static boolean forXiaomi = false;//小米
    public static boolean for360 = false;
    public static boolean for361 = false;
    public static boolean forLianxiang = false;
    public static boolean pp = false;
    public static boolean forSouGou = false;



    /**
     * Holds a Class so the main page can be chosen at run time; it defaults to MainListActivity.
     */
    public static Class<?> mainPageClass = MainListActivity.class;
    public static boolean playEffect = true;
    public static boolean testSignin = false;
    /**
     * Starts at 0 on each process start because it is a plain static field.
     */
    public static int unread_message_num = 0;
    public static boolean isStartEnter = true;
    public static boolean isTopicPage = false;
    public static boolean isEnterTopicPage = true;

    /**
     * Both QA_CATEGORY_BG and QA_CATEGORY_TEXT_COLOR hold six entries, so the same index selects a
     * matching background and text colour.
     */
    public static int[] QA_CATEGORY_BG = {R.drawable.sel_category_bg_1, R.drawable.sel_category_bg_2, R.drawable.sel_category_bg_3,
            R.drawable.sel_category_bg_4, R.drawable.sel_category_bg_5, R.drawable.sel_category_bg_6};

    public static String[] QA_CATEGORY_TEXT_COLOR = {"#538ac7", "#2ab999", "#ff6975", "#a6937c", "#f3cd35", "#8f82bc"};


    //GPS定位
    public static String mGPS = "";


    final public static class Effect{
        //文章列表中是否关掉banner广告
        public static final boolean closeAdBannerInArticleList = true;
    }
}
