// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers. Tells taps on an ImageView's picture from taps beside it.
package genius.android.imageview.photo;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        /** x and y: where the picture was tapped, as fractions (0 to 1) of its width and height. */
        void onPhotoTap(android.view.View view, float x, float y);

        /** The view was tapped beside the picture, or it shows none. */
        void onOutsidePhotoTap();
    }

    private final ImageView mImageView;
    private OnPhotoTapListener mOnPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mOnPhotoTapListener = listener;
    }

    /** A tap at these view coordinates. */
    void onTap(float x, float y) {
        if (mOnPhotoTapListener == null) {
            return;
        }
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            mOnPhotoTapListener.onOutsidePhotoTap();
            return;
        }
        RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mImageView.getImageMatrix().mapRect(shown);
        shown.offset(mImageView.getPaddingLeft(), mImageView.getPaddingTop());
        if (shown.width() > 0 && shown.height() > 0 && shown.contains(x, y)) {
            mOnPhotoTapListener.onPhotoTap(mImageView, (x - shown.left) / shown.width(), (y - shown.top) / shown.height());
        } else {
            mOnPhotoTapListener.onOutsidePhotoTap();
        }
    }
}
