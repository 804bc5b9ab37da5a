/*
 * Keeps one shared count of seconds the app is in use and sends it to the server. onResume drops
 * any running timer, zeroes the count and starts a timer that adds one each second. onPause posts
 * the count through WorkerArticle.AddUserElapsedTime and stops and zeroes the timer only after
 * that call reports success, so after a failed post the counting goes on.
 */
package com.alnetix.zhaoyang.util;

import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerArticle;

import java.util.Timer;
import java.util.TimerTask;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.jlog.JLog;

public class UserOpenAddTime {
	

	Timer timer;//计数器
	TimerTask timerTask;
	int time = 0; //时间

	private static final UserOpenAddTime uoa = new UserOpenAddTime();
	
	public static UserOpenAddTime getInstance(){
		return uoa;
	}

	/**
	 * 开始统计用户时长
	 */
	public void onResume(){
		JLog.i("初始用户访问app时长_11111", time + "");
		cleanSendTimerTask();
		timer = new Timer("user");
		timerTask = new TimerTask() {
			@Override
			public void run() {
				JLog.i("访问中用户访问app时长_", time + "");
				// Runs on the Timer's own thread, named "user", not on the thread that called
				// onResume.
				time++;
			}
		};
		// A delay of 0 runs the first tick at once, so just after 3 seconds time reads 4.
		timer.schedule(timerTask, 0, 1000);
		
	}
	/**
	 * 结束统计用户时长
	 */
	public void onPause(){
		
		WorkerArticle.AddUserElapsedTime("用户访问app时长_"+ time, time, new BaseHttpCallback<Boolean>() {
			
			@Override
			public void onFinish(boolean isSuccess, HttpProblem problem,
					ResponseModel resp, Boolean t) {
				if(isSuccess){
					JLog.i("用户访问app时长提交_", time + "");
					cleanSendTimerTask();
					JLog.i("用户访问app时长onPause", timer + "");
				}else{
					HttpErrorHandler.notifyHttpError(problem, resp);
				}	
			}
		});
	}
	
	  /**
     * 清除
     */
    public void onDestroy(){
    		cleanSendTimerTask();
    		JLog.i("用户访问app时长onDestroy_no", timer + "");
    }

	private void cleanSendTimerTask() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
			JLog.i("用户访问app时长关闭", timer + "");
		}

		time = 0;
	}
}
