// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.lang;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** JSON mapping on fastjson. */
public class JsonUtils {

    public static <T> T getBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> getBeanList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static String toJson(Object o) {
        return JSON.toJSONString(o);
    }
}
