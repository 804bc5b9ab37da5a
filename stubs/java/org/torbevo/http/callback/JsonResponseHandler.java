// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.http.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.Feature;

import org.torbevo.http.HttpProblem;

/**
 * Reads a JSON reply: the body is read into the envelope class; when the envelope says success,
 * its data part becomes the callback's data:
 * <ul>
 * <li>String: the data as text (a JSON string's value, or the JSON text of an object or array)</li>
 * <li>Boolean: true (the success itself is the answer)</li>
 * <li>any other class T: a JSON array gives a List&lt;T&gt;, anything else a T (null for null or "")</li>
 * </ul>
 * Envelope refusing the request: DATA_ERROR with the envelope. A body that is not an envelope:
 * SERVER_ERROR. Data that does not fit T: DATA_ERROR.
 */
public class JsonResponseHandler<T> extends ResponseHandler {

    private final Class<T> clazz;

    public JsonResponseHandler(Class<T> clazz) {
        this.clazz = clazz;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void handle(String body, Class<? extends ResponseModel> modelClass, BaseHttpCallback callback) {
        ResponseModel resp = null;
        try {
            resp = JSON.parseObject(body, modelClass, Feature.OrderedField);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (resp == null) {
            callback.onFinish(false, HttpProblem.SERVER_ERROR, new ProblemResponse("服务器返回的数据无法解析"), null);
            return;
        }
        if (!resp.isSuccess()) {
            callback.onFinish(false, HttpProblem.DATA_ERROR, resp, null);
            return;
        }
        Object data;
        try {
            data = convert(resp.getResult());
        } catch (RuntimeException e) {
            e.printStackTrace();
            callback.onFinish(false, HttpProblem.DATA_ERROR, new ProblemResponse("数据格式错误"), null);
            return;
        }
        callback.onFinish(true, HttpProblem.OK, resp, data);
    }

    private Object convert(Object result) {
        if (clazz == String.class) {
            if (result == null || result instanceof String) {
                return result;
            }
            return JSON.toJSONString(result);
        }
        if (clazz == Boolean.class) {
            return Boolean.TRUE;
        }
        if (result == null || "".equals(result)) {
            return null;
        }
        String text = JSON.toJSONString(result);
        if (result instanceof JSONArray) {
            return JSON.parseArray(text, clazz);
        }
        return JSON.parseObject(text, clazz);
    }
}
