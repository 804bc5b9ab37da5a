package com.alnetix.zhaoyang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import com.alnetix.zhaoyang.modify.R;

import org.torbevo.Display;
import org.torbevo.imageloader.VanGogh;

/**
 * A grid of picture thumbnails: setMaxCoundPerRow pictures a row, all square and of one size, so
 * that a full row fills setMaxWidth. An entry is a picture url, a local file path, or a drawable
 * resource id written as a number (the "add picture" cell of the post screens).
 */
public class MultiImageView extends LinearLayout {

    /** Tapped picture: its view and its index in the list. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /** Gap between pictures, in dp. */
    private static final int GAP_DP = 4;

    private List<String> list = new ArrayList<String>();
    private int maxWidth = 0;
    private int maxCountPerRow = 3;
    private OnItemClickListener onItemClickListener;

    public MultiImageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Width of a full row in px; the grid fills its parent's width when this is not set. */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        if (!list.isEmpty()) {
            build();
        }
    }

    public void setMaxCoundPerRow(int count) {
        this.maxCountPerRow = Math.max(1, count);
        if (!list.isEmpty()) {
            build();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Shows these pictures, in order; null or empty shows none. */
    public void setList(List<String> list) {
        this.list = list == null ? new ArrayList<String>() : new ArrayList<String>(list);
        build();
    }

    private void build() {
        removeAllViews();
        if (list.isEmpty()) {
            return;
        }
        int gap = Display.dip2px(GAP_DP);
        int width = maxWidth > 0 ? maxWidth : Display.screenWidth;
        int size = (width - gap * (maxCountPerRow - 1)) / maxCountPerRow;

        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            if (i % maxCountPerRow == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowLp.topMargin = gap;
                }
                addView(row, rowLp);
            }
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(size, size);
            if (i % maxCountPerRow != 0) {
                lp.leftMargin = gap;
            }
            row.addView(iv, lp);
            show(iv, list.get(i));

            final int position = i;
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    private void show(ImageView iv, String entry) {
        if (entry == null) {
            entry = "";
        }
        if (entry.matches("\\d+")) {
            // a drawable resource id: the "add picture" cell
            iv.setId(R.id.iv_add_image);
            iv.setImageResource(Integer.parseInt(entry));
        } else if (entry.startsWith("/")) {
            VanGogh.paper(iv).paintSmallImage("file://" + entry, null);
        } else {
            VanGogh.paper(iv).paintSmallImage(entry, null);
        }
    }
}
