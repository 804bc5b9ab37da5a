/*
 * Collects a question (text, optional phone, three list picks and up to nine images), uploads the
 * images one at a time to Qiniu storage, then posts the question with the uploaded image URLs. A
 * submit tap runs check, shows the loading dialog, compresses the images, fetches an upload token,
 * and then chains uploadImageOneByOne through its own completion callbacks until
 * submitAfterImageUploaded sends the question. The images list, imageUrls, qiniuToken,
 * currentUploadingIndex and loadingDlg are shared across these steps. The picker callback and
 * ImageDeletedEvent both go through notifyImageDataChanged, which rebuilds the image grid.
 */
package com.alnetix.zhaoyang.ui.timeline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerQA;
import com.alnetix.zhaoyang.model.MediaOfHtml;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.model.QaAddResponse;
import com.alnetix.zhaoyang.model.message.QaAddedEvent;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.QACreateImageShowActivity;
import com.alnetix.zhaoyang.ui.base.BaseActivity;
import com.alnetix.zhaoyang.ui.delegate.ImagePickerDelegate;
import com.alnetix.zhaoyang.ui.timeline.event.ImageDeletedEvent;
import com.alnetix.zhaoyang.ui.timeline.event.TimelineCreatedEvent;
import com.alnetix.zhaoyang.ui.timeline.model.Token;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.widget.MultiImageView;
import com.alnetix.zhaoyang.widget.SelectTypePopupWindow;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import genius.android.TextWatcherForLimitLength;
import genius.android.dialog.loading.LoadingDialog;
import genius.android.toast.Toaster;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.torbevo.Display;
import org.torbevo.eventbus.EventBus;
import org.torbevo.file.Files;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Async;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Lists;
import org.json.JSONObject;

/**
 * 摩托圈-A问答发布界面
 */
