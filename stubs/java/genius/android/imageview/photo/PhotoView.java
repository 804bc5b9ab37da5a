// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers. An ImageView reporting taps on its picture.
package genius.android.imageview.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private final PhotoViewAttacher mAttacher = new PhotoViewAttacher(this);
    private float mTouchX = -1;
    private float mTouchY = -1;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchX = event.getX();
            mTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** A tap: at the last touch point, or in the middle when clicked without a touch. */
    @Override
    public boolean performClick() {
        float x = mTouchX >= 0 ? mTouchX : getWidth() / 2f;
        float y = mTouchY >= 0 ? mTouchY : getHeight() / 2f;
        mTouchX = mTouchY = -1;
        mAttacher.onTap(x, y);
        return super.performClick();
    }
}
