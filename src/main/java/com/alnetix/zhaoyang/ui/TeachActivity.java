/*
 * Shows a title-less screen in the translucent theme, using the activity_teach_user layout.
 */
package com.alnetix.zhaoyang.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alnetix.zhaoyang.modify.R;

import java.util.ArrayList;
import java.util.List;

public class TeachActivity extends Activity{

	public static final int TYPE_COMMENT = 1;
	public static final int TYPE_DETAIL = 2;
	public static final int TYPE_TRACE = 3;
	public static final int TYPE_MAIN_LIST = 4;

	public static int type = -1;
	public static List<View> views = new ArrayList<View>();
	
	
	public static void start(Context c, int tmp_type){
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or Android throws an
        // exception, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The theme is set before the layout is inflated so that the views pick up the translucent
        // style.
        setTheme(R.style.translucent);
        setContentView(R.layout.activity_teach_user);
    }
}
