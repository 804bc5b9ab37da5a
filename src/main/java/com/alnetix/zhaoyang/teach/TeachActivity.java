/*
 * Shows a translucent, title-less guide screen from the activity_teach_user layout. It declares
 * numbered guide types and keeps a static view list and type that onCreate does not read.
 */
package com.alnetix.zhaoyang.teach;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alnetix.zhaoyang.modify.R;

import java.util.ArrayList;
import java.util.List;

public class TeachActivity extends Activity{

	public final static int TYPE_COMMENT =1;
	public final static int TYPE_DETAIL = 2;
	public final static int TYPE_TRACE = 3;
	public final static int TYPE_MAIN_LIST = 4;
	public static List<View> views = new ArrayList<View>();
	/**
	 * The value -1 lies outside the TYPE_ values 1 to 4 and is shared by every instance because it
	 * is static.
	 */
	public static int type = -1;
	public static void start(Context context, int type) {
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(R.style.translucent);
		setContentView(R.layout.activity_teach_user);
		
		
	}
	
}
