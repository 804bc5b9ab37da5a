/*
 * Static settings stored through Configer under string keys, plus the environment switch that
 * api.host uses to pick a server. Most pairs follow one pattern: a setter writes a key, and a
 * getter reads it back with a default that applies until the first write. Likes, favourites,
 * timeline favourites, liked comments and read articles are kept as comma-joined id strings. Each
 * add appends ",id", and hasId and removeId match whole ids only. The isFirstTo checks clear their
 * flag on the first read.
 */
package com.alnetix.zhaoyang;

import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.torbevo.Configer;
import org.torbevo.lang.Lang;

public class Config {

    public static final int APP_ENV_DEV = 1;
    public static final int APP_ENV_BETA = 2;
    public static final int APP_ENV_RELEASE = 3;

    /**
     * Read by api.host on each call; App.initApp sets it to APP_ENV_RELEASE at startup.
     */
    public static int APP_ENV = APP_ENV_RELEASE;


    /**
     * App.initApp passes this to Ayo.init and copies it into Ayo.debug.
     */
    public static boolean useLog = true;

    public static boolean isReopenMainPage = true;

    /**
     * 保存消息的数目
     */
    public static void saveMsgNumAndTime(int msgNum, String msgTime) {
        // Count and time are stored under separate keys; getMsgNumAndTime falls back to 0 and "0"
        // for each one on its own.
        Configer.getInstance().put("msg_num", msgNum);
        Configer.getInstance().put("msg_time", msgTime);
    }

    /**
     * 获取消息的数目
     */
    public static Pair<Integer, String> getMsgNumAndTime() {
        return new Pair<>(
                Configer.getInstance().get("msg_num", 0),
                Configer.getInstance().get("msg_time", "0")
        );
    }

    /**
     * 保存最近读取（查看）消息的时间
     */
    public static void saveLastReadTime(String time) {
        Configer.getInstance().put("msg_read_time", time);
    }

    public static String getLastReadTime() {
        // Returns "0" until saveLastReadTime has stored a time.
        return Configer.getInstance().get("msg_read_time", "0");
    }


    /**
     * 是否第一次跳转到引导页
     */
    public static void setFirstForGuidePage() {
        // Only ever writes false, so isFirstForGuidePage returns true until this is called once.
        Configer.getInstance().put("firstForGuidePage301", false);
    }

    public static boolean isFirstForGuidePage() {
        return Configer.getInstance().get("firstForGuidePage301", true);
    }

    /**
     * 收藏版本号是否为1
     */
    public static boolean isFavVersion270() {
        // Nothing in this class writes fav_version; this returns true only when the stored value
        // is exactly 1.
        int fav_version = Configer.getInstance().get("fav_version", (int) 0);
        return fav_version == 1;
    }


    /**
     * 添加赞过的文章
     *
     * @param artId
     */
    public static void addTopLike(String artId) {
        String tlikes = Configer.getInstance().get("top-like-aa", "");
        // No duplicate check is made, so adding "7" twice gives ",7,7"; removeId later clears both
        // entries.
        tlikes = tlikes + "," + artId;
        Configer.getInstance().put("top-like-aa", tlikes);
    }


    /**
     * 是否赞过
     *
     * @param artId
     */
    public static boolean isTopLike(String artId) {
        String tlikes = Configer.getInstance().get("top-like-aa", "");
        // Matches whole ids within the comma-joined string.
        return hasId(tlikes, artId);
    }


    public static void deleteTopLike(String articleId) {
        String favs = Configer.getInstance().get("top-like-aa", "");
        // Removes every whole ",id" entry, e.g. ",12,34" with "12" becomes ",34" (",123" stays).
        favs = removeId(favs, articleId);
        Configer.getInstance().put("top-like-aa", favs);
    }


    private static boolean hasId(String list, String id) {
        // The trailing comma lets the last entry match; ",12,34," contains ",34,", while a search
        // for "3" finds no match.
        return (list + ",").contains("," + id + ",");
    }

    private static String removeId(String list, String id) {
        String s = list + ",";
        String t = "," + id + ",";
        // The loop is needed because replace skips overlapping matches: ",7,7," becomes ",7,"
        // after one pass and "," after the second.
        while (s.contains(t)) {
            s = s.replace(t, ",");
        }
        // Drops the comma added above; removing "7" from ",7" goes ",7," then "," and ends as an
        // empty string.
        return s.substring(0, s.length() - 1);
    }

