/*
 * Points award result, where add and total default to 0, code to 2 and message to empty.
 */
package com.alnetix.zhaoyang.bean;

import java.io.Serializable;

/** 抽奖赠送cp */
public class Bonus implements Serializable {
	public int add, total, code = 2;
	public String message = "";
}
