/*
 * A memory test screen that decodes the same drawable resource many times. One test keeps every
 * bitmap in a list, and the other hands each bitmap to SBObjectCache. Both buttons start their
 * loop inside a SimpleAsyncTask instead of running it directly in onClick.
 */
package com.sb.framework.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.sb.framework.R;
import com.sb.framework.SBQuery;
import com.sb.framework.base.SimpleAsyncTask;
import com.sb.framework.rubbish.SBObjectCache;

import java.util.ArrayList;
import java.util.List;

public class RubbishOOMActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rubbish_oom);
		SBQuery q = new SBQuery(this);
		q.id(R.id.btn1).clicked(this);
		q.id(R.id.btn2).clicked(this);
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_rubbish_oom, menu);
		return true;
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		final int btn1 = R.id.btn1;
		final int btn2 = R.id.btn2;
		
		if(id==btn1){
			new SimpleAsyncTask() {
				@Override
				protected void onRunning() {
					tryOOM();
				}
			}.go();
		}
		if(id==btn2){
			new SimpleAsyncTask() {
				@Override
				protected void onRunning() {
					tryNotOOM();
				}
			}.go();
		}
	}
	
	/**
	 * Iteration count shared by both tests, giving 10000 decodes per click.
	 */
	private int loop=10000;
	
	private void tryOOM(){
		// Every bitmap stays referenced from this list until the method returns, so the memory
		// held grows with each decode.
		List<Bitmap> list = new ArrayList<Bitmap>(); 
		for(int i=0;i<loop;i++){
			Bitmap b = BitmapFactory.decodeResource(this.getResources(), R.drawable.oom);
			list.add(b);
		}
		
	}
	
	private void tryNotOOM(){
		SBObjectCache rubbish = new SBObjectCache();
		for(int i=0;i<loop;i++){
			Bitmap b = BitmapFactory.decodeResource(this.getResources(), R.drawable.oom);
			// No reference is kept here, and each bitmap is passed to the cache's recycle method
			// as soon as it is decoded.
			rubbish.recycle(b);
		}
	}
	
}
