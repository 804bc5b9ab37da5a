/*
 * Constant interface for shared preference and extra keys, gender codes, notification icon ids,
 * activity request and result codes, and header heights. The icon ids come from two different
 * generated R classes.
 */
package com.alnetix.zhaoyang;

import cn.sharesdk.demo.R;

public interface C {
    String FIRST_USE_KEY = "app_first_use";//是否第一次使用当前版本

    int FIRST_USE_VALUE = 1;//第一次使用当前版本
    String DB_NAME = "ZhaoYangDB";//数据库名称

    String USER = "user";

    String AREA = "area";// 地区
    String SEX_TYPE = "sexType";// 性别

    String MAN = "2";
    String FEMALE = "3";
    String PROFESSOR = "professor";


    //app自身的服务
    String ACTION = "com.llkj.fastorder.util.MyService";
    //消息提醒
    int UN_READ_MESSAGE_ID = com.alnetix.zhaoyang.modify.R.drawable.logo120;
    int COMMENT_ID = R.drawable.ic_launcher;

    int ZAN = 0;
    int TRACE = 1;

    String ZAN_OR_TRACE = "ZanOrTrace";

    int MAX_QA_LENGTH = 50;
    /**
     * The three request codes are consecutive (422, 423, 424), so a result handler can tell album,
     * camera and crop results apart.
     */
    int REQUEST_CODE_ALBUM = 0x1a6;
    int REQUEST_CODE_CAMERA = 0x1a7;
    int REQUEST_CODE_CROP = 0x1a8;
    //跳转到栏目选择器
    int CHANNEL_REQ = 2522;
    int CHANNEL_RESULT_OK = 201;

    String ARTICLE = "article";
    String ARTICLE_LIST = "article_list";

    int HOTSPOT_ARTICEL = 1;
    int HOTSPOT_MESSAGE = 0;
    String HOTSPOT_TYPE = "message_or_article";

    //头部高度
    int headerheightForModeResting = 132 - 28;
    int headerHeightForModeCounting = 192 - 28;
    int headerHeightForModeRunning = 372 - 28;
}
