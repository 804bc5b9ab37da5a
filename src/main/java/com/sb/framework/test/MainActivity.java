/*
 * A test launcher screen where each button opens a demo activity. Image demos get a fixed image
 * address, a boolean flag and a backend name, either "urlconnection" or "volly". HTTP demos also
 * get a request method and two flags. onCreate wires every button to onClick, which matches the
 * clicked view's id to pick the demo and its arguments.
 */
package com.sb.framework.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.sb.framework.R;
import com.sb.framework.SBQuery;

public class MainActivity extends Activity implements View.OnClickListener{


	/**
	 * One query object is reused for every button. Each chain rebinds it to this activity and a
	 * view id, then passes this activity to clicked.
	 */
	SBQuery q = new SBQuery();
	
	/**
	 * The first address is used by the urlconnection image tests and the second by the volly ones.
	 */
	String url = "http://img.my.csdn.net/uploads/201309/01/1378037235_3453.jpg";
	String url2 = "http://img.my.csdn.net/uploads/201309/01/1378037235_7476.jpg";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		q.acticity(this).id(R.id.btn_textview).clicked(this);
		q.acticity(this).id(R.id.btn_imageview1).clicked(this);
		q.acticity(this).id(R.id.btn_imageview2).clicked(this);
		q.acticity(this).id(R.id.btn_imageview3).clicked(this);
		q.acticity(this).id(R.id.btn_imageview4).clicked(this);
		q.acticity(this).id(R.id.btn_rubbish).clicked(this);
		q.acticity(this).id(R.id.btn_sbadapter).clicked(this);
		q.acticity(this).id(R.id.btn_http1).clicked(this);
		q.acticity(this).id(R.id.btn_http2).clicked(this);
		q.acticity(this).id(R.id.btn_http3).clicked(this);
		q.acticity(this).id(R.id.btn_http4).clicked(this);
		q.acticity(this).id(R.id.btn_volly1).clicked(this);
		q.acticity(this).id(R.id.btn_volly2).clicked(this);
		q.acticity(this).id(R.id.btn_volly3).clicked(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		final int textView = R.id.btn_textview;
		
		// These checks are separate ifs, not else-if. View ids are distinct, so at most one branch
		// runs per click, and an unmatched id does nothing.
		if(id==R.id.btn_imageview1){
			// Image buttons 1 and 2 differ only in the boolean flag, as do 3 and 4. The two pairs
			// differ in address and backend.
			ImageViewActivity.startTestImageViewOnNet(this, url,false,"urlconnection");
		}
		if(id==R.id.btn_imageview2){
			ImageViewActivity.startTestImageViewOnNet(this, url,true,"urlconnection");
		}
		
		if(id==R.id.btn_imageview3){
			ImageViewActivity.startTestImageViewOnNet(this, url2,false,"volly");
		}
		if(id==R.id.btn_imageview4){
			ImageViewActivity.startTestImageViewOnNet(this, url2,true,"volly");
		}

		
		if(id==R.id.btn_rubbish){
			startTest(RubbishOOMActivity.class);
		}
		if(id==R.id.btn_sbadapter){
			startTest(ListViewNormalActivity.class);
		}
		// All HTTP tests use the same address and vary the method, the two flags and the backend.
		// For example, button http3 is a get with both flags true over urlconnection.
		if(id==R.id.btn_http1){
			HttpTestActivity.startHttp(this,"http://www.baidu.com/s","get",false,false,"urlconnection");
		}
		if(id==R.id.btn_http2){
			HttpTestActivity.startHttp(this,"http://www.baidu.com/s","post",false,false,"urlconnection");
		}
		if(id==R.id.btn_http3){
			HttpTestActivity.startHttp(this,"http://www.baidu.com/s","get",true,true,"urlconnection");
		}
		if(id==R.id.btn_http4){
			HttpTestActivity.startHttp(this,"http://www.baidu.com/s","post",false,true,"urlconnection");
		}
		if(id==R.id.btn_volly1){
			HttpTestActivity.startHttp(this,"http://www.baidu.com/s","get",false,false,"volly");
		}
		if(id==R.id.btn_volly2){
			HttpTestActivity.startHttp(this,"http://www.baidu.com/s","get",false,true,"volly");
		}
		if(id==R.id.btn_volly3){
			HttpTestActivity.startHttp(this,"http://www.baidu.com/s","post",false,false,"volly");
		}
		
		
		
	}

	/**
	 * Starts the given activity class with an explicit intent and no extras.
	 */
	private void startTest(Class<?> cls) {
		Intent i = new Intent(this,cls);
		startActivity(i);
	}
	
	
	
	
}
