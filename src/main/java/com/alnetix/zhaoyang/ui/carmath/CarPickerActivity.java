/*
 * Runs a three-level car picker of brand, then series, then model over a dimmed background, and
 * returns the chosen CarType through the launcher's result callback. Each level lives in its own
 * FrameLayout with a lazily created fragment. The fragments call back into this activity through
 * the listener interfaces it implements: a brand click opens series, a series click opens models,
 * and back events slide one level out. Tapping the background or the close button fades the
 * background and finishes. `currentCarBrand` and `currentCarSeries` remember which selection each
 * reused fragment is showing.
 */
package com.alnetix.zhaoyang.ui.carmath;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.model.CarBrand;
import com.alnetix.zhaoyang.model.CarSeries;
import com.alnetix.zhaoyang.model.CarType;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseSwipeBackActivityAttacher;

import org.torbevo.app.base.ActivityAttacher;

public class CarPickerActivity extends BaseSwipeBackActivityAttacher
        implements CarPickerBrandFragment.OnFCloseListener,
        CarPickerBrandFragment.OnFBrandOnItemClickListener,
        CarPickerSeriesFragment.OnFSeriesItemClickListener,
        CarPickerModelsFragment.OnCarSelectedListener,
        CarPickerBrandFragment.OnFBackListener
{
    FrameLayout container;
    FrameLayout root_brand, root_series, root_type;
    View background;


    CarPickerBrandFragment fragBrand;
    CarPickerSeriesFragment fragSeries;
    CarPickerModelsFragment fragCarType;

    CarBrand currentCarBrand;
    CarSeries currentCarSeries;

    private View currentShownView;
    private Fragment currentShownFragment;

    /**
     * The callback is registered with the attacher at launch and later fetched with
     * `getResultCallback` in `onCarSelected`; the hold_stand animation is used for both enter and
     * exit.
     */
    public static void start(Activity activity, ActivityAttacher.OnResultCallBack callBack){
        ActivityAttacher.startActivity(activity, CarPickerActivity.class, callBack);
        activity.overridePendingTransition(R.anim.hold_stand, R.anim.hold_stand);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg_carmath_ac_car_picker);


        container = (FrameLayout) findViewById(com.alnetix.statictis.R.id.container);
        root_brand = (FrameLayout) findViewById(R.id.root_brand);
        root_series = (FrameLayout) findViewById(R.id.root_series);
        root_type = (FrameLayout) findViewById(R.id.root_type);

        background = findViewById(R.id.fl_background);

        background.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                fadeOutAndFinish();
            }
        });

        // The background alpha animates from 0.5 to 1 over 400 ms. The brand list slides in only
        // after a 200 ms post, so the first panel enters while the background is still fading in.
        ValueAnimator va = ValueAnimator.ofFloat(0.5f, 1);
        va.setDuration(400);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float alpha = (float) animation.getAnimatedValue();
                background.setAlpha(alpha);
            }
        });
        va.start();

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                showBrand(false);
            }
        }, 200);
    }

    @Override
    public void OnBrandItemClick(CarBrand brand)
    {
        showSeries(brand, false);
    }

    @Override
    public void OnClose()
    {
        fadeOutAndFinish();
    }

    @Override
    public void onSeriesItemClick(CarSeries carSeries)
    {
        showCarType(carSeries);
    }

    /**
     * The callback is read before `finish()` and invoked after it, so the caller gets the car
     * while this picker is already finishing.
     */
    @Override
    public void onCarSelected(CarType car)
    {
        ActivityAttacher.OnResultCallBack callBack = getResultCallback();
        finish();
        callBack.onResult(car);
    }

    /**
     * The reverse path does not animate the brand panel; it only slides the series panel out to
     * the right and hides it when that ends. Either way the brand fragment is added only the first
     * time.
     */
    private void showBrand(boolean reverse)
    {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // The brand fragment is created and committed once; later calls reuse it, and the
        // transaction begun above is left uncommitted.
        if (fragBrand == null)
        {
            fragBrand = new CarPickerBrandFragment();
            fragmentTransaction.add(R.id.root_brand, fragBrand).commit();
        }

        currentShownView = root_brand;


        if(!reverse){
            showFromRight(root_brand);
        }else{
            hideToRight(root_series);
        }
    }

    private void showSeries(CarBrand brand, boolean reverse)
    {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // On first use the brand reaches the fragment as its "brand" argument. After that the same
        // fragment is reused and told to `refreshInfo` only when a different brand object (by
        // reference) is passed.
        if (fragSeries == null)
        {
            currentCarBrand = brand;
            fragSeries = new CarPickerSeriesFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("brand", currentCarBrand);
            fragSeries.setArguments(bundle);
            fragmentTransaction.add(R.id.root_series, fragSeries).commit();
        } else
        {
            // A null brand, as sent by `onBackFromType`, skips the refresh so the series fragment
            // keeps showing the brand it already has.
            if (brand != null && currentCarBrand != brand)
            {
                currentCarBrand = brand;
                fragSeries.refreshInfo(currentCarBrand);
            }
        }


        // Forward navigation slides the series panel in; backward navigation instead slides the
        // model panel out, leaving the series panel as it was.
        if(!reverse){
            showFromRight(root_series);
        }else{
            hideToRight(root_type);
        }

        currentShownView = root_series;
    }

    private void showCarType(CarSeries carSeries)
    {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Follows the same create-once, refresh-on-change pattern as `showSeries`, keyed on the
        // CarSeries reference and passed as the "car" argument.
        if (fragCarType == null)
        {
            currentCarSeries = carSeries;
            fragCarType = new CarPickerModelsFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("car", carSeries);
            fragCarType.setArguments(bundle);
            fragmentTransaction.add(R.id.root_type, fragCarType).commit();
        } else
        {
            if (carSeries != null && currentCarSeries != carSeries)
            {
                currentCarSeries = carSeries;
                fragCarType.refreshInfo(currentCarSeries);
            }
        }

        // There is no reverse case here, because the model panel is the deepest level.
        showFromRight(root_type);

        currentShownView = root_type;
    }

    private void fadeOutAndFinish(){
        // Fades the background from 1 to 0 over 100 ms. The activity finishes only when that
        // animation ends, with the slide_out_right exit transition.
        ValueAnimator va = ValueAnimator.ofFloat(1, 0);
        va.setDuration(100);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float alpha = (float) animation.getAnimatedValue();
                background.setAlpha(alpha);
            }
        });
        va.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {                }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                finish();
                getActivity().overridePendingTransition(R.anim.hold_stand, R.anim.slide_out_right);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {                }

            @Override
            public void onAnimationRepeat(Animator animation)
            {                }
        });
        va.start();
    }

    @Override
    public void onBackFromSeries()
    {
        // Going back from series reuses `showBrand` in reverse, which slides the series panel out.
        showBrand(true);
    }

    @Override
    public void onBackFromType()
    {
        // Passing null keeps the current brand, so the series list is not reloaded on the way
        // back.
        showSeries(null, true);
    }

    /**
     * The view is set VISIBLE only in `onAnimationEnd`, after the slide-in has run;
     * `clearAnimation` first drops any animation still attached to it.
     */
    private void showFromRight(final View view){
        view.clearAnimation();
        Animation animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
        view.setAnimation(animIn);
        animIn.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        animIn.start();
    }

    /**
     * Same as `showFromRight` but with the slide_in_left animation.
     */
    private void showFromLeft(final View view){
        view.clearAnimation();
        Animation animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
        view.setAnimation(animIn);
        animIn.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        animIn.start();
    }

    /**
     * The panel is set GONE when the slide_out_right animation ends, so it stops drawing and
     * receiving touches only after it has moved off screen.
     */
    private void hideToRight(final View targetExit){
        targetExit.clearAnimation();
        Animation animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
        targetExit.setAnimation(animIn);
        animIn.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                targetExit.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        animIn.start();
    }

    /**
     * Same as `hideToRight` but with the slide_out_left animation.
     */
    private void hideToLeft(final View targetExit){
        targetExit.clearAnimation();
        Animation animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
        targetExit.setAnimation(animIn);
        animIn.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                targetExit.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        animIn.start();
    }
}
