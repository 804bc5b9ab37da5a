/*
 * Composite view that shows a section header, with a title and a more label, above a grid of
 * product cards. init inflates the section layout into this view and attaches an inner adapter
 * that reads the outer list field directly, so notifyDataSetChanged is the way to swap the data
 * and refresh the grid. Each card shows a title, points, stock figures, an optional ribbon and a
 * photo sized from the screen width. Tapping a card opens JFDetailActivity for that product.
 */
package com.alnetix.zhaoyang.ui.jifen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.model.jifen.JFProduct;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.widget.JFItemTitleRenderer;

import genius.android.ViewUtils;
import genius.android.textview.awesome.AwesomeTextHandler;

import java.util.List;

import org.torbevo.Display;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.Lang;

public class ProductGridItem extends RelativeLayout {

    private TextView tv_title;
    private TextView tv_more;
    private GridView gridview;

    private ProductGridAdapter mAdapter;
    private List<JFProduct> list;
    private OnClickListener onClick;

    @SuppressLint("NewApi")
    public ProductGridItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ProductGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductGridItem(Context context) {
        super(context);
        init();
    }

    private void init(){
        // attachToRoot is true, so the layout's children are added under this RelativeLayout and
        // the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_jifen_main_products, this, true);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_more = (TextView)findViewById(R.id.tv_more);
        gridview = (GridView)findViewById(R.id.gridview);
        mAdapter = new ProductGridAdapter();
        gridview.setAdapter(mAdapter);
    }

    public void setTitle(String msg){
        tv_title.setText(msg);
    }



    public void goneMore(){
        tv_more.setVisibility(View.GONE);
    }

    /**
     * The listener is kept in a field and called from a wrapper that reports to VdsAgent first;
     * only the title text gets the listener, not tv_more.
     */
    public void setOnHeaderClickListener(OnClickListener listener){
        onClick = listener;
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onClick.onClick(v);
            }
        });
    }

    public void notifyDataSetChanged(List<JFProduct> list){
        // The adapter keeps no copy and reads this reference on each call, so after changing the
        // caller's list this method has to be called again.
        this.list = list;
        mAdapter.notifyDataSetChanged();
    }

    private void renderTextTitle(TextView tv, String tvContent, String renderText) {
        tv.setText(tvContent);
        AwesomeTextHandler awesomeTextViewHandler = new AwesomeTextHandler();
        awesomeTextViewHandler.addViewSpanRenderer(renderText, new JFItemTitleRenderer()).setView(tv);
    }

    class ProductGridAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return Lang.count(list);
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the list is empty; otherwise position has to lie within the list.
            return Lang.isEmpty(list)?null:list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh card is inflated on each call and convertView is ignored, so every view and
            // listener is rebuilt per position.
            View view = View.inflate(parent.getContext(), R.layout.item_jifen_product,null);
            ImageView iv_photo = (ImageView)view.findViewById(R.id.iv_photo);
            TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
            TextView tv_point = (TextView)view.findViewById(R.id.tv_point);
            TextView tv_store = (TextView)view.findViewById(R.id.tv_store);
            ImageView iv_banner = (ImageView)view.findViewById(R.id.iv_banner);

            final JFProduct product = list.get(position);
            // Items whose isTypeBuy is false get a red bracketed prefix written as HTML font
            // markup; the whole string then goes through Html.fromHtml, so any markup inside
            // product.title is rendered as well.
            String titlePrefix = product.isTypeBuy()?"":"<font color=\"#e60012\">[抽奖]</font>";
            String txt = titlePrefix + (product.title);
            Spanned spanned = Html.fromHtml(txt);
            tv_title.setText(spanned);
            tv_point.setText(product.points_num);
            // Stock is shown as goods_ex_num over goods_num, e.g. 12/100 when they are 12 and 100.
            tv_store.setText(product.goods_ex_num+"/"+product.goods_num);

            // The ribbon is made visible first; recommended takes priority over new, and when
            // neither applies it is set INVISIBLE so its space is kept.
            iv_banner.setVisibility(View.VISIBLE);
            if(product.isRecommend()){
                iv_banner.setImageResource(R.drawable.ic_jf_banner_rec);
            }else if(product.isNew()){
                iv_banner.setImageResource(R.drawable.ic_jf_banner_new);
            }else{
                iv_banner.setVisibility(View.INVISIBLE);
            }

            //设定宽高
            int width = Display.screenWidth - Display.dip2px(24.0f);
            // Half of the screen width less 24 dp, with height at a 164:288 ratio; e.g. a 1080 px
            // screen where 24 dp is 72 px gives width 1008, imageW 504 and imageH 504*164/288.0 =
            // 287.
            int imageW = width/2;
            int imageH = (int)(imageW * 164/288.0d);
            ViewUtils.setViewSize(iv_photo, imageW, imageH);
            VanGogh.paper(iv_photo).paintSmallImage(product.img, null);

            //点击
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // product is captured per card, so each tap opens the detail screen for that
                    // card's own id.
                    JFDetailActivity.start(getContext(), product.id);
                }
            });

            return view;
        }
    }
}