    //fav 收藏的文章，以,分隔

    /**
     * 添加收藏的文章
     *
     * @param artId
     */
    public static void addFav(String artId) {
        String favs = Configer.getInstance().get("fav", "");
        favs = favs + "," + artId;
        Configer.getInstance().put("fav", favs);
    }


    /**
     * 是否收藏了
     *
     * @param artId
     */
    public static boolean isFav(String artId) {
        // The only lookup wrapped in a try; any exception while reading yields false.
        try {
            String favs = Configer.getInstance().get("fav", "");
            return hasId(favs, artId);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获得所有收藏的文章
     */
    public static String getFav() {
        // Returns the raw stored string, which begins with a comma when it is not empty, for
        // example ",12,34".
        return Configer.getInstance().get("fav", "");
    }

    public static void deleteFav(String articleId) {
        String favs = Configer.getInstance().get("fav", "");
        // Removes every whole ",id" entry from the "fav" string.
        favs = removeId(favs, articleId);
        Configer.getInstance().put("fav", favs);
    }


    //------------fav_timeline 轨迹收藏

    /**
     * 添加收藏的文章
     *
     * @param artId
     */
    public static void addFavTimeline(String artId) {
        // Uses its own favTimeline key, so timeline favourites never mix with article favourites
        // under fav.
        String favs = Configer.getInstance().get("favTimeline", "");
        favs = favs + "," + artId;
        Configer.getInstance().put("favTimeline", favs);
    }


    /**
     * 是否收藏了
     *
     * @param artId
     */
    public static boolean isFavTimeline(String artId) {
        String favs = Configer.getInstance().get("favTimeline", "");
        return hasId(favs, artId);
    }

    /**
     * 获得所有收藏的文章
     */
    public static String getFavTimeline() {
        return Configer.getInstance().get("favTimeline", "");
    }


    public static void deleteFavTimeline(String trackId) {
        String favs = Configer.getInstance().get("favTimeline", "");
        favs = removeId(favs, trackId);
        Configer.getInstance().put("favTimeline", favs);
    }


    /**
     * 添加点过赞的评论
     *
     * @param commentId
     */
    public static void addZannedComment(String commentId) {
        // Ids go under fav_comment; this class offers no method that removes entries from that
        // key.
        String favs = Configer.getInstance().get("fav_comment", "");
        favs = favs + "," + commentId;
        Configer.getInstance().put("fav_comment", favs);
    }


    /**
     * 之前是否给他赞过
     *
     * @param commentId
     */
    public static boolean isZannedComment(String commentId) {
        String favs = Configer.getInstance().get("fav_comment", "");
        return hasId(favs, commentId);
    }

    /**
     * 是否是第一次进入主页面
     */
    public static boolean isFirstToMainList() {
        // With debugTeachUI on, this returns true without clearing the flag, so the guide shows
        // every time.
        if(G.debugTeachUI){
            return true;
        }

        // The first call returns true and stores false, so every later call returns false; the
        // same read-then-clear logic repeats for each first_ key below.
        if (Configer.getInstance().get("first_main_list", true)) {
            Configer.getInstance().put("first_main_list", false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是第一次进入评论
     */
    public static boolean isFirstToComment() {
        if(G.debugTeachUI){
            return true;
        }
        if (Configer.getInstance().get("first_comment", true)) {
            Configer.getInstance().put("first_comment", false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是第一次进入详情
     */
    public static boolean isFirstToDetail() {
        if(G.debugTeachUI){
            return true;
        }
        if (Configer.getInstance().get("first_detail", true)) {
            Configer.getInstance().put("first_detail", false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是第一次进入点赞轨迹
     */
    public static boolean isFirstToHotTrace() {
        if(G.debugTeachUI){
            return true;
        }
        if (Configer.getInstance().get("first_trace", true)) {
            Configer.getInstance().put("first_trace", false);
            return true;
        } else {
            return false;
        }
    }

    //---------------关于push
    /**
     * 是否开启了推送
     */
    public static boolean isPushOn() {
        // Defaults to true, so push counts as on until disablePush is called.
        return Configer.getInstance().get("use_push", true);
    }

    public static void disablePush() {
        Configer.getInstance().put("use_push", false);
    }

    public static void enablePush() {
        Configer.getInstance().put("use_push", true);
    }


    public static void addArticleRead(String articleId) {
        // Unlike the other add methods, this checks isRead first, so an id is never stored twice.
        if (!isRead(articleId)) {
            String favs = Configer.getInstance().get("readAlready", "");
            favs = favs + "," + articleId;
            Configer.getInstance().put("readAlready", favs);
        }
    }


    public static boolean isRead(String artId) {
        String already = Configer.getInstance().get("readAlready", "");
        return hasId(already, artId);
    }


    public static void saveAdOfWelcome(String imgUrl) {
        Configer.getInstance().put("ad_wel", imgUrl);
    }

    public static String getAdOfWelcom() {
        String res = Configer.getInstance().get("ad_wel", "");
        // Falls back to a fixed image URL when nothing was saved or the saved value is empty.
        if (Lang.isEmpty(res)) {
            res = "http://h.hiphotos.baidu.com/image/h%3D200/sign=2551906d372ac65c78056173cbf3b21d/2cf5e0fe9925bc3143b64d955cdf8db1ca1370d7.jpg";
        }
        return res;
    }


    /**
     * 今天的日期，格式yyyy-MM-dd
     */
    public static String getToday_yyyy_MM_dd() {
        Date d = new Date();
        // A new formatter is made on each call and uses the device's default time zone, so today
        // means the local date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d);
    }

    public static void saveSigninTime() {
        // Prefixing the key with the current user's sid keeps a separate sign-in date for each
        // account.
        Configer.getInstance().put(UserInfo.currentUser().sid + "last_sign_in", getToday_yyyy_MM_dd());
    }

    public static boolean isSignedToday() {
        String today = getToday_yyyy_MM_dd();
        // The default "1999-01-01" never equals today's date, so a user with no saved date counts
        // as not signed in today.
        String lastSignDay = Configer.getInstance().get(UserInfo.currentUser().sid + "last_sign_in", "1999-01-01");
        if (today.equals(lastSignDay)) {
            return true;
        } else {
            return false;
        }
    }

    public static void saveDeviceId(String deviceId) {
        Configer.getInstance().put("deviceId", deviceId);
    }

    public static String getDeviceId() {
        return Configer.getInstance().get("deviceId", "");
    }

    public static void saveLoginStatus(boolean isLogin) {
        Configer.getInstance().put("is_login_when_leave_main_activity", isLogin);
    }

    public static boolean getLoginStatus() {
        return Configer.getInstance().get("is_login_when_leave_main_activity", false);
    }


    public static void setGuideGuide_search() {
        // Each guide flag defaults to true and its setter only writes false, so each guide counts
        // as pending until marked once.
        Configer.getInstance().put("GuideGuide_search", false);
    }

    public static boolean isGuideGuide_search() {
        return Configer.getInstance().get("GuideGuide_search", true);
    }

    public static void setGuideGuide_Preheat() {
        Configer.getInstance().put("GuideGuide_Preheat", false);
    }

    public static boolean isGuideGuide_Preheat() {
        return Configer.getInstance().get("GuideGuide_Preheat", true);
    }

    public static void setGuideGuide_Submit() {
        Configer.getInstance().put("GuideGuide_Submit", false);
    }

    public static boolean isGuideGuide_Submit() {
        return Configer.getInstance().get("GuideGuide_Submit", true);
    }


    public static String getPhotoPath() {
        return Configer.getInstance().get("ptototo", "");
    }

    public static void savePhotoPath(String path) {
        Configer.getInstance().put("ptototo", path);
    }


    public static class timeline {
        public static final int MAX_IMAGE_MB = 10;//最多10M


    }

    /**
     * server api
     */
    public static class api {
        public static final String HOST_DEV = "http://api.dev.example/";//这是测试服务器
        public static final String HOST_BETA = "http://api.beta.example/";//这是服务端测试服务器（beta）
        public static final String HOST_RELEASE = "http://api.release.example/";


        /**
         * An APP_ENV value outside the three constants, such as 0, also falls back to
         * HOST_RELEASE.
         */
        public static String host() {
            if (Config.APP_ENV == Config.APP_ENV_DEV) {
                return HOST_DEV;
            } else if (Config.APP_ENV == Config.APP_ENV_BETA) {
                return HOST_BETA;
            } else if (Config.APP_ENV == Config.APP_ENV_RELEASE) {
                return HOST_RELEASE;
            }
            return HOST_RELEASE;
        }
    }
}
