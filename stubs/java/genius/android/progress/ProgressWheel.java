// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers. A ring filled clockwise from the top by the progress.
package genius.android.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {

    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mProgress;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 4 * context.getResources().getDisplayMetrics().density;
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(width);
        mRimPaint.setColor(0x44000000);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(width);
        mBarPaint.setColor(Color.WHITE);
    }

    /** Progress as a fraction, 0 to 1. */
    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    /** Progress in percent, 0 to 100. */
    public void setProgress(int percent) {
        setProgress(percent / 100f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mBarPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
        canvas.drawArc(mBounds, -90, 360 * mProgress, false, mBarPaint);
    }
}
