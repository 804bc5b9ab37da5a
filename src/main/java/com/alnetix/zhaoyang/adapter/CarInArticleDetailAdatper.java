/*
 * Binds CarInArticleDetail entries into item_car_in_detail rows: an image sized from the screen
 * width, the car's name, its guide price, and a jump button. A click on the button is first
 * reported to the GrowingIO agent, which then opens CarTypeActivity for that car with 0 as the
 * last argument.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.model.CarInArticleDetail;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.CarTypeActivity;

import genius.android.SBSimpleAdapter;
import genius.android.ViewUtils;

import java.util.List;

import org.torbevo.Display;
import org.torbevo.imageloader.VanGogh;

public class CarInArticleDetailAdatper extends SBSimpleAdapter<CarInArticleDetail> {

    public CarInArticleDetailAdatper(Activity context, List<CarInArticleDetail> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_car_in_detail;
    }


    @Override
    public boolean isConvertViewUseable(View convertView, int position) {
        return true;
    }

    @Override
    public void fillHolder(ViewHolder holder, View convertView, final CarInArticleDetail bean, int position) {


            final ImageView iv_photo = (ImageView) holder.findViewById(R.id.iv_photo);
            // The image takes a third of the screen width at a 120:80 ratio; on a 1080-pixel
            // screen w is 360 and h is 360*80/120 = 240, multiplying before dividing to limit
            // integer truncation.
            int w = Display.screenWidth / 3;
            int h = w * 80 / 120;
            ViewUtils.setViewSize(iv_photo, w, h);
            VanGogh.paper(iv_photo).paintMiddleImage(bean.imgUrl, null);

            final TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
            tv_title.setText("厂家指导价："+bean.price);

            final TextView tv_name = (TextView) holder.findViewById(R.id.tv_name);
            tv_name.setText(bean.name);

            final TextView btn_jump = (TextView) holder.findViewById(R.id.btn_jump);
            // A new listener replaces the old one on every bind, so a recycled row opens the car
            // it shows now; bean is final so the anonymous class can capture it.
            btn_jump.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The analytics call runs before navigation, so the click is recorded even
                    // though the activity change follows.
                    VdsAgent.onClick(this, v);
                    CarTypeActivity.start(context, bean,0);
                }
            });

    }
}
