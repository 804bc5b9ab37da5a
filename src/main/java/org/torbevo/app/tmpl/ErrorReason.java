package org.torbevo.app.tmpl;

/**
 * Error codes are plain ints from 1 to 3; compare against these constants.
 */
public class ErrorReason {
    /** 网络请求接口统一错误码 ： 本地网络错误*/
    public static final int LOCAL = 1;
    /** 网络请求接口统一错误码 ： 服务器返回错误数据**/
    public static final int SERVER = 2;
    /** 网络请求接口统一错误码 ： 离线模式*/
    public static final int OFFLINE = 3;
}
