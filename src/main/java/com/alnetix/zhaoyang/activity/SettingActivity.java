/*
 * Builds the settings screen: it wires a back button, several setting rows and a push toggle, and
 * starts an Umeng update check. The check's callback stores its result in App's update flag and in
 * updateResponse, and colours the status label. The version row reads that flag and field, so its
 * update dialog can only appear after the check has answered with an update.
 */
package com.alnetix.zhaoyang.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.activity.base.BaseActivity;
import com.alnetix.zhaoyang.modify.R;
import com.sb.framework.SBQuery;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate before any q.id call, so it must stay ahead of the update listener and
     * the version row wiring.
     */
    SBQuery q;

    private ImageView isPushIv;
    /**
     * Set only when the last check reported an update, and reset to null when it reported none.
     */
    private UpdateResponse updateResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        q = new SBQuery(this);

        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initialViews();
        UmengUpdateAgent.setUpdateOnlyWifi(false); // 非Wi-Fi网络下也检查更新
        // Registered before update(this) so that this check's result reaches this listener. Status
        // 0 shows the new-version text in red and status 1 shows the up-to-date text in black. Any
        // other status leaves the label and the stored response unchanged.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch(updateStatus) {
                    case 0: // has update
                        App.setIfNeedUpdate(true);
                        updateResponse = updateInfo;
                        q.id(R.id.tv_a).text("有新版本");
                        q.id(R.id.tv_a).textColor(Color.RED);
                    break;
                    case 1: // has no update
                        App.setIfNeedUpdate(false);
                        q.id(R.id.tv_a).text("已是最新");
                        q.id(R.id.tv_a).textColor(Color.BLACK);
                        updateResponse = null;
                    break;
                }
            }
        });
        UmengUpdateAgent.update(this);
        q.id(R.id.rl_version).clicked(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // Both conditions must hold, because the flag lives on App while updateResponse
                // belongs to this activity and stays null until this screen's check reports an
                // update.
                if(App.getIfNeedUpdate()&&updateResponse!=null){
                    UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateResponse);
                }
            }
        });
        
        // Any failure while reading or showing the version is swallowed, and the label keeps its
        // layout text.
        try
        {
            TextView tv_version = (TextView) findViewById(R.id.tv_version);
            tv_version.setText("当前版本"+ App.getVersion());
        }
        catch (Exception e) {}
        
    }

    @Override
    public void initialViews() {
        isPushIv = (ImageView) findViewById(R.id.iv_is_push);
        ImageView clearMemoryIv = (ImageView) findViewById(R.id.iv_clear_memory);
        RelativeLayout helpLayout = (RelativeLayout) findViewById(R.id.rl_help);
        RelativeLayout feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
        RelativeLayout aboutUsLayout = (RelativeLayout) findViewById(R.id.rl_about_us);
        clearMemoryIv.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        
        // Each tap flips the icon's selected state, and nothing else is changed.
        isPushIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPushIv.isSelected()) {
                    isPushIv.setSelected(false);
                } else {
                    isPushIv.setSelected(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Shared handler for the views registered with this in initialViews; a view id without a
        // case does nothing.
        switch (v.getId()) {
            case R.id.iv_clear_memory:
                cleanInternalCache();
            break;
            case R.id.rl_feedback:
                go(FeedbackActivity.class);
            break;
            case R.id.rl_about_us:
                go(AboutUsActivity.class);
                break;
        }
    }

    /** 清除app缓存 */
    public void cleanInternalCache() {
        deleteFilesByDirectory(getCacheDir());
    }

    /** 删除方法 这里只会删除某个文件夹下的文件，如果传入的directory是个文件，将不做处理 */
    private void deleteFilesByDirectory(File directory) {
        // Only direct children of the cache directory are deleted. File.delete fails on non-empty
        // subdirectories, so those and their contents remain.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }
}
