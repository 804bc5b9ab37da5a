/*
 * Parses a JSON array into a list of clazz objects with fastjson.
 */
package com.alnetix.zhaoyang.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtilsUseFast {

	public static <T> List<T> getBeanList(String json, Class<T> clazz) {
		return JSON.parseArray(json, clazz);
	}
}
