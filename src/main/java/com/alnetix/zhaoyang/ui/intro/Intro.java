/*
 * Launches one-time guide screens and records which have been shown. Each showIntro_ method checks
 * a boolean flag kept in Configer and clears it. It then measures the target relative to the
 * Activity's content view with getLocationInView, shifts that box by fixed pixel offsets and
 * passes it to start, which packs it into Intent extras for an AyoIntroActivity subclass. That
 * subclass reads the extras back by the same names.
 */
package com.alnetix.zhaoyang.ui.intro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;

import com.alnetix.zhaoyang.modify.R;

import org.torbevo.Configer;
import org.torbevo.Display;

/**
 * 引导页工具类
 * <p/>
 */
public class Intro {
    /**
     * Shape codes travel as the shape extra and are matched in IntroFrameLayout.onDraw. SHAPE_NONE
     * matches none of its branches, so no highlight or border is drawn.
     */
    public static final int SHAPE_NONE = 99;
    public static final int SHAPE_RECT = 1;
    public static final int SHAPE_CIRCLE = 3;
    public static final int SHAPE_FAKE_CIRCLE = 4;

    private static final String FRAGMENT_CON = "NoSaveStateFrameLayout";

    /**
     * Box and drawable of one guide image, in pixels within the overlay root; AyoIntroActivity
     * turns each into a CENTER_INSIDE ImageView of size w by h at margins left and top.
     */
    public static class IntroElement {
        public int left;
        public int top;
        public int w;
        public int h;
        public int resId;
        public Animation anim;
    }

    public enum Shape {
        RECT,
        ROUND_RECT,
        CIRCLE,
        FAKE_CIRCLE
    }

    /**
     * Appended to every flag key, so changing it moves all flags to fresh keys whose default is
     * true, and every guide shows again.
     */
    public static int test_version = 1;

    /**
     * The extra names must match those AyoIntroActivity.onCreate reads. overridePendingTransition
     * must follow startActivity to replace the default animation with the fade-in.
     */
    public static void start(Activity a, Class<? extends AyoIntroActivity> clazz, int left, int top, int w, int h, int s, int corner) {
        Intent intent = new Intent(a, clazz);
        intent.putExtra("left", left);
        intent.putExtra("top", top);
        intent.putExtra("w", w);
        intent.putExtra("h", h);
        intent.putExtra("shape", s);
        intent.putExtra("corner", corner);
        a.startActivity(intent);

        a.overridePendingTransition(R.anim.ayo_fade_in, R.anim.hold_stand);
    }

    /**
     * As in start, the transition override must come right after finish to take effect, here
     * fading the overlay out.
     */
    public static void finish(Activity a) {
        a.finish();

        a.overridePendingTransition(R.anim.hold_stand, R.anim.ayo_fade_out);
    }

    /**
     * Returns child's bounds in parent's coordinates. It adds up each hit rect's left and top
     * while walking up the view tree, stopping at parent or at the Activity's decor view. Example:
     * a child at (10, 20) inside a layout at (0, 50) inside parent gives left 10, top 70. Null
     * arguments throw IllegalArgumentException.
     */
    public static Rect getLocationInView(View parent, View child) {
        if (child == null || parent == null)
            throw new IllegalArgumentException("parent and child can not be null .");
        View decorView = null;
        Context context = child.getContext();
        if (context instanceof Activity) {
            decorView = ((Activity) context).getWindow().getDecorView();
        }
        Rect result = new Rect();
        Rect tmpRect = new Rect();
        View tmp = child;
        // When child is parent, the result is its hit rect, which is in its own parent's
        // coordinates.
        if (child == parent) {
            child.getHitRect(result);
        } else {
            while (tmp != decorView && tmp != parent) {
                tmp.getHitRect(tmpRect);
                if (!tmp.getClass().equals(FRAGMENT_CON)) {
                    result.left += tmpRect.left;
                    result.top += tmpRect.top;
                }
                tmp = (View) tmp.getParent();
            }
            // Width and height come from measurement, so an unmeasured child yields right equal to
            // left and bottom equal to top.
            result.right = result.left + child.getMeasuredWidth();
            result.bottom = result.top + child.getMeasuredHeight();
        }
        return result;
    }

    //==============================
    // 各页面的指引页

    public static boolean showIntro_recommend(Activity a, View target) {
        // Each showIntro_ method returns false without launching once its flag is cleared;
        // otherwise it clears the flag, launches and returns true. Here the box moves 60 px left,
        // so a target at (100, 400) sized 80x40 becomes a box at (40, 400) of the same size.
        boolean result = false;
        if (shouldIntro_recommend()) {
            finishIntro_recommend();

            Class<Intro30_recommend> clazz = Intro30_recommend.class;
            Rect rect = getLocationInView(a.findViewById(android.R.id.content), target);

            start(a, clazz,
                    rect.left - 60,
                    rect.top,
                    rect.width(),
                    rect.height(), SHAPE_FAKE_CIRCLE, 20);

            result = true;
        }
        return result;
    }

