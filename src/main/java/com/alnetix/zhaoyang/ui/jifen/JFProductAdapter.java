/*
 * Fills each points-mall product cell in a product list with its title, point price, stock ratio,
 * image and corner badge. Tapping the cell opens the product detail screen. Image size comes from
 * screen width so that two cells fit side by side.
 */
package com.alnetix.zhaoyang.ui.jifen;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.model.jifen.JFProduct;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseListAdapter;
import com.alnetix.zhaoyang.widget.JFItemTitleRenderer;

import genius.android.OnViewClickListener;
import genius.android.SBSimpleAdapter;
import genius.android.ViewUtils;
import genius.android.textview.awesome.AwesomeTextHandler;

import java.util.List;

import org.torbevo.Display;
import org.torbevo.imageloader.VanGogh;

public class JFProductAdapter extends BaseListAdapter<JFProduct> {
    protected Context mContext;

    public JFProductAdapter(Activity context, List<JFProduct> list, OnViewClickListener<JFProduct> callback) {
        super(context, list, callback);
        mContext = context;
        this.callback = callback;
    }

    @Override
    public boolean isConvertViewUseable(View convertView, int position) {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_jifen_product;
    }

    protected OnViewClickListener<JFProduct> callback;

    private void renderTextTitle(TextView tv, String tvContent, String renderText) {
        tv.setText(tvContent);
        AwesomeTextHandler awesomeTextViewHandler = new AwesomeTextHandler();
        awesomeTextViewHandler.addViewSpanRenderer(renderText, new JFItemTitleRenderer()).setView(tv);
    }

    @Override
    public void fillHolder(SBSimpleAdapter.ViewHolder holder, final View convertView, final JFProduct bean, int position) {
        ImageView iv_photo = (ImageView) holder.findViewById(R.id.iv_photo);
        TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        TextView tv_point = (TextView) holder.findViewById(R.id.tv_point);
        TextView tv_store = (TextView) holder.findViewById(R.id.tv_store);
        ImageView iv_banner = (ImageView) holder.findViewById(R.id.iv_banner);

        // Items that are not purchase type get a red bracketed HTML prefix before the title;
        // Html.fromHtml turns the markup into styled text.
        final JFProduct b = list.get(position);
        String titlePrefix;
        if (b.isTypeBuy()) titlePrefix = "";
        else titlePrefix = "<font color=\"#e60012\">[抽奖]</font>";
        String txt = titlePrefix + b.title;
        Spanned s = Html.fromHtml(txt);
        tv_title.setText(s);
        tv_point.setText(b.points_num);
        // Stock is shown as goods_ex_num over goods_num, joined with a slash.
        tv_store.setText(b.goods_ex_num + "/" + b.goods_num);

        // The badge is made visible first because recycled views may arrive INVISIBLE. isRecommend
        // wins over isNew when both hold, and with neither the badge stays INVISIBLE, keeping its
        // space.
        iv_banner.setVisibility(View.VISIBLE);
        if (b.isRecommend()) {
            iv_banner.setImageResource(R.drawable.ic_jf_banner_rec);
        } else if (b.isNew()) {
            iv_banner.setImageResource(R.drawable.ic_jf_banner_new);
        } else {
            iv_banner.setVisibility(View.INVISIBLE);
        }

        // Half of the screen width minus 9 dp, at a 164:288 ratio. For example, 1080 px at density
        // 3: (1080 − 27) / 2 = 526 wide, 526 × 164 / 288 = 299 high.
        int w = Display.screenWidth - Display.dip2px(9.0F);
        int imageW = w / 2;
        int imageH = (int) (imageW * 164 / 288.0);
        ViewUtils.setViewSize(iv_photo, imageW, imageH);
        VanGogh.paper(iv_photo).paintSmallImage(b.img, null);

        // A new listener is set on each bind, so a recycled view always opens the detail for the
        // item it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                JFDetailActivity.start(convertView.getContext(), b.id);
            }
        });
    }
}
