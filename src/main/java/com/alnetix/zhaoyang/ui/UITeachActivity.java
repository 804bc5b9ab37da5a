package com.alnetix.zhaoyang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;

public class UITeachActivity extends Activity
{

	private final static String EXTRA_CONTENT_LEFT = "content_left";
	private final static String EXTRA_CONTENT_TOP = "content_top";
	private final static String EXTRA_CONTENT_RESID = "content_resid";
	private final static String EXTRA_CONTENT_ISTOP = "content_istop";

	private final static String EXTRA_CONTENT_WIDTH = "content_width";
	private final static String EXTRA_CONTENT_HEIGHT = "content_height";

	private static View.OnClickListener onItemClick;// 点击后出发的接口

	/**
	 * Guards every start method so only one guide launches at a time; it is cleared on a tap, in
	 * Isfinish and in onDestroy.
	 */
	private static boolean isShown = false;

	public static UITeachActivity instance = null;

	private boolean released = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;
		setContentView(R.layout.ui_teach);
		Intent intent = getIntent();
		int[] tmp_top = intent.getIntArrayExtra(EXTRA_CONTENT_TOP);
		int[] tmp_left = intent.getIntArrayExtra(EXTRA_CONTENT_LEFT);
		int[] tmp_resid = intent.getIntArrayExtra(EXTRA_CONTENT_RESID);

		RelativeLayout main = (RelativeLayout) findViewById(R.id.layout_guide_main);
		// The three arrays are read in parallel by index: each image from tmp_resid is placed at
		// tmp_top and tmp_left of the same index. The top and left arrays must be at least as long
		// as the resource array.
		for (int t = 0; t < tmp_resid.length; t++)
		{
			ImageView imgApple2 = new ImageView(this);
			imgApple2.setImageResource(tmp_resid[t]);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = tmp_top[t];
			layoutParams.leftMargin = tmp_left[t];
			layoutParams.rightMargin = 0;
			layoutParams.bottomMargin = 0;
			main.addView(imgApple2, layoutParams);
		}

		// Any tap on the layout dismisses the guide, then passes the tapped view on to the
		// listener given to start.
		main.setOnClickListener(new View.OnClickListener()
		{

			@Override
			@Instrumented
			public void onClick(View v)
			{
				VdsAgent.onClick(this, v);
				finish();
				released = true;
				View.OnClickListener listener = onItemClick;
				onItemClick = null;
				isShown = false;
				if(null != listener)
				{
					listener.onClick(v);
				}
			}
		});
		// The result is set up front, so a caller that used startActivityForResult gets RESULT_OK
		// however the guide closes, including the back key.
		setResult(RESULT_OK);
	}

	@Override
	protected void onDestroy()
	{
		// Static state is cleared, unless a tap already did so, so a later guide neither calls
		// this guide's listener nor stays blocked by isShown.
		if (!released)
		{
			onItemClick = null;
			isShown = false;
		}
		if (instance == this)
		{
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * @param activity
	 *            --上下文
	 * @param contentWidth
	 *            --添加控件宽
	 * @param contentHeight
	 *            --添加控件高
	 * @param contentLeft
	 *            --左边距
	 * @param contentTop
	 *            --上边距
	 * @param contentResId
	 *            --资源Id
	 * @param isTop
	 *            --上边是否推荐
	 * @param onclick
	 *            --监听器
	 */
	public static void start(Activity activity, int contentWidth, int contentHeight, int contentLeft, int contentTop, int contentResId, boolean isTop, View.OnClickListener onclick)
	{
		// The listener is kept in a static field because it cannot travel in the Intent. It is
		// stored even when isShown stops the launch.
		onItemClick = onclick;
		start(activity, -1, contentWidth, contentHeight, contentLeft, contentTop, contentResId, isTop);
	}

	/**
	 * @param activity
	 *            -上下文
	 * @param contentWidth
	 *            --添加控件宽
	 * @param contentHeight
	 *            --添加控件高
	 * @param contentLeft
	 *            --左边距
	 * @param contentTop
	 *            --上边距
	 * @param contentResId
	 *            --资源Id
	 * @param isTop
	 *            --上边是否推荐
	 */
	public static void start(Activity activity, int contentWidth, int contentHeight, int contentLeft, int contentTop, int contentResId, boolean isTop)
	{
		start(activity, -1, contentWidth, contentHeight, contentLeft, contentTop, contentResId, isTop);
	}

	/**
	 * @param activity
	 *            --上下文
	 * @param requestCode
	 *            --请求码，-1 时不等待结果
	 * @param contentWidth
	 *            --添加控件宽
	 * @param contentHeight
	 *            --添加控件高
	 * @param contentLeft
	 *            --左边距
	 * @param contentTop
	 *            --上边距
	 * @param contentResId
	 *            --资源Id
	 * @param isTop
	 *            --上边是否推荐
	 */
	public static void start(Activity activity, int requestCode, int contentWidth, int contentHeight, int contentLeft, int contentTop, int contentResId, boolean isTop)
	{
		if (!isShown)
		{
			isShown = true;
			Intent intent = new Intent(activity, UITeachActivity.class);

			intent.putExtra(EXTRA_CONTENT_WIDTH, contentWidth);
			intent.putExtra(EXTRA_CONTENT_HEIGHT, contentHeight);
			intent.putExtra(EXTRA_CONTENT_LEFT, new int[]{contentLeft});
			intent.putExtra(EXTRA_CONTENT_TOP, new int[]{contentTop});
			intent.putExtra(EXTRA_CONTENT_RESID, new int[]{contentResId});
			intent.putExtra(EXTRA_CONTENT_ISTOP, isTop);
			// -1 means no result is wanted; any other code launches with startActivityForResult.
			if (requestCode != -1)
			{
				activity.startActivityForResult(intent, requestCode);
			} else
			{
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * @param activity
	 * @param contentLeft
	 *            左边距数组
	 * @param contentTop
	 *            上边距数组
	 * @param contentResId
	 *            资源Id数组
	 */
	public static void start(Activity activity, int[] contentLeft, int[] contentTop, int[] contentResId)
	{
		if (!isShown)
		{
			isShown = true;
			Intent intent = new Intent(activity, UITeachActivity.class);

			intent.putExtra(EXTRA_CONTENT_LEFT, contentLeft);
			intent.putExtra(EXTRA_CONTENT_TOP, contentTop);
			intent.putExtra(EXTRA_CONTENT_RESID, contentResId);
			activity.startActivity(intent);
		}
	}

	/**
	 * Finishes like a tap on the guide does and also clears isShown, but does not call the stored
	 * listener.
	 */
	public void Isfinish()
	{
		finish();
		isShown = false;
	}
}
