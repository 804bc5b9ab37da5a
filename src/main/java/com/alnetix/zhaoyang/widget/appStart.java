/*
 * Collects launch details (the stored GPS position, the device brand and the URL-encoded model)
 * and sends them with a type through WorkerArticle.appStart. StartApp fills the fields and then
 * calls addAppStart, which reads them. The request's result is ignored.
 */
package com.alnetix.zhaoyang.widget;

import android.app.Activity;
import android.os.Build;

import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.http.WorkerArticle;

import java.net.URLEncoder;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

public class appStart extends Activity {
	String phone_brand, phone_model, type;
	public String position;
	public void StartApp(String type) {
		this.type = type;
		// An empty G.mGPS is replaced by "0,0" so that the request carries a position.
		position = G.mGPS;
		if (position.equals(""))
			position = "0,0";
		phone_brand = Build.BRAND;
		// Only the model is URL-encoded; the brand is sent exactly as Build.BRAND returns it.
		phone_model = toURLEncoded(Build.MODEL);
		addAppStart();
	}

	/**
	 * 按UTF-8进行URL编码
	 * 
	 * @param paramString
	 * @return
	 */
	public static String toURLEncoded(String paramString) {
		// Null or empty input, or any encoding exception, yields an empty string; otherwise spaces
		// become "+", e.g. "A B" becomes "A+B".
		if (paramString == null || paramString.equals("")) {
			return "";
		}
		try {
			String str = "";
			str = new String(paramString.getBytes(), "UTF-8");
			str = URLEncoder.encode(str, "UTF-8");
			return str;
		} catch (Exception localException) {
		}
		return "";
	}

	// app首次登陆
	public void addAppStart() {
		// Relies on StartApp having filled type, position, phone_brand and phone_model beforehand.
		WorkerArticle.appStart("app首次登陆",type, position, phone_brand, phone_model, new BaseHttpCallback<Boolean>() {
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel model, Boolean aBoolean) {

			}
		});
	}

}
