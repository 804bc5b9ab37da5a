/*
 * Builds a dialog from a layout resource, tied to an Activity, centered, optionally sized in
 * density-independent units, with a mode that decides how outside touches and the back key are
 * handled. The constructor sets the content, applies the mode, background, animation and size to
 * the window, then passes the finished dialog to OnDialogCallback.onDialogCreated so the caller
 * can wire up its views. Clicks on views registered with addClickableView go to the stored
 * callback, as do show and dismiss events once setOnDialogClickedCallback has been called.
 */
package com.alnetix.zhaoyang.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class SBDialog extends Dialog{

	/**
	 * The back key dismisses the dialog and then forwards the same key event to the owning
	 * Activity.
	 */
	public final static int MODE_EMBEDDED_TO_ACTIVITY = 1;
	/**
	 * Outside touches cancel the dialog, and the back key dismisses it.
	 */
	public final static int MODE_ALONE_OUTSIDE_TOUCH_CANCEL = 2;
	/**
	 * Outside touches do not cancel, and onKeyDown adds no back-key action of its own; mode 0
	 * matches none of these and leaves both to Dialog's defaults.
	 */
	public final static int MODE_ALONE_OUTSIDE_TOUCH_NOT_CANCEL = 3;

	/**
	 * dialog创建/点击事件回调
	 * 
	 * **/
	public static interface OnDialogCallback {
		
		public void onDialogCreated(SBDialog dialog);
		public void onClick(View v, int id);
		public void onShow(SBDialog mDialog);
		public void onDismiss();
	}
	
	public static class BaseDialogCallback implements OnDialogCallback{

		@Override
		public void onDialogCreated(SBDialog dialog) {}

		@Override
		public void onClick(View v, int id) {}

		@Override
		public void onShow(SBDialog dialog) {}

		@Override
		public void onDismiss() {}
		
	}
	
	private OnDialogCallback onDialogCallback;
	private Activity activity;
	
	private int mode;
	/**
	 * width and height are in dp unless they equal FILL_PARENT or WRAP_CONTENT, and both must be
	 * non-zero or neither is applied; e.g. width 101 at density 1.5 gives (int) 151.5 = 151 px.
	 */
	public SBDialog(Activity context, int width, int height, int layoutResId, int style, int animStyle, int mode, OnDialogCallback callback) {
		
		super(context, style);
		
		activity = context;
		setContentView(layoutResId);
		
		// 设置点击外部的回调
		this.mode = mode;
		if (mode != 0) {  // 如果mode=0，则不做点击外部的处理，而交给了dialog内部处理
			if(mode == MODE_ALONE_OUTSIDE_TOUCH_CANCEL){
				this.setCanceledOnTouchOutside(true);  // 默认就是dismiss
			} else {
				this.setCanceledOnTouchOutside(false); // dont dismiss
			}
		}
		
		//设置窗口的背景
		 Window window = this.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0xff000000)); 

		// 设置出入动画
		if(animStyle != 0){
			window.setWindowAnimations(animStyle);  // 设置窗体为动画
		}
		WindowManager.LayoutParams params = window.getAttributes();

		// 设置dialog大小
		if (width != 0 && height != 0) {
			float density = getDensity(context);  // 适配不同的分辨率
			if (isExactSize(width)) {
				params.width = (int) (width * density);
			}
			if (isExactSize(height)) {
				params.height = (int) (height * density);
			}
		}

		params.gravity = Gravity.CENTER;
		// The returned params object is edited in place, and the changes take effect only once
		// setAttributes hands it back to the window.
		window.setAttributes(params);
		
		// 回调
		this.onDialogCallback = callback;
		if(onDialogCallback != null){
			// Runs last, so the content view and window settings are already in place when the
			// callback looks up views.
			onDialogCallback.onDialogCreated(this);
		}
	}

	// dialog的大小是精确值，不是FILL_PARENT或WRAP_CONTENT
	private boolean isExactSize(int size) {
		// Both constants are negative, so scaling them by density would produce invalid pixel
		// sizes instead of keeping the size mode.
		return size != ViewGroup.LayoutParams.FILL_PARENT && size != ViewGroup.LayoutParams.WRAP_CONTENT;
	}
	// 获取分辨率
	private float getDensity(Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.density;
	}

	/**
	 * Replaces the stored callback; the show and dismiss listeners hold the argument passed here,
	 * not the field.
	 */
	public void setOnDialogClickedCallback(final OnDialogCallback onDialogCallback){
		this.onDialogCallback = onDialogCallback;
		this.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				onDialogCallback.onShow(SBDialog.this);
			}
		});
		
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				onDialogCallback.onDismiss();
			}
		});
	}
	/**
	 * The listener reads the callback field at click time, so clicks go to whichever callback is
	 * current then; it looks the view up again by id and passes it along with that id.
	 */
	public void addClickableView(final int id){
		this.findViewById(id).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				onDialogCallback.onClick(findViewById(id), id);
			}
		});
	}
	/**
	 * In every mode the event still reaches Dialog.onKeyDown afterwards, so the base class's own
	 * back handling also runs.
	 */
	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event){
		// 返回键
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(mode != 0){
                if(mode == MODE_EMBEDDED_TO_ACTIVITY){
                    this.dismiss();
                    activity.onKeyDown(keyCode, event);
                } else if(mode == MODE_ALONE_OUTSIDE_TOUCH_CANCEL){
                    // 关闭dialog，"取消"
                    this.dismiss();
                } else if(mode == MODE_ALONE_OUTSIDE_TOUCH_NOT_CANCEL){
                    // 忽略
                }
            }
		}
		return super.onKeyDown(keyCode, event);
	}

}
