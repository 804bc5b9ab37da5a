// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers. How a NiftyNotificationView comes in.
package genius.android.toast.notification;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Animation;

public enum Effects {
    /** Springs open from the middle of the bar. */
    jelly {
        @Override
        void in(View view) {
            ScaleAnimation scale = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setInterpolator(new OvershootInterpolator(3f));
            scale.setDuration(DURATION_MS);
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(scale);
            view.startAnimation(set);
        }
    };

    static final long DURATION_MS = 700;

    abstract void in(View view);
}
