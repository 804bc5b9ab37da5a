/*
 * Title bar view that inflates its own layout with a left image button, a right image button and a
 * title text, and acts as the single click listener for all three. Setters change an image or the
 * text, make a button visible and store a caller's listener in a field. onClick later picks that
 * field by the clicked view's id and calls it if one is set. Both buttons start hidden, so a
 * button appears only after one of its setters has run.
 */
package com.alnetix.zhaoyang;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.modify.R;

public class LayoutForTitle extends FrameLayout implements View.OnClickListener{
	/**
	 * Caller callbacks for the three parts, all null until a setter stores one; onClick checks
	 * each for null, so a tap before any setter only reaches the agent call.
	 */
	private OnClickListener mOnLeftClickListener, mOnRightClickListener,mOnTitleClickListener;
	private ImageView leftbutton, rightbutton;
	private TextView title;
    public LayoutForTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTitleView(context);
    }

    private void initTitleView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the title_bar children straight into this
        // FrameLayout, which is what lets the findViewById lookups below find them on this view.
        inflater.inflate(R.layout.title_bar, this);
        leftbutton = (ImageView) findViewById(R.id.left_btn);
        rightbutton = (ImageView) findViewById(com.alnetix.statictis.R.id.right_btn);
        title = (TextView) findViewById(org.torbevo.sdk.R.id.title);
        // Every part reports to this view rather than to the caller, so setters only swap a
        // listener field and never re-register on the child views.
        leftbutton.setOnClickListener(this);
        rightbutton.setOnClickListener(this);
        title.setOnClickListener(this);
        
        // Only the buttons are hidden; the title stays visible and clickable with whatever text
        // the layout gives it.
        leftbutton.setVisibility(View.GONE);
        rightbutton.setVisibility(View.GONE);
    }
    
    /**
     * 设置标题和左右按钮
     * @param title
     * @param leftpic
     * @param left
     * @param rightpic
     * @param right
     */
    public void setTitleAndBothButton(String title, int leftpic, OnClickListener left,
    		int rightpic, OnClickListener right){
    	// A zero resource id skips that side completely: its image, visibility and stored listener
    	// stay as they were. For example, passing leftpic 0 with a listener l drops l and keeps
    	// any earlier left listener.
    	if(leftpic != 0){
    		leftbutton.setImageResource(leftpic);
    		leftbutton.setVisibility(View.VISIBLE);
    		mOnLeftClickListener = left;
    	}
    	
    	if(rightpic != 0){
    		rightbutton.setImageResource(rightpic);
    		rightbutton.setVisibility(View.VISIBLE);
    		mOnRightClickListener = right;
    	}
    	
    	setTitle(title);
    }
    
    /**
     * 设置标题和左右按钮
     * @param title
     * @param leftpic
     * @param left
     * @param rightpic
     * @param right
     */
    public void setTitleAndBothButton(int title, int leftpic, OnClickListener left,
    		int rightpic, OnClickListener right){
    	if(leftpic != 0){
    		leftbutton.setImageResource(leftpic);
    		leftbutton.setVisibility(View.VISIBLE);
    		mOnLeftClickListener = left;
    	}
    	
    	if(rightpic != 0){
    		rightbutton.setImageResource(rightpic);
    		rightbutton.setVisibility(View.VISIBLE);
    		mOnRightClickListener = right;
    	}
    	
    	// The int here is a string resource id, resolved by TextView.setText(int).
    	setTitle(title);
    }

    /**
     * 设置title
     * 
     * @param title
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }
    /**
     * 设置title
     * 
     * @param title
     */
    public void setTitle(int title) {
        this.title.setText(title);
    }
    
    /**
     * Unlike the one-argument forms, these also store the listener that onClick calls for taps on
     * the text.
     */
    public void setTitle(String title, OnClickListener listener) {
        this.title.setText(title);
        mOnTitleClickListener = listener;
    }
    
    public void setTitle(int title, OnClickListener listener) {
        this.title.setText(title);
        mOnTitleClickListener = listener;
    }
    
    
    public void setLeftButton(Drawable drawable, OnClickListener listener) {
    	leftbutton.setImageDrawable(drawable);
    	leftbutton.setVisibility(View.VISIBLE);
        mOnLeftClickListener = listener;
    }
    
    public void setLeftButton(int pic, OnClickListener listener) {
        leftbutton.setImageResource(pic);
        leftbutton.setVisibility(View.VISIBLE);
        mOnLeftClickListener = listener;
    }
    
    /**
     * The extra id is set as the button's background, behind the image set just above.
     */
    public void setLeftButton(int pic, int palccolder, OnClickListener listener) {
        leftbutton.setImageResource(pic);
        leftbutton.setBackgroundResource(palccolder);
        leftbutton.setVisibility(View.VISIBLE);
        mOnLeftClickListener = listener;
    }
    

    public void setRightButton(Drawable drawable, OnClickListener listener) {
    	rightbutton.setImageDrawable(drawable);
    	rightbutton.setVisibility(View.VISIBLE);
        mOnRightClickListener = listener;
    }
    
    public void setRightButton(int pic, OnClickListener listener) {
    	rightbutton.setImageResource(pic);
    	rightbutton.setVisibility(View.VISIBLE);
        mOnRightClickListener = listener;
    }
    public void setRightButton(int pic, int palccolder, OnClickListener listener) {
        rightbutton.setImageResource(pic);
        rightbutton.setBackgroundResource(palccolder);
        rightbutton.setVisibility(View.VISIBLE);
        mOnRightClickListener = listener;
    }



	@Override
	@Instrumented
	public void onClick(View v) {
		// Each click goes first to the imported VdsAgent, then is dispatched by id below.
		VdsAgent.onClick(this,v);
		// Ids other than the three parts fall to default and are ignored; the three ids come from
		// three different R classes, so each case must use the same one as initTitleView.
		switch (v.getId()) {
		case org.torbevo.sdk.R.id.title:
			if (mOnTitleClickListener != null) {
                mOnTitleClickListener.onClick(v);
            }
			break;
		case R.id.left_btn:
			if (mOnLeftClickListener != null) {
                mOnLeftClickListener.onClick(v);
            }
			break;
		case com.alnetix.statictis.R.id.right_btn:
			if (mOnRightClickListener != null) {
                mOnRightClickListener.onClick(v);
            }
			break;
		default:
			break;
		}
	}

	public interface OnLeftClickListener{
		@Instrumented
		public void onClick(View view);
    }
	public interface OnRightClickListener{
		@Instrumented
		public void onClick(View view);
    }
	public interface OnTitleClickListener{
		@Instrumented
		public void onClick(View view);
    }


}
