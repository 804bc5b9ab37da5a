package com.alnetix.zhaoyang.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

public class JsonUtil {

	/** The object of the class; the caller's type (as in ZYHttpCallback's HttpCallback<T>). */
	@SuppressWarnings("unchecked")
	public static <T> T getBean(String json, Class<?> clazz) {
		return (T) JSON.parseObject(json, clazz);
	}

	/** A List of objects of the class; the caller's type (a List<X>). */
	@SuppressWarnings("unchecked")
	public static <T> T getBeanList(String json, Class<?> clazz) throws org.json.JSONException {
		try {
			return (T) JSON.parseArray(json, clazz);
		} catch (JSONException e) {
			throw new org.json.JSONException(e.getMessage());
		}
	}
}
