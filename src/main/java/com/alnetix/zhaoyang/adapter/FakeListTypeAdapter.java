/*
 * Shows an activity list that mixes plain title headers with cover-image entries, taking the row
 * kind from each PlayBean's type. getView inflates or reuses a holder for each kind, colors a
 * title red when it reads "热门活动", sizes each cover to the screen width and overlays an ended
 * marker on old entries. Tapping a cover opens HDDetailActivity for that bean. The exception is a
 * signed-up user whose bean has no href, who gets a toast instead.
 */
package com.alnetix.zhaoyang.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.model.PlayBean;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.HDDetailActivity;
import com.alnetix.zhaoyang.widget.DrawView;

import genius.android.ViewUtils;
import genius.android.toast.Toaster;

import java.util.List;

import org.torbevo.Display;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.lang.Lang;

public class FakeListTypeAdapter extends BaseAdapter {


    private Activity mContext;
    private LayoutInflater inflater;
    public final static int ITEM_TITLE = 0;
    public final static int ITEM_INTRODUCE = 1;
    Holder1 holder1 = null;
    Holder2 holder2 = null;
    private List<PlayBean> playBean;

    public FakeListTypeAdapter(Activity context, List<PlayBean> playBean) {
        this.mContext = context;
        this.playBean = playBean;
    }

    public void notifyDataSetChanged(List<PlayBean> playBean) {
        this.playBean = playBean;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the adapter can be built before data arrives.
        return playBean == null ? 0 : playBean.size();
    }

    @Override
    public Object getItem(int position) {
        return playBean.get(position);
    }

    /**
     * Type must be ITEM_TITLE or ITEM_INTRODUCE to fit the two declared view types.
     */
    public int getItemViewType(int position) {
        return playBean.get(position).type;
    }

    public int getViewTypeCount() {
        return 2; //返回不同的item的个数
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = LayoutInflater.from(mContext);
        int type = getItemViewType(position);
        final PlayBean Info = playBean.get(position);

        // The list view returns recycled rows only for the same view type, so the tag cast matches
        // the layout.
        if (convertView == null) {
            switch (type) {
                case ITEM_TITLE:
                    convertView = inflater.inflate(R.layout.item_plays_header, null);
                    holder1 = new Holder1(convertView);
                    convertView.setTag(holder1);
                    break;
                case ITEM_INTRODUCE:
                    convertView = inflater.inflate(R.layout.item_play, null);
                    holder2 = new Holder2(convertView);
                    convertView.setTag(holder2);
                    break;
            }
        } else {
            switch (type) {
                case ITEM_TITLE:
                    holder1 = (Holder1) convertView.getTag();
                    break;
                case ITEM_INTRODUCE:
                    holder2 = (Holder2) convertView.getTag();
            }
        }


        switch (type) {
            case ITEM_TITLE:
                holder1.tv_type.setText(Info.content);
                // The default colors saved by the holder restore a recycled header that was red
                // for an earlier title.
                if(Info.content.equals("热门活动")) holder1.tv_type.setTextColor(0xffe60012);
                else holder1.tv_type.setTextColor(holder1.defaultColors);
                break;
            case ITEM_INTRODUCE:

                // A missing image is replaced in the bean itself, so the loader never receives
                // null.
                if(Info.share_image == null){
                    Info.share_image = "";
                }
                // The cover spans the screen width less 16dp and keeps a 608:240 ratio using
                // integer division. On a 1080px screen where dip2px(16) is 48, w is 1032 and h is
                // 1032*240/608 = 407.
                int w = Display.screenWidth - Display.dip2px(16);
                int h = w * 240 / 608;

                ViewUtils.setViewSize(holder2.iv_cover, w, h);
                VanGogh.paper(holder2.iv_cover).paintBigImage(Info.share_image, null);
                // Both old-entry markers are set either way, because the row may be recycled from
                // an entry of the other kind.
                if (Info.isOld) {
                    holder2.dv_root.setVisibility(View.VISIBLE);
                    holder2.tv_old.setVisibility(View.VISIBLE);
                } else {
                    holder2.dv_root.setVisibility(View.GONE);
                    holder2.tv_old.setVisibility(View.GONE);
                }


                holder2.iv_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Only signed-up users are checked for an empty href; everyone else always
                        // goes to the detail screen.
                        if(UserInfo.isSignup()) {
                            if(Lang.isEmpty(Info.href)){
                                Toaster.toastLong("活动已经结束");
                            } else {
                                HDDetailActivity.start(mContext, Info);
                            }
                        } else {
                            HDDetailActivity.start(mContext, Info);
                        }

                    }
                });
                break;
        }
        return convertView;
    }

    class Holder1 {
        TextView tv_type;
        /**
         * Text colors are taken from the layout when the row is inflated, before any bind changes
         * them.
         */
        ColorStateList defaultColors;

        Holder1(View view) {
            tv_type = (TextView) view.findViewById(R.id.tv_name);
            defaultColors = tv_type.getTextColors();
        }
    }

    class Holder2 {
        private TextView tv_old;
        private ImageView iv_cover;
        private DrawView dv_root;

        Holder2(View view) {
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            tv_old = (TextView) view.findViewById(R.id.tv_old);
            dv_root = (DrawView) view.findViewById(R.id.dv_root);
        }
    }
}
