// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers. Slides a bar in from / out to the top or bottom edge of its own height.
package genius.android;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationController {

    public static void slideTopIn(View view, long durationMillis, long delayMillis) {
        slide(view, -1f, 0f, true, durationMillis, delayMillis);
    }

    public static void slideTopOut(View view, long durationMillis, long delayMillis) {
        slide(view, 0f, -1f, false, durationMillis, delayMillis);
    }

    public static void slideBottomIn(View view, long durationMillis, long delayMillis) {
        slide(view, 1f, 0f, true, durationMillis, delayMillis);
    }

    public static void slideBottomOut(View view, long durationMillis, long delayMillis) {
        slide(view, 0f, 1f, false, durationMillis, delayMillis);
    }

    /** Moves the view vertically by fractions of its height; shows it first, or hides it (GONE) at the end. */
    private static void slide(final View view, float fromY, float toY, final boolean in,
            long durationMillis, long delayMillis) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(durationMillis);
        animation.setStartOffset(delayMillis);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!in) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (in) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(animation);
    }
}
