/*
 * Declares a completion callback and a static coin-effect method taking a root view, amount and
 * callback.
 */
package com.alnetix.zhaoyang.util;

import android.view.ViewGroup;

public class AnimationUtils {
    public interface AnimateCallback {
        void onOK();
    }

    public static void playCoinEffect(final ViewGroup root, int add, final AnimateCallback callback) {
    }

}
