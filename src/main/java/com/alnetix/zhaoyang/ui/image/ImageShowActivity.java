/*
 * Shows a list of images as swipeable pages, starting at the one whose URI matches a given URL. It
 * has a page counter, a description line, and buttons to save the current image to the camera
 * folder, share it, or go back. start packs the list, the URL and an optional id into the
 * launching intent. onCreate reads them in initData before initView and initViewPager, which both
 * need images and current already set. The field current tracks the page on screen and is read by
 * the save and share buttons; a completed share of a remote image with the id present requests a
 * bonus.
 */
package com.alnetix.zhaoyang.ui.image;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerBonus;
import com.alnetix.zhaoyang.model.Bonus;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.ui.delegate.CoinAnimation;
import com.alnetix.zhaoyang.util.ShareKits;
import com.nostra13.universalimageloader.core.ImageLoader;

import genius.android.toast.Toaster;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.torbevo.file.Files;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

public class ImageShowActivity extends BaseActivity {

    private ViewPager   image_pager;
    private TextView    page_number;//当前第几页
    private TextView    tv_image_info;//图片描述
    private ImageView download;//下载
    /**
     * Index into images of the page on screen; it is set once from the URL match and after that by
     * onPageSelected.
     */
    private int current = 0;//当前第几个页面
    private List<ImageBean> images;
    private ImagePagerAdapter mAdapter;
    private View rl_top;
    private View rl_bottom;
    /**
     * Whether the top and bottom bars are shown; it starts true and is carried across recreation
     * in the saved state under the key stuffShow.
     */
    private boolean stuffShow=true;

    /**
     * The topId extra is added only when non-empty, and its presence later decides whether a
     * completed share requests a bonus.
     */
    public static void start(Context context, ArrayList<ImageBean> images, String currentUrl, @Nullable String topId) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("url", currentUrl);
        if(Lang.isNotEmpty(topId)) intent.putExtra("topId", topId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg_ac_image_gallery);
        initData();
        initView();
        initViewPager();

        // A value saved by a previous instance overrides the default, so bars hidden before
        // rotation stay hidden afterwards.
        if(savedInstanceState!=null&&savedInstanceState.containsKey("stuffShow")){
            stuffShow=savedInstanceState.getBoolean("stuffShow");
        }

        if(stuffShow){
            rl_top.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.VISIBLE);
        }else{
            rl_top.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("stuffShow",stuffShow);//屏幕旋转时需要保存布局
        super.onSaveInstanceState(outState);
    }

    private void initData() {

        images = (ArrayList<ImageBean>) getIntent().getSerializableExtra("images");
        String url = getIntent().getStringExtra("url");
        // Linear search for the first image whose URI equals the url extra; if none matches,
        // current stays 0. The url extra must be present, since equals is called on it.
        for (int i = 0; i < images.size(); i++) {
            if (url.equals(images.get(i).getUri())) {
                current = i;
                break;
            }
        }
    }


    private void initView() {

        image_pager = (ViewPager) findViewById(R.id.image_pager);
        page_number = (TextView) findViewById(R.id.page_number);
        // Shows a one-based position, e.g. current 2 with 5 images gives 3/5.
        page_number.setText((current + 1) + "/" + images.size());
        tv_image_info=(TextView)findViewById(R.id.tv_image_info);
        download = (ImageView) findViewById(R.id.download);

        ImageView iv_share=(ImageView)findViewById(R.id.iv_share);

        rl_top=findViewById(R.id.rl_top);
        rl_bottom=findViewById(R.id.rl_bottom);

        download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The file name comes from the current time in milliseconds, so saves made in
                // different milliseconds do not overwrite each other.
                String filename = System.currentTimeMillis()+".png";
                String localPath = GifDownloadMgmr.getDefault().getCachedGifPath(images.get(current).getUri());

                // An empty path means the download manager has no cached copy of this URI yet, so
                // nothing is copied and the user is told it is still loading.
                if (Lang.isEmpty(localPath)) {
                    Toaster.toastLong("图片正在加载...");
                } else {
                    // Copies the cached file into the camera folder, then passes the full target
                    // path to notifyFileChanged.
                    Files.fileop.copyFile(localPath,  Files.path.getCameraPath(), filename);
                    Toaster.toastLong("已成功保存到：" + Files.path.getCameraPath()+filename);
                    Files.notifyFileChanged(Files.path.getCameraPath()+filename);
                }
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(images.get(current));
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        image_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the counter, the description and current in step with the selected page.
                page_number.setText((position + 1) + "/" + images.size());
                tv_image_info.setText(images.get(position).getMeta());
                current = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initViewPager() {
        // With an empty list no adapter is set, and the pager stays blank.
        if (images == null || images.size() == 0) {
            return;
        }
        mAdapter = new ImagePagerAdapter(getApplicationContext(), images,null);
        image_pager.setAdapter(mAdapter);
        // Moves to the starting page and fills the counter and description for it directly.
        image_pager.setCurrentItem(current);
        page_number.setText((current + 1) + "/" + images.size());
        tv_image_info.setText(images.get(current).getMeta());
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.out.println("----------+++--------------");
        // Reapplies the bar state after a configuration change; here hidden bars use INVISIBLE,
        // which keeps their space in the layout.
        if (stuffShow) {
            rl_top.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.VISIBLE);
        } else {
            rl_top.setVisibility(View.INVISIBLE);
            rl_bottom.setVisibility(View.INVISIBLE);
        }
    }

    public void share(ImageBean bean) {
        // Looks up the image loader's disk cache by URI to find an already downloaded file.
        File file = ImageLoader.getInstance().getDiskCache().get(bean.getUri());
        if (file != null && file.exists()) {//已经缓存到本地,如果image-loader的缓存策略是同时缓存到本地
            // The local file is shared with a null listener, so this path never requests a bonus.
            ShareKits.share(agent.getActivity(), file.getAbsolutePath(), "来自汽车导购", "", "来自汽车导购", true, null);
        } else {
            ShareKits.share(agent.getActivity(), bean.getUri(), "来自汽车导购", "", "来自汽车导购", true, new PlatformActionListener() {
                @Override
                public void onCancel(Platform arg0, int arg1) {

                }

                @Override
                public void onComplete(Platform arg0, int arg1,
                                       HashMap<String, Object> arg2) {
                    // The bonus request is sent only when the activity was started with a topId.
                    if(getIntent().hasExtra("topId"))
                        WorkerBonus.bonusShareArticle("分享，加积分", getIntent().getStringExtra("topId"), shareBonusCallback);
                }

                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {

                }
            });
        }
    }



    /**
     * On success it stores the new point total and shows the points just added; on failure it
     * passes the problem and response to the shared error handler.
     */
    private BaseHttpCallback<Bonus> shareBonusCallback = new BaseHttpCallback<Bonus>() {
        @Override
        public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Bonus t) {
            if(isSuccess){
                UserInfo u = new UserInfo();
                u.load();
                // The stored points are the server's total as a string, e.g. a total of 120 is
                // saved as "120".
                u.points_nums = ""+ t.total;
                u.save();
                playCoinEffets(t.add);
            }

            if(!isSuccess){
                HttpErrorHandler.notifyHttpError(problem, resp);
            }
        }
    };

    private void playCoinEffets(final int add){
        // The Handler uses the looper of the calling thread and runs the animation after 799 ms.
        // The animation is attached to the root FrameLayout and plays the added amount.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CoinAnimation.attach(getActivity(),(FrameLayout)findViewById(R.id.root)).play(add, new CoinAnimation.Callback() {
                    @Override
                    public void onFinished() {

                    }
                });
            }
        }, 799);
    }
}
