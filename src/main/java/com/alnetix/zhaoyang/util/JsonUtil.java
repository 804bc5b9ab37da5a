package com.alnetix.zhaoyang.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.List;

public class JsonUtil {

	public static <T> T getBean(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	public static <T> List<T> getBeanList(String json, Class<T> clazz) throws org.json.JSONException {
		try {
			return JSON.parseArray(json, clazz);
		} catch (JSONException e) {
			throw new org.json.JSONException(e.getMessage());
		}
	}
}
