/*
 * A horizontally scrolling strip that shows tags as fixed-height cells in two stacked rows.
 * notifyDataSetChanged empties both rows and sets this view's own height from the cell height and
 * row gap. It then picks a cell width and how many tags go in the first row, and builds one cell
 * per tag with generateView. Clicking a cell flips the tag's isSelected flag, swaps its background
 * and reports the index and tag to the Callback. The view must already sit in a parent whose
 * layout params are MarginLayoutParams before notifyDataSetChanged is called.
 */
package com.alnetix.zhaoyang.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.model.Tag30;
import com.alnetix.zhaoyang.modify.R;

import java.util.List;

import org.torbevo.Display;
import org.torbevo.lang.Lang;

public class FixedRowSlider extends HorizontalScrollView
{
    /**
     * First row: receives tags 0 to countRow1 - 1 in order.
     */
    private LinearLayout above;
    /**
     * Second row: receives every remaining tag and sits rowSep dp below the first.
     */
    private LinearLayout below;
    /**
     * Row count used only in the height formula in notifyDataSetChanged.
     */
    private int row = 2;
    
    /**
     * rowSep, colomnSep, cellHeight and cellWidth are in dp and go through Display.dip2px where
     * they are used.
     */
    private int rowSep = 10;
    private int colomnSep = 10;
    private int cellHeight = 30;
    private int cellWidth = 102;
    private int[] arrCountPerRow;

    public FixedRowSlider(Context context)
    {
        super(context);
        init();
    }

    public FixedRowSlider(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public FixedRowSlider(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FixedRowSlider(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so the two row containers exist before any
     * notifyDataSetChanged call.
     */
    private void init()
    {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        // The container wraps its content horizontally, so rows wider than this view can be
        // scrolled sideways.
        addView(container, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        above = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(above, lp1);

        below = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The vertical gap between rows is the top margin of the second row.
        lp2.topMargin = Display.dip2px(rowSep);
        container.addView(below, lp2);
    }

    /**
     * 
     * @param tags
     * @param maxWidth
     *           父布局的实际宽度
     * @param c 点击事件的回调
     */
    public void notifyDataSetChanged(List<Tag30> tags, int maxWidth, Callback c)
    {
        // Both rows are cleared first, so each call rebuilds the cells from scratch rather than
        // appending.
        above.removeAllViews();
        below.removeAllViews();
        
        // getLayoutParams is null until the view has a parent; the cast also requires the parent's
        // params to be MarginLayoutParams.
        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        if(lp == null)
        {
            throw new RuntimeException("FixedRowSlider还没有被添加到一个父布局中");
        }
        // Example with the defaults: 30 * 2 + 10 * (2 - 1) = 70 dp, converted to pixels.
        lp.height = Display.dip2px(cellHeight * row + rowSep * (row-1));
        setLayoutParams(lp);

        int total = Lang.count(tags);
        // With zero tags nothing is added, and both rows stay empty at the height set above.
        if (total != 0)
        {
            int countRow2 = 0;
            int cellW = Display.dip2px(cellWidth);
            int cellH = Display.dip2px(cellHeight);
            int countRow1;
            // One or two tags keep the fixed 102 dp width and all go in the first row.
            if (total == 1)
            {
                cellW = Display.dip2px(cellWidth);
                countRow1 = 1;
            }
            else if (total == 2)
            {
                cellW = Display.dip2px(cellWidth);
                countRow1 = 2;
            }
            else if (total == 3)
            {
                // For 3 to 6 tags, three cells and two gaps fill maxWidth. For example, maxWidth
                // 1080 px with a 30 px gap gives (1080 - 60) / 3 = 340 px. The first row takes 3
                // tags and the rest go below, so 5 tags give 3 above and 2 below.
                cellW = (maxWidth - Display.dip2px(colomnSep) * 2) / 3;
                countRow1 = 3;
            }
            else if (total == 4)
            {
                cellW = (maxWidth - Display.dip2px(colomnSep) * 2) / 3;
                countRow1 = 3;
            }
            else if (total == 5)
            {
                cellW = (maxWidth - Display.dip2px(colomnSep) * 2) / 3;
                countRow1 = 3;
            }
            else if (total == 6)
            {
                cellW = (maxWidth - Display.dip2px(colomnSep) * 2) / 3;
                countRow1 = 3;
            }
            else
            {
                // For 7 or more tags, 300 px is added before dividing, so cells come out wider
                // than a third of maxWidth and the strip scrolls. The first row gets total / 2
                // rounded down, so 7 tags give 3 above and 4 below.
                cellW = (maxWidth + 300 - Display.dip2px(colomnSep) * 2) / 3;
                countRow1 = total / 2;
                countRow2 = total - countRow1;
            }

            for (int i = 0; i < total; i++)
            {
                // Only countRow1 decides the row, so every index at or past it lands in the second
                // row.
                if (i <= countRow1 - 1)
                {
                    View v = null;
                    // The last cell of each row gets no right margin, so no trailing gap widens
                    // the row.
                    if(i == countRow1 - 1)
                    {
                        v = generateView(i, tags.get(i), cellW, cellH, true, c);
                    }
                    else
                        v = generateView(i, tags.get(i), cellW, cellH, false, c);
                    above.addView(v);
                }
                else
                {
                    View v = null;
                    // The final tag overall is always the last cell of the second row.
                    if(i == total - 1)
                    {
                        v = generateView(i, tags.get(i), cellW, cellH, true, c);
                    }
                    else
                        v = generateView(i, tags.get(i), cellW, cellH, false, c);
                    below.addView(v);
                }
            }
        }
    }

    /**
     * Inflates one cell, sizes its TextView to w by h, and adds the column gap unless the cell
     * ends its row. The index and tag are captured for the click listener.
     */
    private View generateView(final int i, final Tag30 tag, int w, int h, boolean isAtRowLast, final Callback c)
    {
        View v = View.inflate(getContext(), R.layout.item_tag_recommend, null);
        final TextView tv_tag = (TextView) v.findViewById(R.id.tv_tag);
        tv_tag.setText(tag.tag_name);
        // The cast requires the TextView in the item layout to have MarginLayoutParams.
        MarginLayoutParams lp = (MarginLayoutParams) tv_tag.getLayoutParams();
        lp.width = w;
        lp.height = h;
        
        if(!isAtRowLast)
            lp.rightMargin = Display.dip2px(colomnSep);
        
        tv_tag.setLayoutParams(lp);
        // Only the selected background is applied here; unselected cells keep whatever background
        // the item layout gives them.
        if(tag.isSelected)
            tv_tag.setBackgroundResource(R.drawable.bg_tag_recommend_selected);

        tv_tag.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View view)
            {
                // The click is passed to the analytics agent before the toggle.
                VdsAgent.onClick(this, view);
                // The flag is flipped on the caller's Tag30 object, so a later
                // notifyDataSetChanged with the same list shows the new state.
                tag.isSelected = ! tag.isSelected;
                if(tag.isSelected)
                    tv_tag.setBackgroundResource(R.drawable.bg_tag_recommend_selected);
                else 
                    tv_tag.setBackgroundResource(R.drawable.bg_tag_recommend);
                
                // The callback may be null, in which case only the toggle and background change
                // happen.
                if(c != null)
                    c.onTagClicked(i, tag);
            }
        });

        return v;
    }
    
    /**
     * Receives the tag's index in the list passed to notifyDataSetChanged, along with the tag
     * after its isSelected flag was flipped.
     */
    public interface Callback
    {
        void onTagClicked(int position, Tag30 tag);
    }
}