public class QACreateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so a
     * newer instance is not wiped by an older one's teardown.
     */
    public static QACreateActivity instance;

    public static void start(Activity activity) {
        Intent i = new Intent(activity, QACreateActivity.class);
        activity.startActivity(i);
        // Must follow startActivity so the bottom slide-in applies to this launch.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold_stand);
    }

    private EditText et_phone;
    private EditText et_problem;
    private TextView tv_limit;
    private TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_professor_supplement);
        setSwipeBackEnable(false);
        if (getResources().getConfiguration().orientation == 2) {
        }
        // Picker compression is off because compression happens at submit time in
        // tryCompressImage; newly chosen paths are appended to images by notifyImageDataChanged.
        imagePickerDelegate = ImagePickerDelegate.attach(getActivity())
                .albumDefaultDir("")
                .cameraOutputDir(Files.path.getCameraPath())
                .shouldCompress(false)
                .callback(new ImagePickerDelegate.Callback() {
                    public void onImagesComing(List<String> newSelectedImages) {
                        QACreateActivity.this.notifyImageDataChanged(newSelectedImages);
                    }
                });
        initialViews();
        fl_flowlayout = (MultiImageView) findViewById(R.id.fl_flowlayout);
        fl_flowlayout.setMaxCoundPerRow(3);
        // Three tiles per row, with the row width set to the screen width minus 16dp.
        fl_flowlayout.setMaxWidth(Display.screenWidth - Display.dip2px(16));
        fl_flowlayout.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position maps straight into images because the grid's list is built from
                // images in the same order.
                TimeLineCreateActivity.ImageUIInfo info = images.get(position);
                if(info.isAddButton){
                    // Passes the real images already chosen, without the add tile, along with the
                    // maxImageCount cap.
                    List<String> list = new ArrayList<String>();
                    for(TimeLineCreateActivity.ImageUIInfo ii1 : images){
                        if(!ii1.isAddButton)
                            list.add(ii1.path);
                    }
                    imagePickerDelegate.startForResult(maxImageCount,  list);

                }else {
                    // Opens the preview at the tapped path with every real image; a deletion there
                    // returns as an ImageDeletedEvent.
                    ArrayList<MediaOfHtml> urls = new ArrayList<>();
                    for(int i=0;i<images.size();i++){
                        if(!images.get(i).isAddButton){
                            MediaOfHtml m = new MediaOfHtml();
                            m.src = images.get(i).path;
                            m.title = "";
                            urls.add(m);
                        }
                    }

                    QACreateImageShowActivity.start(agent.getActivity(), info.path, urls);
                }
            }
        });
        // With an empty list and no new images, this only adds the add tile, so the grid has
        // something to tap.
        notifyImageDataChanged(null);
        // Needed for onEventMainThread to receive ImageDeletedEvent; paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (instance == this) instance = null;
        super.onDestroy();
    }

    /**
     * Binds the views and their listeners; onCreate calls it before the grid is set up.
     */
    public void initialViews() {
        txtBudget = (TextView) findViewById(R.id.txtBudget);
        txtMotorcycleType = (TextView) findViewById(R.id.txtMotorcycleType);
        txtUse = (TextView) findViewById(R.id.txtUse);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_limit = (TextView) findViewById(R.id.tv_limit);
        tv_limit.setVisibility(View.INVISIBLE);
        et_problem = (EditText) findViewById(R.id.et_problem);
        et_problem.addTextChangedListener(new TextWatcherForLimitLength(et_problem) {
            public void onLengthChanged(int length) {
                // With a 250 limit and 245 characters typed, leftLen is 5, so the counter reads
                // "最多还可输入5个字" and becomes visible.
                int leftLen = getLimitedLength() - length;
                tv_limit.setText("最多还可输入" + leftLen + "个字");
                if (leftLen <= 10)
                    tv_limit.setVisibility(View.VISIBLE);
                else
                    tv_limit.setVisibility(View.INVISIBLE);
            }

            public int getLimitedLength() {
                return 250;
            }
        });
        // tv_submit is wired but hidden; tv_submit1 is the visible submit, and both reach the same
        // case in onClick.
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.tv_submit).setVisibility(View.GONE);
        findViewById(R.id.tv_submit1).setOnClickListener(this);
        txtBudget.setOnClickListener(this);
        txtMotorcycleType.setOnClickListener(this);
        txtUse.setOnClickListener(this);
        findViewById(R.id.left_btn).setOnClickListener(this);
    }

    private String[] budget = {"5万以下", "5-10万", "10-15万", "15-20万", "20-30万", "30-50万", "50-100万", "100万以上"};
    private String[] motorcycleType = {"微型", "小型", "紧凑型", "中型", "中大型", "豪华大型", "SUV", "MPV", "跑车", "皮卡", "微面", "电动车"};
    private String[] use = {"家用", "商用", "宜商宜家", "其他"};
    /**
     * Rebuilt each time a selector opens; the item listeners read the name from it, so it must
     * match the popup that is showing.
     */
    private List<Map<String, String>> listItems;
    SelectTypePopupWindow menuWindow;
    /**
     * Each holds the 1-based position of the pick as a string and stays "0" until the user picks.
     * For example, picking "10-15万" (position 2) stores "3".
     */
    String budgetView = "0";
    String motorcycleTypeView = "0";
    String useView = "0";
    /**
     * Refilled from the text box by both check and submitAfterImageUploaded.
     */
    String problemBody = "";
    private TextView txtBudget;
    private TextView txtMotorcycleType;
    private TextView txtUse;

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        View view1 = view;
        switch (view1.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.tv_submit:
            case R.id.tv_submit1:
                if (check()) {
                    // The dialog is created once as non-cancelable and reused on later submits,
                    // shown again only if it is hidden.
                    if(loadingDlg==null){
                        loadingDlg = new LoadingDialog(this);
                        loadingDlg.setTitle("正在上传...");
                        loadingDlg.setCancelable(false);
                        loadingDlg.show();
                    }else {
                        if(!loadingDlg.isShowing()){
                            loadingDlg.show();
                        }
                    }

                    // Compression is given to newTask and the token request to the chained post
                    // step. The compressed list replaces images before the upload reads paths from
                    // it.
                    Async.newTask(new Runnable() {
                        @Override
                        public void run() {
                            //正式上传之前，要先压缩
                            images = tryCompressImage(images);
                        }
                    }).post(new Runnable() {
                        @Override
                        public void run() {
                            WorkerQA.getQiniuToken("token", new BaseHttpCallback<Token>() {
                                @Override
                                public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Token s) {
                                    // imageUrls is cleared so a resubmit after a failed upload
                                    // does not keep URLs from the earlier attempt. Uploading then
                                    // starts at the first image.
                                    if(isSuccess){
                                        qiniuToken = s;
                                        imageUrls.clear();
                                        int index =  0;
                                        uploadImageOneByOne(index);
                                    }else{
                                        // Dismissing the dialog lets the user tap submit again.
                                        Toaster.toastLong("获取上传凭证出错，提交失败！");
                                        loadingDlg.dismiss();
                                    }
                                }
                            });

                        }
                    }).go();
                }
                return;
            case R.id.txtBudget:
                // Each selector case builds "name" maps for SelectTypePopupWindow and shows the
                // popup at the bottom of R.id.main with its own listener.
                listItems = new ArrayList<Map<String, String>>();
                for (int i = 0; i < this.budget.length; i++) {
                    Map<String, String> listItem = new HashMap<String, String>();
                    listItem.put("name", this.budget[i]);
                    listItems.add(listItem);
                }
                this.menuWindow = new SelectTypePopupWindow(this, itemClickListener, listItems);
                VdsAgent.showAtLocation(menuWindow, this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.txtMotorcycleType:
                listItems = new ArrayList<Map<String, String>>();
                for (int i = 0; i < this.motorcycleType.length; i++) {
                    Map<String, String> listItem = new HashMap<String, String>();
                    listItem.put("name", this.motorcycleType[i]);
                    listItems.add(listItem);
                }
                this.menuWindow = new SelectTypePopupWindow(this, itemClickListenerMotorcycleType, listItems);
                VdsAgent.showAtLocation(menuWindow, this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.txtUse:
                listItems = new ArrayList<Map<String, String>>();
                for (int i = 0; i < this.use.length; i++) {
                    Map<String, String> listItem = new HashMap<String, String>();
                    listItem.put("name", this.use[i]);
                    listItems.add(listItem);
                }
                this.menuWindow = new SelectTypePopupWindow(this, itemClickListenerUse, listItems);
                VdsAgent.showAtLocation(menuWindow, this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
        return;
    }
    

    /**
     * Both checks run, and each one shows its own toast. An empty text or one longer than 250
     * characters returns false.
     */
    private boolean check() {
        boolean success = true;
        problemBody = et_problem.getText().toString();
        if (problemBody.equals("")) {
            Toaster.toastLong("请输入问题描述");
            success = false;
        }
        if (problemBody.length() > 250) {
            Toaster.toastLong("字数不能超过250");
            success = false;
        }
        return success;
    }

    private void submitAfterImageUploaded() {
        // The text is read again here, and the request is only sent if it is non-empty.
        problemBody = et_problem.getText().toString();
        if (problemBody.equals("")) {
            Toaster.toastLong("请输入问题描述");
        } else {
            // Sends the joined image URLs and the JPush registration ID along with the form
            // values.
            WorkerQA.addQues2("提问", problemBody, "0", budgetView, motorcycleTypeView, useView, et_phone.getText().toString()
                        , JPushInterface.getRegistrationID(App.getInstance()), getImageUrls(), new BaseHttpCallback<QaAddResponse>() {
                    @Override
                    public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, QaAddResponse t) {
                        // The dialog is closed before either outcome is handled.
                        if(loadingDlg!=null && loadingDlg.isShowing()){
                            loadingDlg.dismiss();
                        }
                        if (isSuccess) {
                            // On success a QA is built locally from the response id and title and
                            // the current user, then posted as a QaAddedEvent, so listeners get
                            // the new question without a reload.
                            EventBus.getDefault().post(new TimelineCreatedEvent(2));
                            UserInfo u = UserInfo.currentUser();
                            QA qa = new QA();
                            qa.q_id = t.q_id;
                            qa.title = t.title == null ? "" : t.title;
                            qa.status = "1";
                            qa.member_id = u.id;
                            qa.member_img = u.member_icon;
                            qa.member_name = u.nickname;
                            qa.comment_nums = "0";
                            qa.to_a_nums = "3";
                            qa.qa_status = "1";
                            qa.is_hot = 2;
                            // Seconds since the epoch as a string; for example, 5000 ms becomes
                            // "5".
                            qa.ins_time = "" + new Date().getTime() / 1000;
                            // The count of uploaded images, not of tiles in the grid.
                            qa.imgs_count = "" + imageUrls.size();
                            // Keeps a subscriber exception from skipping the toast and finish.
                            try {
                                QaAddedEvent e = new QaAddedEvent();
                                e.qa = qa;
                                EventBus.getDefault().post(e);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ToastUtils.showToast(App.app, "提交成功");
                            finish();
                        }else {
                            // On failure the activity stays open with the form kept.
                            HttpErrorHandler.notifyHttpError(problem, resp);
                        }
                    }
                });



        }




    }


    /**
     * Joins the URLs with commas and no trailing comma; ["a","b"] gives "a,b", and an empty list
     * gives "".
     */
    private String getImageUrls() {
        String s = "";
        if (imageUrls != null && imageUrls.size() != 0) {
            for (int i = 0; i < imageUrls.size(); i++) {
                s += imageUrls.get(i);
                if (i != imageUrls.size() - 1)
                    s += ",";
            }
        } else {
            s = "";
        }
        return s;
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            // position indexes listItems, which holds the budget names while this popup is open.
            txtBudget.setText(listItems.get(position).get("name").toString());
            budgetView = (position + 1) + "";
            menuWindow.dismiss();
        }
    };

    private AdapterView.OnItemClickListener itemClickListenerMotorcycleType = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            txtMotorcycleType.setText(listItems.get(position).get("name")
                    .toString());
            motorcycleTypeView = (position + 1) + "";
            menuWindow.dismiss();
        }
    };

    private AdapterView.OnItemClickListener itemClickListenerUse = new AdapterView.OnItemClickListener() {
        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);
            txtUse.setText(listItems.get(position).get("name").toString());
            useView = (position + 1) + "";
            menuWindow.dismiss();
        }
    };




    MultiImageView fl_flowlayout;
    ImagePickerDelegate imagePickerDelegate;

    /**
     * Keeps real images first and at most one add tile last, and the tile exists only while there
     * are fewer than maxImageCount entries. The old tile is removed first so new paths are
     * appended before it. For example, 8 images plus the tile and one new pick gives 9 images and
     * no tile.
     */
    private void notifyImageDataChanged(List<String> newSelectedImages) {
        TimeLineCreateActivity.ImageUIInfo lastInfo = Lists.lastElement(images);
        if (lastInfo != null && lastInfo.isAddButton) {
            images.remove(lastInfo);
        }
        if (newSelectedImages != null) {
            for (String s : newSelectedImages) {
                TimeLineCreateActivity.ImageUIInfo iuf = new TimeLineCreateActivity.ImageUIInfo();
                iuf.path = s;
                this.images.add(iuf);
            }
        }
        if (this.images.size() < maxImageCount) {
            TimeLineCreateActivity.ImageUIInfo iuf = new TimeLineCreateActivity.ImageUIInfo();
            // resource id of the "add image" icon
            iuf.path = "" + R.drawable.dg_ic_add_image;
            iuf.isAddButton = true;
            images.add(iuf);
        }

        // The grid takes strings; the add tile's entry is the drawable id as text.
        List<String> list = new ArrayList<>();
        for (TimeLineCreateActivity.ImageUIInfo info : this.images) {
            if (info.isAddButton) {
                list.add(info.path + "");
            } else {
                list.add(info.path);
            }
        }
        fl_flowlayout.setList(list);
    }
    private List<TimeLineCreateActivity.ImageUIInfo> images = new ArrayList<TimeLineCreateActivity.ImageUIInfo>(); //图片url
    /**
     * Filled in upload order, so its order matches the order of images.
     */
    private List<String> imageUrls = new ArrayList<>();  //保存已经上传成功的图片url
    /**
     * Caps the selection in the picker and decides in notifyImageDataChanged whether the add tile
     * is shown.
     */
    private int maxImageCount = 9;


    /**
     * 上传图片之前，先压缩图片 ，该方法是同步方法
     * @return 返回压缩后的图片路径
     */
    private List<TimeLineCreateActivity.ImageUIInfo> tryCompressImage( List<TimeLineCreateActivity.ImageUIInfo> list) {
        // Each entry's path is replaced in place by ImagePickerDelegate.compress(path, 10), and a
        // new list holding the same entry objects is returned. A null or empty input gives an
        // empty list.
        List<TimeLineCreateActivity.ImageUIInfo> res = new ArrayList<>();
        if (!Lang.isEmpty(list)) {
            for (TimeLineCreateActivity.ImageUIInfo path : list) {
                String path2 = ImagePickerDelegate.compress(path.path, 10);
                path.path = path2;
                res.add(path);
            }
        }
        return res;
    }

    /**
     * Set when fetching the upload token succeeds; supplies the upload token and the domain that
     * is prefixed to each uploaded key.
     */
    private Token qiniuToken;
    LoadingDialog loadingDlg;
    /**
     * Index of the image being uploaded, or -1 when idle, after the last image or after a failure.
     */
    int currentUploadingIndex = -1;

    /**
     *  上传一张图片并递归
     *
     * @param index 是要上传的图片在images数组中的index
     */
    private void uploadImageOneByOne(final int index) {
        // With no real images, or an index past the last real image, it goes straight to
        // submitting. Otherwise one image is uploaded, and its callback either stops on error or
        // moves on to index + 1. For example, with 3 images it uploads indexes 0, 1 and 2, and
        // after index 2 (count - 1) it submits.
        if(getImageSelectedCount()==0){
            currentUploadingIndex = -1;
            submitAfterImageUploaded();
        }
        else if(getImageSelectedCount() < index + 1){
            currentUploadingIndex = -1;
            submitAfterImageUploaded();
        }else {
            String localStrPath = images.get(index).path;
            currentUploadingIndex = index;
            Map<String, String> params = new HashMap<String, String>();
            Map<String, String> headers = new HashMap<String, String>();
            Map<String, File> files = new HashMap<String, File>();

            headers.put("sid", UserInfo.currentUser().sid);
            headers.put("os", "android");

            File f = new File(localStrPath);
            // A missing file ends the chain with a toast and closes the dialog; nothing is
            // submitted.
            if (!f.exists()) {
                Toaster.toastShort("文件不存在，无法上传");
                currentUploadingIndex = -1;
                loadingDlg.dismiss();
            } else {
                files.put("UpLoadFile", f);

                UploadManager uploadManager = new UploadManager();
                // Prefixing System.nanoTime gives files that share a name different keys, such as
                // "123456789photo.jpg".
                String expectKey = System.nanoTime() + f.getName();
                Map<String, String> params2 = new HashMap<>();
                params.put("x:foo", "fooval");

                UpProgressHandler progressHandler = new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        JLog.i("upload", "" + percent);
                    }
                };
                UploadOptions opt = new UploadOptions(params2, null, true, progressHandler, null);

                uploadManager.put(f, expectKey, qiniuToken.token, new UpCompletionHandler() {
                    @Override
                    public void complete(String k, ResponseInfo rinfo, JSONObject response) {
                        JLog.i("upload", k + rinfo);
                        // A null or failed response ends the chain; nothing is submitted and the
                        // dialog closes.
                        if (rinfo == null || !rinfo.isOK()) {
                            currentUploadingIndex = -1;
                            Toaster.toastLong("图片上传出错，提交失败！");
                            loadingDlg.dismiss();
                            return;
                        }
                        // The stored URL is the token's domain followed by the key Qiniu returns.
                        imageUrls.add(qiniuToken.domain + k);
                        // Comparing currentUploadingIndex with the real image count decides
                        // whether to submit or to upload the next image.
                        if (currentUploadingIndex == getImageSelectedCount() -1) {
                            //走到这里说明已经是最后一张了，直接提交数据
                            submitAfterImageUploaded();
                        } else {
                            //不是最后一张图片，递归
                            uploadImageOneByOne(index + 1);
                        }

                    }
                }, opt);
            }
        }
    }

    /**
     * Counts real images without the add tile. Below 9 entries the last one is taken as the tile,
     * since notifyImageDataChanged adds a tile whenever there are fewer than 9 images. At 9
     * entries the last one is checked. For example, 4 images plus the tile gives 4, and 9 images
     * gives 9.
     */
    private int getImageSelectedCount() {
        int i = 0;
        if(Lang.count(images)==0)
            i = 0;
        else if(Lang.count(images)<9){
            i = Lang.count(images)-1;
        }
        else {
            TimeLineCreateActivity.ImageUIInfo info = Lists.lastElement(images);
            i = info.isAddButton? Lang.count(images)-1 :Lang.count(images);
        }

        return i;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands picker results to the delegate, which then calls onImagesComing.
        imagePickerDelegate.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Receives deletions from the preview screen on the main thread.
     */
    public void onEventMainThread(ImageDeletedEvent e) {
        JLog.i("timeline-create", "delete--"+e.path);
        removePhoto(e.path);
    }

    public void removePhoto(String deletedUrl) {
        // The lookup uses ImageUIInfo equality against a probe that carries only the path; the
        // grid is rebuilt only if an entry was removed.
        TimeLineCreateActivity.ImageUIInfo iuf = new TimeLineCreateActivity.ImageUIInfo();
        iuf.path = deletedUrl;
        if(images.contains(iuf)) {
            images.remove(iuf);
            notifyImageDataChanged(null);
        }
    }
}