    public static boolean showIntro_timeline(Activity a, View target) {
        boolean result = false;
        if (shouldIntro_timelime()) {
            finishIntro_timelime();

            Class<Intro30_timeline> clazz = Intro30_timeline.class;
            Rect rect = getLocationInView(a.findViewById(android.R.id.content), target);

            // Width is passed for both sides, giving a square box raised 90 px above the target
            // whose height ignores the target's.
            start(a, clazz,
                    rect.left,
                    rect.top - 90,
                    rect.width(),
                    rect.width(),
                    SHAPE_FAKE_CIRCLE,
                    20);

            result = true;
        }
        return result;
    }

    public static boolean showIntro_discover(Activity a, View target) {
        boolean result = false;
        if (shouldIntro_discover()) {
            finishIntro_discover();

            Class<Intro30_discover> clazz = Intro30_discover.class;
            Rect rect = getLocationInView(a.findViewById(android.R.id.content), target);

            start(a, clazz,
                    rect.left,
                    rect.top - 90,
                    rect.width(),
                    rect.width(),
                    SHAPE_FAKE_CIRCLE, 20);

            result = true;
        }
        return result;
    }

    public static boolean showIntro_search(Activity a, View target) {
        boolean result = false;
        if (shouldIntro_search()) {
            finishIntro_search();

            Class<Intro30_search> clazz = Intro30_search.class;
            Rect rect = getLocationInView(a.findViewById(android.R.id.content), target);

            // Left grows by 30 and width shrinks by 60, so both edges move 30 px inward.
            start(a, clazz,
                    rect.left + 30,
                    rect.top,
                    rect.width() - 60,
                    rect.height(),
                    SHAPE_RECT, 20);

            result = true;
        }
        return result;
    }

    public static boolean showIntro_car_entry(Activity a, View target) {
        boolean result = false;
        if (shouldIntro_car_entry()) {
            finishIntro_car_entry();

            Class<Intro30_cartype_entry> clazz = Intro30_cartype_entry.class;
            Rect rect = getLocationInView(a.findViewById(android.R.id.content), target);

            // The size is fixed at 50 by 30 dp whatever the target's size; only its top-left
            // corner is used.
            start(a, clazz,
                    rect.left,
                    rect.top,
                    Display.dip2px(50),
                    Display.dip2px(30),
                    SHAPE_FAKE_CIRCLE, 20);

            result = true;
        }
        return result;
    }

    public static boolean showIntro_profile(Activity a, View target) {
        boolean result = false;
        if (shouldIntro_profile()) {
            finishIntro_profile();

            Class<Intro30_profile> clazz = Intro30_profile.class;
            Rect rect = getLocationInView(a.findViewById(android.R.id.content), target);

            // Zero size with SHAPE_NONE draws no highlight, and Intro30_profile places its images
            // from screen metrics without reading these values.
            start(a, clazz,
                    rect.left - 20,
                    rect.top,
                    0,
                    0, SHAPE_NONE, 20);

            result = true;
        }
        return result;
    }

    public static boolean showIntro_cartype(Activity a, View target) {
        boolean result = false;
        if (shouldIntro_car_list()) {
            finishIntro_car_list();

            Class<Intro30_cartype> clazz = Intro30_cartype.class;
            Rect rect = getLocationInView(a.findViewById(android.R.id.content), target);

            start(a, clazz,
                    rect.left - 20,
                    rect.top,
                    rect.width(),
                    rect.height(),
                    SHAPE_RECT, 20);

            result = true;
        }
        return result;
    }

    //---------------------------------------------
    // 是否已读

    public static boolean shouldIntro_recommend() {
        // A missing key reads as true, so a guide shows until its finishIntro_ partner writes
        // false under the identical key string, including the timelime spelling.
        return Configer.getInstance().get("intro_30_recommend" + test_version, true);
    }

    public static void finishIntro_recommend() {
        Configer.getInstance().put("intro_30_recommend" + test_version, false);
    }

    public static boolean shouldIntro_car_entry() {
        return Configer.getInstance().get("intro_30_car_entry" + test_version, true);
    }

    public static void finishIntro_car_entry() {
        Configer.getInstance().put("intro_30_car_entry" + test_version, false);
    }

    public static boolean shouldIntro_discover() {
        return Configer.getInstance().get("intro_30_discover" + test_version, true);
    }

    public static void finishIntro_discover() {
        Configer.getInstance().put("intro_30_discover" + test_version, false);
    }

    public static boolean shouldIntro_timelime() {
        return Configer.getInstance().get("intro_30_timelime" + test_version, true);
    }

    public static void finishIntro_timelime() {
        Configer.getInstance().put("intro_30_timelime" + test_version, false);
    }

    public static boolean shouldIntro_search() {
        return Configer.getInstance().get("intro_30_search" + test_version, true);
    }

    public static void finishIntro_search() {
        Configer.getInstance().put("intro_30_search" + test_version, false);
    }

    public static boolean shouldIntro_profile() {
        return Configer.getInstance().get("intro_30_profile" + test_version, true);
    }

    public static void finishIntro_profile() {
        Configer.getInstance().put("intro_30_profile" + test_version, false);
    }

    public static boolean shouldIntro_car_list() {
        return Configer.getInstance().get("intro_30_car_list" + test_version, true);
    }

    public static void finishIntro_car_list() {
        Configer.getInstance().put("intro_30_car_list" + test_version, false);
    }
}
