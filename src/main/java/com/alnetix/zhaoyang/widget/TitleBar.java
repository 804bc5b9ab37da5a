/*
 * Builds a title bar from a fixed layout with a left back button, a text or image title, a
 * right-hand text label, a single right icon and a row for extra right buttons. Each setter edits
 * one of those views, and the lower-case methods wrap the setters and return this so calls can be
 * chained, e.g. bar.attach(activity).title("x").leftButton(id). attach stores the Activity that
 * the back listeners finish and always replaces the left button's listener, so a listener given to
 * setLeftButton before attach is overwritten.
 */
package com.alnetix.zhaoyang.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;

import org.torbevo.Display;

public class TitleBar extends FrameLayout {
	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TitleBar(Context context) {
		super(context);
		init();
	}

	/**
	 * Null until attach; the listeners from init and setLeftButton(int) check it, while the one
	 * from attach calls finish on it directly.
	 */
	private Activity activity;
	private ImageView title_bar_iv_left, title_bar_iv_title;
	private TextView title_bar_tv_title, title_bar_tv_title_right;
	private LinearLayout title_bar_ll_right;
    /**
     * Public, so callers can change this right-side icon directly; setRightButton drives the same
     * view.
     */
    public ImageView iv_expert;
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_title_bar, this, true);
		title_bar_iv_left = (ImageView) findViewById(R.id.title_bar_iv_left);
		title_bar_iv_title = (ImageView) findViewById(R.id.title_bar_iv_title);
		title_bar_tv_title = (TextView) findViewById(R.id.title_bar_tv_title);
		title_bar_tv_title_right = (TextView) findViewById(R.id.title_bar_tv_title_right);
		title_bar_ll_right = (LinearLayout) findViewById(R.id.title_bar_ll_right);
        iv_expert = (ImageView) findViewById(R.id.iv_expert);

        // This default listener reads the activity field, so before attach a click does nothing.
        title_bar_iv_left.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (activity != null) {
                    activity.finish();
                }
            }
        });
	}

	public TitleBar attach(Activity activity) {
		this.activity = activity;
		title_bar_iv_left.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				TitleBar.this.activity.finish();
			}
		});
		return this;
	}

	/**
	 * bg 0 hides the button and leaves its listener untouched, and a null ocl keeps whatever
	 * listener is already set, such as the back listener from init or attach.
	 */
	public void setLeftButton(int bg, View.OnClickListener ocl) {
		if (bg == 0) {
			title_bar_iv_left.setVisibility(View.GONE);
		} else {
			title_bar_iv_left.setVisibility(View.VISIBLE);
			title_bar_iv_left.setImageResource(bg);
			if (ocl != null) {
				title_bar_iv_left.setOnClickListener(ocl);
			}
		}
	}

    /**
     * Follows the same rules as setLeftButton, applied to iv_expert.
     */
    public void setRightButton(int bg, View.OnClickListener ocl) {
        if (bg == 0) {
            iv_expert.setVisibility(View.GONE);
        } else {
            iv_expert.setVisibility(View.VISIBLE);
            iv_expert.setImageResource(bg);
            if (ocl != null) {
                iv_expert.setOnClickListener(ocl);
            }
        }
    }

	/**
	 * Installs a listener that finishes the Activity only when one has been attached, replacing
	 * any earlier listener, including the one from attach.
	 */
	public void setLeftButton(int bg) {
		if (bg == 0) {
			setLeftButton(0, null);
		} else {
			setLeftButton(bg, new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (activity != null) {
						activity.finish();
					}
				}
			});
		}
	}

	/**
	 * bg is a color resource id resolved through Resources.getColor; titleColor2 takes a color
	 * value instead.
	 */
	public void setTitleColor(int bg) {
		title_bar_tv_title.setTextColor(getContext().getResources()
				.getColor(bg));
	}

	/**
	 * Showing a text title always hides the image title view, and neither title method shows the
	 * image again.
	 */
	public void setTitle(String title) {
		title_bar_iv_title.setVisibility(View.GONE);
		title_bar_tv_title.setVisibility(View.VISIBLE);
		title_bar_tv_title.setText(title);
	}

	public void setTitle(int title) {
		title_bar_iv_title.setVisibility(View.GONE);
		title_bar_tv_title.setVisibility(View.VISIBLE);
		title_bar_tv_title.setText(title);
	}

	/**
	 * Leaves any listener already set on the label in place.
	 */
	public void setTitleRight(String title) {
		title_bar_tv_title_right.setVisibility(View.VISIBLE);
		title_bar_tv_title_right.setText(title);
	}

    public void setTitleRight(String hint, OnClickListener ocl) {
        title_bar_tv_title_right.setVisibility(View.VISIBLE);
        title_bar_tv_title_right.setText(hint);
        title_bar_tv_title_right.setOnClickListener(ocl);
    }

	/**
	 * bg here is a color resource id for the label's text color.
	 */
	public void setTitleRight(String title, int bg, OnClickListener ocl) {
		title_bar_tv_title_right.setVisibility(View.VISIBLE);
		title_bar_tv_title_right.setText(title);
		title_bar_tv_title_right.setOnClickListener(ocl);
		title_bar_tv_title_right.setTextColor(getContext().getResources()
				.getColor(bg));
	}

    /**
     * Removes every view in the right-hand row, including each one added through addRightButton.
     */
    public TitleBar clearRightButtons(){
        this.title_bar_ll_right.removeAllViews();
        return this;
    }
	public void addRightButton(int bg, View.OnClickListener ocl) {
		ImageView iv = generateRightButton(bg, ocl);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Each image button gets 15 dp, converted to pixels, of left spacing; text buttons from
		// the other overload are added with the row's default params and get none.
		lp.leftMargin = Display.dip2px(15);
		title_bar_ll_right.addView(iv, lp);
	}

	private ImageView generateRightButton(int bg, View.OnClickListener ocl) {
		ImageView iv = new ImageView(getContext());
		iv.setImageResource(bg);
		iv.setOnClickListener(ocl);
		return iv;
	}

	public void addRightButton(String bg, int color, View.OnClickListener ocl) {
		MyTextView iv = generateRightButton(bg, color, ocl);
		title_bar_ll_right.addView(iv);
	}

	private MyTextView generateRightButton(String bg, int color, View.OnClickListener ocl) {
		MyTextView iv = new MyTextView(getContext());
		iv.setText(bg);
		// color is a resource id, not a raw color value.
		iv.setTextColor(getContext().getResources().getColor(color));
		iv.setOnClickListener(ocl);
		return iv;
	}

	/**
	 * Takes a resource id; setBgColor2 takes a raw color value. Both look up title_bar_root on
	 * each call.
	 */
	public void setBgColor(int bg) {
		findViewById(R.id.title_bar_root).setBackgroundResource(bg);
	}

    public void setBgColor2(int bg) {
        findViewById(R.id.title_bar_root).setBackgroundColor(bg);
    }



    public TitleBar leftButton(int bg, View.OnClickListener ocl) {
        setLeftButton(bg, ocl);
        return this;
    }

    public TitleBar leftButton(int bg) {
        setLeftButton(bg);
        return this;
    }

    public TitleBar titleColor(int bg) {
        setTitleColor(bg);
        return this;
    }

    public TitleBar titleColor2(int color) {
        title_bar_tv_title.setTextColor(color);
        return this;
    }

    public TitleBar title(String title) {
        setTitle(title);
        return this;
    }

    public TitleBar title(int title) {
        setTitle(title);
        return this;
    }

    public TitleBar titleRight(String title, View.OnClickListener ocl) {
        setTitleRight(title, ocl);
        return this;
    }

    public TitleBar titleRight(String title, int bg, View.OnClickListener ocl) {
        setTitleRight(title, bg, ocl);
        return this;
    }

    public TitleBar rightButton(int bg, View.OnClickListener ocl) {
        addRightButton(bg, ocl);
        return this;
    }

    /**
     * The rightButton variants append to the row, so calling them again adds more buttons instead
     * of replacing earlier ones.
     */
    public TitleBar rightButton(String bg, int color, View.OnClickListener ocl) {
        addRightButton(bg, color, ocl);
        return this;
    }

    public TitleBar bgColor(int bg) {
        setBgColor(bg);
        return this;
    }

    public TitleBar bgColor2(int bg) {
        setBgColor2(bg);
        return this;
    }
}
