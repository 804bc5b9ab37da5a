// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.view.textview;

import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * TextView that reports taps with their count. In click mode 1 every tap is reported at once as
 * count 1. In click mode n (n &gt; 1) taps that follow each other within the double-tap timeout
 * are counted: reaching n reports n at once, otherwise the count so far is reported when the
 * timeout passes.
 */
public class MultiClickableTextView extends TextView {

    public interface OnMultiClickListener {
        void onClick(View v, int count);
    }

    private OnMultiClickListener listener;
    private int maxClickCount = 1;
    private int clickCount = 0;

    private final Runnable reportPendingClicks = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    public MultiClickableTextView(Context context) {
        super(context);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap();
            }
        });
    }

    /**
     * Sets the click mode: the highest tap count reported, 1 for single taps only.
     */
    public void enableClickEvent(int maxCount) {
        this.maxClickCount = Math.max(1, maxCount);
    }

    public void setOnMultiClickListener(OnMultiClickListener listener) {
        this.listener = listener;
    }

    private void onTap() {
        clickCount++;
        removeCallbacks(reportPendingClicks);
        if (clickCount >= maxClickCount) {
            report();
        } else {
            postDelayed(reportPendingClicks, ViewConfiguration.getDoubleTapTimeout());
        }
    }

    private void report() {
        int count = clickCount;
        clickCount = 0;
        if (count > 0 && listener != null) {
            listener.onClick(this, count);
        }
    }
}
