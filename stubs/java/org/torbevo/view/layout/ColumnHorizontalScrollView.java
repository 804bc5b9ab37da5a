// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.view.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Horizontal strip of column tabs. When the tabs are wider than the screen, a shade shows on each
 * side that has tabs scrolled out of view.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private int screenWidth;
    private LinearLayout content;
    private ImageView shadeLeft;
    private ImageView shadeRight;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param activity     the host screen
     * @param screenWidth  width of the screen in pixels
     * @param content      the row holding the tabs
     * @param shadeLeft    shown while tabs are hidden on the left
     * @param shadeRight   shown while tabs are hidden on the right
     * @param moreColumns  the "more columns" button, or null; left as it is
     * @param columnBar    the bar around the strip; left as it is
     */
    public void setParam(Activity activity, int screenWidth, LinearLayout content, ImageView shadeLeft,
                         ImageView shadeRight, View moreColumns, RelativeLayout columnBar) {
        this.screenWidth = screenWidth;
        this.content = content;
        this.shadeLeft = shadeLeft;
        this.shadeRight = shadeRight;
        updateShades();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateShades();
    }

    private void updateShades() {
        if (content == null) {
            return;
        }
        int contentWidth = content.getMeasuredWidth();
        int shown = getWidth() > 0 ? getWidth() : screenWidth;
        boolean hiddenLeft = contentWidth > shown && getScrollX() > 0;
        boolean hiddenRight = contentWidth > shown && getScrollX() + shown < contentWidth;
        if (shadeLeft != null) {
            shadeLeft.setVisibility(hiddenLeft ? View.VISIBLE : View.GONE);
        }
        if (shadeRight != null) {
            shadeRight.setVisibility(hiddenRight ? View.VISIBLE : View.GONE);
        }
    }
}
