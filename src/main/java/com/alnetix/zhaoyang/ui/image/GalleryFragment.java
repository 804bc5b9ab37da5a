/*
 * Swipeable image pager with an optional caption bar that shows each image's meta text, and that
 * reports page changes and photo taps to a host Callback. The host must call setImageList, and
 * optionally setImageMetaEnabled and setCallback, before the view is created, because onCreateView
 * builds the pager once from that state. current holds the selected index, starting at the one
 * matched in setImageList. stuffShow remembers whether a tap hid the caption bar, and it is kept
 * across recreation through the saved instance state.
 */
package com.alnetix.zhaoyang.ui.image;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseDaogouFragment;

import java.util.List;

import org.torbevo.lang.Lang;

public class GalleryFragment extends BaseDaogouFragment {
    private ViewPager image_pager;
    private ImagePagerAdapter mAdapter;
    private TextView tv_image_info;
    private List<? extends ImageBean> images;
    private View rl_bottom;


    /**
     * May stay null; every use checks it first.
     */
    Callback callback;
    private int current = 0; //当前图片索引
    /**
     * When false, the caption bar stays hidden and taps do not toggle it.
     */
    private boolean imageMetaEnabled = true;

    @Override
    protected int getLayoutId() {
        return R.layout.ayo_tmpl_frag_gallery;
    }

    @Override
    protected void onCreateView(View root) {
        initView();
        initViewPager();
        // Runs after initView, so it overrides initView's visibility choice. With captions enabled
        // the bar follows the restored stuffShow; otherwise GONE removes it from the layout.
        if(imageMetaEnabled){
            if(stuffShow){
                rl_bottom.setVisibility(View.VISIBLE);
            }else{
                rl_bottom.setVisibility(View.GONE);
            }
        }else{
            rl_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * True while the caption bar should show. Photo taps flip it, onSaveInstanceState saves it,
     * and onCreate reads it back before onCreateView uses it.
     */
    private boolean stuffShow = true;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null && savedInstanceState.containsKey("stuffShow")){
            stuffShow = savedInstanceState.getBoolean("stuffShow");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("stuffShow", stuffShow);
        super.onSaveInstanceState(outState);
    }

    public void setImageList(List<? extends ImageBean> list, String defaultShowUrl){
        this.images = list;

        // Picks the first item whose URI equals defaultShowUrl: for URIs a, b, c and url b,
        // current becomes 1. A non-empty url that matches nothing leaves current at its previous
        // value, and the list must be non-null in that case. An empty url resets current to 0.
        if(!Lang.isEmpty(defaultShowUrl)){
            for(int i = 0; i < images.size(); i++){
                if(defaultShowUrl.equals(images.get(i).getUri())){
                    current = i;
                    break;
                }
            }
        }else{
            this.current = 0;
        }
    }

    public void setCallback(Callback callback){
        this.callback = callback;
    }

    public void setImageMetaEnabled(boolean imageMetaEnabled){
        this.imageMetaEnabled = imageMetaEnabled;
    }

    private void initView(){
        image_pager = (ViewPager) findViewById(R.id.image_pager);
        tv_image_info = (TextView) findViewById(R.id.tv_image_info);
        rl_bottom = (View) findViewById(R.id.rl_bottom);
        rl_bottom.setVisibility(View.INVISIBLE);
        if(imageMetaEnabled){
            rl_bottom.setVisibility(View.VISIBLE);
        }else{
            rl_bottom.setVisibility(View.INVISIBLE);
        }


        image_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int arg0) {}
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            // Updates the caption, current and the host together each time the user lands on
            // another page.
            public void onPageSelected(int arg0) {
                tv_image_info.setText(images.get(arg0).getMeta());
                current = arg0;
                if(callback != null)callback.onPageChanged(arg0, images.get(arg0));
            }
        });
    }

    private void initViewPager() {
        // With no images, no adapter is set, so the pager stays empty and no callback fires.
        if (images == null || images.size() == 0) {
            return;
        }

        mAdapter = new ImagePagerAdapter(getActivity(), images, new ImagePagerAdapter.OnPhotoTap(){
            @Override
            public void onTap(int postion, ImageBean bean) {
                // A tap toggles the caption bar between VISIBLE and INVISIBLE and records the
                // choice in stuffShow. The host is told of every tap either way.
                if(imageMetaEnabled){
                    if(rl_bottom.getVisibility()==View.VISIBLE){
                        rl_bottom.setVisibility(View.INVISIBLE);
                        stuffShow = false;
                    }else{
                        rl_bottom.setVisibility(View.VISIBLE);
                        stuffShow = true;
                    }                    
                }
                if(callback != null)callback.onPhotoTap(postion, bean);
            }
        });

        image_pager.setAdapter(mAdapter);
        // The explicit onPageChanged call and caption update below give the host and the caption
        // the starting page directly, instead of relying on onPageSelected.
        image_pager.setCurrentItem(current);
        if(callback != null)callback.onPageChanged(current, images.get(current));
        tv_image_info.setText(images.get(current).getMeta());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.out.println("----------+++--------------");
        // Reapplies the remembered choice, hiding the bar with INVISIBLE so it keeps its space.
        if(imageMetaEnabled && stuffShow){
            rl_bottom.setVisibility(View.VISIBLE);
        }else{
            rl_bottom.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Host hooks: onPhotoTap for any tap on a photo, and onPageChanged for the starting page and
     * each later selection.
     */
    public static interface Callback{
        void onPhotoTap(int postion, ImageBean bean);
        void onPageChanged(int postion, ImageBean bean);
    }
}
