/*
 * Runs the launch screen. onCreate picks one of several load layouts from flags on G, wires a skip
 * button, starts the welcome-ad and channel-list requests and calls
 * WorkerBonus.refreshSigninToday. The ad request's onStart posts a 3000 ms fallback to jump. Every
 * ad outcome shows iv and starts a 3000 ms animation whose end also calls jump, so skip, fallback
 * and animation race to navigate. jump lets only the first caller through via the jumped flag: it
 * opens GuideActivity when Config.isFirstForGuidePage() is true, G.mainPageClass otherwise.
 * onDestroy drops pending handler work and sets the same flag.
 */
package com.alnetix.zhaoyang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.activity.main.ChannelManage;
import com.alnetix.zhaoyang.activity.main.SQLHelper;
import com.alnetix.zhaoyang.bean.AD;
import com.alnetix.zhaoyang.bean.ChannelItem;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.net.BaseHttpCallback;
import com.alnetix.zhaoyang.net.HttpAD;
import com.alnetix.zhaoyang.net.WorkerArticle;
import com.alnetix.zhaoyang.net.WorkerBonus;
import com.sb.framework.ImageUtils;
import com.sb.framework.SB;

import java.util.List;

public class LoadActivity extends BaseActivity {

    private ImageView iv;  // 大欢迎图片
    private ImageView iv_logo;  // logo图片和底下的文字
    private TextView tv_right_dec;
    /**
     * Posts the 3000 ms fallback jump; onDestroy clears everything queued on it.
     */
    Handler handler;
    private Button btn_skip;

    /**
     * Set by the first jump or by onDestroy; once true, jump does nothing, so repeated triggers
     * cannot open a second screen.
     */
    private boolean jumped = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are tested in order, so if several are set the first one wins; forXiaomi and
        // the final else both use activity_load.
        if (G.forBaidu) {
            setContentView(R.layout.activity_load_baidu);
        } else if (G.forYYB) {
            setContentView(R.layout.activity_load_yyb);
        } else if (G.forXiaomi) {
            setContentView(R.layout.activity_load);
        } else if (G.for360) {
            setContentView(R.layout.activity_load_m360);
        } else if (G.forLianxiang){
            setContentView(R.layout.activity_load_lianxiang);
        } else if (G.pp) {
            setContentView(R.layout.activity_load_pp);
        } else {
            setContentView(R.layout.activity_load);
        }

        handler = new Handler();

        iv = (ImageView) findViewById(R.id.iv_load_image);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_right_dec = (TextView) findViewById(R.id.tv_right_dec);
        // btn_skip must exist in every one of these layouts, otherwise setOnClickListener below
        // throws a NullPointerException.
        btn_skip = (Button) findViewById(R.id.btn_skip);

        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump();
            }
        });

        // 欢迎页
        HttpAD.getAdOfWelcom("获取欢迎页广告", new BaseHttpCallback<AD>(null) {

            @Override
            public void onStart() {
                super.onStart();

                // 避免服务器不好使了，程序跳不过去
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        jump();
                    }
                }, 3000);
            }

            @Override
            public void onSuccess(AD t) {
                super.onSuccess(t);
                iv.setVisibility(View.VISIBLE);
                // The ad image is requested from t.url into iv, and startAnim runs right after, so
                // the 3000 ms count starts at once.
                ImageUtils.showImageWithoutHint(iv, t.url, null);

                startAnim();
            }

            @Override
            public void onFail(String info) {
                // Even without an ad, iv is shown and the same animation still ends in jump, so a
                // failed request never stalls the screen.
                iv.setVisibility(View.VISIBLE);

                startAnim();
            }

            @Override
            public void onConnectWrong(String info) {
                iv.setVisibility(View.VISIBLE);

                startAnim();
            }

            @Override
            public void onOffline() {
                iv.setVisibility(View.VISIBLE);

                startAnim();
            }

        });

        // 获取频道
        WorkerArticle.getChannels("获取频道列表", new BaseHttpCallback<List<ChannelItem>>(null) {

            @Override
            public void onSuccess(List<ChannelItem> t) {
                // Each channel gets orderId equal to its list index and selected = 1, e.g. the
                // third item gets orderId 2, before the whole list is saved.
                if (SB.common.isNotEmpty(t)) {
                    for (int i = 0; i < t.size(); i++) {
                        t.get(i).orderId = i;
                        t.get(i).selected = 1;
                    }
                }

                // 保存本地数据库
                ChannelManage.getManage(new SQLHelper(App.getInstance())).saveUserChannel(t);
            }

            // Failures, offline and connection errors are ignored, so nothing is saved on this
            // launch.
            @Override
            public void onFail(String info) {
            }

            @Override
            public void onOffline() {
            }

            @Override
            public void onConnectWrong(String info) {
            }

        });

        // Called on each creation of this screen, right after both requests have been issued.
        WorkerBonus.refreshSigninToday();
    }

    private void startAnim() {
        // Alpha goes from 1.0 to 1.0, so nothing visibly fades; the animation serves only as a
        // 3000 ms timer whose end calls jump.
        AlphaAnimation anim = new AlphaAnimation(1.0f, 1.0f);

        ImageView loadImageView = (ImageView) findViewById(R.id.iv_load_image);
        // Attached to iv_load_image, the same view held in iv.
        loadImageView.setAnimation(anim);
        anim.setDuration(3000);//设置动画持续时间

        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 假如动画结束了，服务器不好使还是要跳过去
            @Override
            public void onAnimationEnd(Animation animation) {
                jump();
            }
        });
    }

    /**
     * synchronized together with the jumped check means the first of skip, fallback and animation
     * end navigates and later calls return without effect.
     */
    private synchronized void jump() {
        if (!jumped) {
            if (Config.isFirstForGuidePage()) {
                go(GuideActivity.class);
                // Only the guide branch calls Config.setFirstForGuidePage(), right after starting
                // the guide.
                Config.setFirstForGuidePage();
            } else {
                SB.activity.startActivity(LoadActivity.this, G.mainPageClass);
            }

            // finish() removes the load screen so Back from the next screen does not return here;
            // jumped is set straight after.
            finish();
            jumped = true;
        }
    }

    @Override
    public void onDestroy() {
        // Passing null removes every posted callback and message, including a pending 3000 ms
        // fallback, and jumped = true stops a late animation end from navigating out of a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        jumped = true;
        super.onDestroy();
    }

    /**
     * Left empty; all view setup happens in onCreate.
     */
    @Override
    public void initialViews() {

    }

    @Override
    public boolean ifEnableStatistics() {
        return true;
    }
}
