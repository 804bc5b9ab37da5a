/*
 * Lets a screen be dismissed by dragging it right: setContentView puts the inflated layout inside
 * a SwipeBackLayout, which shifts its children with the finger and either finishes the activity or
 * slides them back. onInterceptTouchEvent and onTouchEvent share the touch state. ACTION_DOWN
 * records the start point and whether it was on the edge, and later events read that state.
 */
package org.torbevo.app.common;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import org.torbevo.app.base.ActivityAttacher;

/**
 * Screen that can be closed by swiping right from its left edge: the page follows the finger,
 * and a release past a third of the width finishes the screen; a shorter swipe puts it back.
 */
public abstract class AyoSwipeBackActivityAttacher extends ActivityAttacher {

    @Override
    public void setContentView(int layoutResID) {
        SwipeBackLayout layout = new SwipeBackLayout(getActivity());
        // Inflated with attachToRoot true, so the layout's root view becomes a child of the swipe
        // layout and gets FrameLayout params.
        getActivity().getLayoutInflater().inflate(layoutResID, layout, true);
        super.setContentView(layout);
    }

    private static class SwipeBackLayout extends FrameLayout {
        private final Activity activity;
        private final int edge;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean fromEdge;
        private boolean dragging;

        SwipeBackLayout(Activity activity) {
            super(activity);
            this.activity = activity;
            // The edge band is 20 dp in pixels, e.g. 40 px at density 2.0.
            this.edge = (int) (20 * activity.getResources().getDisplayMetrics().density);
            this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    fromEdge = ev.getX() <= edge;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getRawX() - downX;
                    // A drag starts only past the touch slop and only when more horizontal than
                    // vertical (slop 16: dx 30, dy 10 starts one), so children keep their vertical
                    // scrolls.
                    if (fromEdge && dx > touchSlop && dx > Math.abs(ev.getRawY() - downY)) {
                        dragging = true;
                    }
                    break;
                default:
                    break;
            }
            // Returning true takes the rest of the gesture from the child, which is sent
            // ACTION_CANCEL.
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Clamped at 0, so moving left of the start point never shifts the page left.
            float dx = Math.max(0, ev.getRawX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Taken only on the edge, to follow a swipe that no child wants.
                    return fromEdge;
                case MotionEvent.ACTION_MOVE:
                    // When no child took the down, moves arrive here without interception, so the
                    // drag is also started here.
                    if (!dragging && fromEdge && dx > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        slide(dx);
                    }
                    return dragging;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean wasDragging = dragging;
                    dragging = false;
                    fromEdge = false;
                    // Only ACTION_UP can finish the screen, and ACTION_CANCEL always slides back.
                    // With width 1080, a release at dx 400 (more than 360) finishes.
                    if (wasDragging && ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                        activity.finish();
                    } else {
                        slide(0);
                    }
                    return wasDragging;
                default:
                    return dragging;
            }
        }

        private void slide(float x) {
            // The children move, not the layout, so the layout's own coordinates used in the edge
            // test stay fixed.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.setTranslationX(x);
            }
        }
    }
}
