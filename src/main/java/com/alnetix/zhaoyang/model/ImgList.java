/*
 * Image in a Q&A answer comment: original url, scaled copies, share info.
 */
package com.alnetix.zhaoyang.model;

/**
 * 回答答疑的评论中使用
 */
public class ImgList {
    public String url;//原图地址
    public String[] imgArr;//缩放之后的图片

    public ShareInfoForQA share;
}
