/*
 * Reply to a submitted comment, carrying the new id, the member name and any points awarded.
 */
package com.alnetix.zhaoyang.bean;

import java.io.Serializable;

/** 
 * Submit comment bean.
 * */
public class CommentSubmitResponse implements Serializable{
	public String id;
	public String member_name;
	public Bonus points;//加积分
}
