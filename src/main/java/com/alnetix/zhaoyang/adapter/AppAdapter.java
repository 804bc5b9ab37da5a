/*
 * Binds each RecommendApp to an item_app row: the app name, meta text and points go into text
 * views, and the icon is loaded into iv_photo through VanGogh. The coin text and coin icon turn
 * grey when AppActivity.isDownloaded reports the app's download_url as downloaded, and use the
 * normal colour otherwise. The download_url is also stored as iv_photo's tag, so code holding that
 * view can tell which app the row shows.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.model.RecommendApp;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.account.AppActivity;

import genius.android.SBSimpleAdapter;

import java.util.List;

import org.torbevo.imageloader.VanGogh;

public class AppAdapter extends SBSimpleAdapter<RecommendApp> {

    private boolean markArticleType = true;
    public AppAdapter(Activity context, List<RecommendApp> list) {
        super(context, list);
        markArticleType = true;
    }

    @Override
    public boolean isConvertViewUseable(View convertView, int position) {
        // Every recycled row is accepted for reuse, since all rows share the single item_app
        // layout returned below.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_app;
    }

    @Override
    public void fillHolder(ViewHolder holder, View convertView, RecommendApp app, int position) {
        final ImageView iv_photo = (ImageView) holder.findViewById(R.id.iv_photo);
        final TextView tv_publish_time = (TextView) holder.findViewById(R.id.tv_publish_time);
        final TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        final ImageView view = (ImageView) holder.findViewById(R.id.iv_pic);
        final TextView tv_coin = (TextView) holder.findViewById(R.id.tv_coin);
        final ImageView iv_coin = (ImageView) holder.findViewById(R.id.iv_coin);

        tv_title.setText(app.app_name);
        tv_publish_time.setText(app.app_meta);
        tv_coin.setText(app.points);
        VanGogh.paper(iv_photo).paintSmallImage(app.app_icon, null);

        // Both branches set the colour and the icon, so a recycled row that last showed a
        // downloaded app is reset when it next shows one that is not.
        if (AppActivity.isDownloaded(app.download_url)) {
            tv_coin.setTextColor(Color.parseColor("#929292"));
            iv_coin.setImageResource(R.drawable.ic_coin_gray);
        } else {
            tv_coin.setTextColor(Color.parseColor("#445500"));
            iv_coin.setImageResource(R.drawable.ic_coin);
        }
        iv_photo.setTag(app.download_url);
    }

}
