/*
 * Counts seconds of two kinds: overall app use in time, and article reading in timeRead, each
 * bumped once a second by its own Timer thread. onResume and onResumeRead start the counters,
 * onPause and onPauseRead(id) report them through WorkerArticle, and a successful report or a
 * destroy call stops the timers and resets the counts. Pause calls send whatever has accumulated
 * since the last reset, so they are meant to follow the matching resume.
 */
package com.alnetix.zhaoyang.util;

import com.alnetix.zhaoyang.http.WorkerArticle;

import java.util.Timer;
import java.util.TimerTask;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.jlog.JLog;

public class UserElapsedTime {
	/**
	 * The task is kept in a field so cleanSendTimerTask can cancel it along with the timer.
	 */
	Timer timer;  
    TimerTask timerTask;  
    int time = 0;
    int count =1;
    
    /**
     * Only used in log tags; it goes up by one on each onDestroyRead.
     */
    int counttop =1;
    Timer timerRead;
    int timeRead = 0;
    
    public void onResume(){
      	JLog.i("初始用户访问app时长_"+count,""+time);
        // Cancelling the previous timer first keeps two tasks from both incrementing time. time
        // itself is not reset, so after a pause whose report failed the count carries on, e.g.
        // from 30 to 31.
        if(timer!=null){
        	timer.cancel();
        }
        timer = new Timer("user");
        timerTask = new TimerTask() {            
            @Override
            public void run() {
                time++;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }
    
    public void onPause(){
    	// time is read when the request is made; counting goes on until a successful reply stops
    	// the timer and resets time to 0.
    	WorkerArticle.AddUserElapsedTime("用户访问app时长", time, new BaseHttpCallback<Boolean>() {
			
			@Override
			public void onFinish(boolean success, HttpProblem problem, ResponseModel resp, Boolean t) {
				if(success){
					JLog.i("用户访问app时长提交_"+count, ""+time);
					//关闭计时器
					cleanSendTimerTask();
				}
			}
    	});

    }
    
    public void onResumeRead(){
    	JLog.i("文章阅读时间时长_"+counttop, ""+timeRead);
        //阅读文章时间计时
        if(timerRead!=null){
        	timerRead.cancel();
        }
        timerRead = new Timer("userTime");
        timerRead.schedule(new TimerTask() {
			
			@Override
			public void run() {
				timeRead++;
			}
		}, 0, 1000);
    }

	public void onPauseRead(String id){
		WorkerArticle.AddReadTimeused("文章阅读时间时长", id, timeRead, new BaseHttpCallback<Boolean>() {
			
			@Override
			public void onFinish(boolean success, HttpProblem problem, ResponseModel resp, Boolean t) {
				if(success){
					//关闭计时器
					JLog.i("文章阅读时间时长:", ""+timeRead);
					// A successful read report also cancels the app-use timer, but leaves time
					// unchanged.
					if(timer!=null)
						timer.cancel();
					if(timerRead!=null){
						timerRead.cancel();
					}
					timeRead = 0;
				}
			}
		});
	}
    
    public void onDestroy(){
    	cleanSendTimerTask();
   
    }
    
public void onDestroyRead(){
    	
    	if(timer!=null){
    		timer.cancel();
    		time =0;
    	}
    	if(timerRead!=null){
    		timerRead.cancel();
    		timeRead =0;
    		JLog.i("文章阅读时间时长关闭");
    	}
    	counttop++;
   
    }

    /**
     * Cancels task and timer, purges the timer queue and clears both fields so onResume builds
     * fresh ones; time is reset even when no timer was running.
     */
    private void cleanSendTimerTask(){
    	if(timerTask!=null){
    		timerTask.cancel();
    		timerTask=null;
    	}
    	if(timer!=null){
    		timer.cancel();
            timer.purge();
            timer=null;

            JLog.i("用户访问app时长关闭",""+timer);
    	}
    	
    	time =0;
    }
}
