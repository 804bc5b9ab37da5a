/*
 * Turns the raw text of a finished request into HttpCallback events. It parses the JSON envelope,
 * treats code 0 as success and takes the first key other than code and message as the payload. The
 * payload is delivered as a String, a bean, a bean list, a Boolean or null, depending on clazz.
 * Nonzero codes, malformed payloads and exceptions go to onFail, and transport failures go to
 * onConnectWrong.
 */
package com.alnetix.zhaoyang.net;

import com.alnetix.zhaoyang.util.JsonUtil;
import com.sb.framework.http.HttpCallback;
import com.sb.framework.http.SBRequest;
import com.sb.framework.rubbish.SBObjectCache;
import com.sb.framework.utils.SBLog;

import java.util.Iterator;

import org.json.JSONObject;

public class ZYHttpCallback<T> implements SBRequest.NetAccessListener{
	
	protected HttpCallback<T> callback;
	/**
	 * Target type of the payload: String.class and Boolean.class are handled specially, and any
	 * other class is mapped through JsonUtil.
	 */
	protected Class<?> clazz;
	public ZYHttpCallback(HttpCallback<T> callback, Class<?> clazz){
		this.callback = callback;
		this.clazz = clazz;
	}
	@Override
	public void onNetOff() {
		if(callback != null)
			callback.onOffline();
	}

	@SuppressWarnings({ "unchecked", "unused" })
	@Override
	public void onRequestFinished(boolean statusOK, String result,
			String debugInfo, String msg) {
		SBLog.debug("\n\n----"+msg+"----\n" + result +"\n\n");
		if(callback != null){
			if(statusOK){
				try{
					JSONObject jo = new JSONObject(result);
					// A body with no code key calls no callback method at all.
					if(jo.has("code")){
						int code = jo.getInt("code");
						if(code == 0){
							String keyResult = "";
							// Example: {"code":0,"message":"ok","data":{"id":1}} gives keyResult
							// "data" and res {"id":1}, which goes to JsonUtil.getBean; only the
							// first other key the iterator returns is used.
							Iterator<?> it = jo.keys();
							while(it.hasNext()){
								String key = it.next().toString();
								if(key.equals("code") || key.equals("message") ){
									
								}else{
									keyResult = key;
									break;
								}
							}
							if(keyResult.equals("")){
								callback.onFail("返回的json串中code表示成功，但没相应的result字段！");
							}else{
								String res = jo.getString(keyResult);
								if(!res.equals("")){
									if(clazz == String.class){
										if(res.startsWith("{")){
											callback.onSuccess((T)res);
										}else{
											callback.onSuccess((T)res);
										}
									}else{
										// An empty array or object means no data and is delivered
										// as null, even when a list is expected.
										if(res.equals("[]") || res.equals("{}")){
											callback.onSuccess(null);
										}else {
											// A value starting with neither a brace nor a bracket
											// is read as a Boolean when one is expected (the
											// "result": true of Boolean endpoints), and is
											// reported as a failure otherwise.
											if(res.startsWith("{")){
												callback.onSuccess(JsonUtil.getBean(res, clazz));
											}else if(res.startsWith("["))
												callback.onSuccess(JsonUtil.getBeanList(res, clazz));
											else if(clazz == Boolean.class)
												callback.onSuccess((T)Boolean.valueOf(res));
											else
												callback.onFail("返回结果格式不正确：" + res);
										}
									}
								}else{
									// An empty payload string counts as success with true for
									// Boolean endpoints.
									if(clazz == Boolean.class)
										callback.onSuccess((T)new Boolean(true));
									else
										callback.onFail("没找到结果");
								}
							}
						}else{
							// A nonzero code without a message is reported with the code itself.
							if(jo.has("message")){
								if(callback != null)callback.onFail(jo.getString("message"));
							}else{
								if(callback != null)callback.onFail("code=" + code);
							}
							
						}
					}
					
				}catch (Exception e) {
					// Parse errors and missing or mistyped fields land here and reach onFail with
					// the exception message.
					e.printStackTrace();
					if(callback != null){
						callback.onFail(e.getMessage());
					}
				}
			}else{
				if(callback != null){
					callback.onConnectWrong(debugInfo);
				}
			}
			// The raw body is cached under the current millisecond timestamp after every finished
			// request, whether it succeeded or not, whenever a callback is set.
			SBObjectCache cache = new SBObjectCache();
			cache.addCache(System.currentTimeMillis() + "", result);
		}
	}

	@Override
	public void onRequestStart(String arg0) {
		if(callback != null)
			callback.onStart();
	}

}
