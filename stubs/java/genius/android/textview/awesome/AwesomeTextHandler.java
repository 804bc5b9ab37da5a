// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers. Draws chosen words of a TextView's text as views.
package genius.android.textview.awesome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class AwesomeTextHandler {

    /** Makes the view that stands for one occurrence of the text. */
    public interface ViewSpanRenderer {
        View getView(String text, Context context);
    }

    private final Map<String, ViewSpanRenderer> mRenderers = new LinkedHashMap<String, ViewSpanRenderer>();

    /** Each occurrence of this text (taken literally) will be drawn as the renderer's view. */
    public AwesomeTextHandler addViewSpanRenderer(String text, ViewSpanRenderer renderer) {
        mRenderers.put(text, renderer);
        return this;
    }

    /** Replaces the occurrences in the TextView's current text with pictures of the rendered views. */
    public void setView(TextView textView) {
        String text = textView.getText().toString();
        SpannableString spannable = new SpannableString(textView.getText());
        for (Map.Entry<String, ViewSpanRenderer> entry : mRenderers.entrySet()) {
            String key = entry.getKey();
            if (key == null || key.length() == 0) {
                continue;
            }
            for (int at = text.indexOf(key); at >= 0; at = text.indexOf(key, at + key.length())) {
                View view = entry.getValue().getView(key, textView.getContext());
                BitmapDrawable picture = draw(textView, view);
                if (picture != null) {
                    spannable.setSpan(new ImageSpan(picture), at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(spannable);
    }

    private static BitmapDrawable draw(TextView textView, View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
