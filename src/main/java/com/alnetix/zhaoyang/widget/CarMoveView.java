/*
 * A FrameLayout that inflates R.layout.anim_car_move and starts its pictures moving as soon as it
 * is constructed. The kite, the four cloud views and the text play frame animations from their
 * background drawables, and the two wheels rotate. Every constructor leads to init, which inflates
 * the layout, looks up the child ImageViews and then starts the animations, so those ids must
 * exist in the layout before setAnim runs. Each animation is started from its own short-lived
 * thread that waits 100 ms and then posts the start to handler, so the start itself runs on the
 * thread that created the view.
 */
package com.alnetix.zhaoyang.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnetix.zhaoyang.modify.R;

/**
 * 汽车移动
 */
public class CarMoveView extends FrameLayout {


    private ImageView iv_car;//车
    private ImageView iv_fengzheng;//风筝
    private ImageView iv_yh_blue;//云朵 蓝色
    private ImageView iv_yh_orange1;//橙色1
    private ImageView iv_yh_orange2;
    private ImageView iv_yh_yellow;
    private ImageView iv_yh_wheel1,iv_yh_wheel2;//车轮
    private ImageView iv_text;

    private RelativeLayout carView;

    public CarMoveView(Context context) {
        super(context);
        init();
    }

    public CarMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CarMoveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        // Inflated with a null parent and then added, so the root's own layout_ attributes are
        // ignored and addView's default params apply.
        carView = (RelativeLayout) View.inflate(getContext(), R.layout.anim_car_move,null);
        this.addView(carView);
        initView();
        setAnim();
    }

    private void initView() {
        iv_car = (ImageView) carView.findViewById(R.id.iv_car);
        iv_fengzheng = (ImageView) carView.findViewById(R.id.iv_fengzheng);

        iv_yh_blue = (ImageView) carView.findViewById(R.id.iv_yh_blue);
        iv_yh_orange1 = (ImageView) carView.findViewById(R.id.iv_yh_orange1);
        iv_yh_yellow = (ImageView) carView.findViewById(R.id.iv_yh_yellow);
        iv_yh_orange2 = (ImageView) carView.findViewById(R.id.iv_yh_orange2);
        iv_yh_wheel1 = (ImageView) carView.findViewById(R.id.iv_yh_wheel1);
        iv_yh_wheel2 = (ImageView) carView.findViewById(R.id.iv_yh_wheel2);
        iv_text = (ImageView) carView.findViewById(R.id.iv_text);

    }

    private void setAnim() {
        setFengzhengAnim();
        setYhAnim();
        setWheelAnim();
        setTextAnim();
    }

    /**
     * 风筝
     */
    private void setFengzhengAnim(){
        iv_fengzheng.setBackgroundResource(R.drawable.car_move_fengzheng);
        // The cast holds only if the drawable resource is an animation list; any other drawable
        // throws ClassCastException here.
        final AnimationDrawable anim = (AnimationDrawable) iv_fengzheng.getBackground();
        new Thread(){
            @Override
            public void run() {
                // The start is delayed by at least 100 ms and posted to handler, so it never runs
                // inside the constructor itself.
                SystemClock.sleep(100);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        anim.start();
                    }
                });
            }
        }.start();


    }

    /**
     * 云朵
     */
    private void setYhAnim(){
        iv_yh_blue.setBackgroundResource(R.drawable.car_move_yhblue);
        final AnimationDrawable blueAnim = (AnimationDrawable) iv_yh_blue.getBackground();

        iv_yh_orange1.setBackgroundResource(R.drawable.car_move_yhorange);
        final AnimationDrawable orangeAnim1 = (AnimationDrawable) iv_yh_orange1.getBackground();

        iv_yh_orange2.setBackgroundResource(R.drawable.car_move_yhorange);
        final AnimationDrawable orangeAnim2 = (AnimationDrawable) iv_yh_orange2.getBackground();

        iv_yh_yellow.setBackgroundResource(R.drawable.car_move_yhyellow);
        final AnimationDrawable yellowAnim = (AnimationDrawable) iv_yh_yellow.getBackground();
        new Thread(){
            @Override
            public void run() {
                SystemClock.sleep(100);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // All four animations start in one posted Runnable, so they begin
                        // together.
                        blueAnim.start();
                        orangeAnim1.start();
                        orangeAnim2.start();
                        yellowAnim.start();
                    }
                });
            }
        }.start();
    }

    /**
     * 车轮旋转
     */
    private void setWheelAnim(){
        new Thread(){
            @Override
            public void run() {
                SystemClock.sleep(100);

                // A pivot of 0.5f relative to the view turns each wheel about its own centre.
                final RotateAnimation rotateAnimation1 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation1.setDuration(300);
                // A repeat count of 20 means 21 runs of 300 ms, so the wheels turn for about 6.3 s
                // and then stop.
                rotateAnimation1.setRepeatCount(20);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iv_yh_wheel1.startAnimation(rotateAnimation1);
                        iv_yh_wheel2.startAnimation(rotateAnimation1);
                    }
                });
            }
        }.start();
    }

    /**
     * 文字退后
     */
    private void setTextAnim(){
        iv_text.setBackgroundResource(R.drawable.car_move_text);
        final AnimationDrawable anim = (AnimationDrawable) iv_text.getBackground();
        new Thread(){
            @Override
            public void run() {
                SystemClock.sleep(100);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        anim.start();
                    }
                });
            }
        }.start();
    }

    /**
     * Field initializers run right after super(...) and before init in each constructor, so
     * handler exists by the time the threads post to it. The no-argument Handler binds to the
     * Looper of the thread that creates the view, and posted Runnables run without going through
     * the empty handleMessage.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

        }
    };
}
