/*
 * Upload response: a numeric code and a result object carrying the uploaded file's url.
 */
package com.alnetix.zhaoyang.model;

public class RespFileUpload {
    public static class Resp{
        public String url;
    }
    public int code;
    public Resp result;


}
