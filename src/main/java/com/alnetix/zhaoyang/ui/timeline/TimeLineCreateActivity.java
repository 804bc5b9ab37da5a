/*
 * Collects a text body of up to 250 characters and up to nine picked images, then posts them as a
 * timeline entry. Picked images sit in `images`, whose last entry is an add-button placeholder
 * whenever fewer than nine entries exist. notifyImageDataChanged rebuilds that placeholder and
 * pushes the paths to the grid. On submit, check validates the text, a background task compresses
 * the images, and an upload token is fetched. uploadImageOneByOne then uploads images one at a
 * time from each completion callback, collecting URLs into imageUrls, and submitAfterImageUploaded
 * posts the entry, broadcasts TimelineCreatedEvent and QaAddedEvent, and finishes. The activity is
 * registered on EventBus from onCreate to onDestroy, so ImageDeletedEvent posts remove images from
 * the grid.
 */
package com.alnetix.zhaoyang.ui.timeline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.WorkerQA;
import com.alnetix.zhaoyang.model.MediaOfHtml;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.model.QaAddResponse;
import com.alnetix.zhaoyang.model.message.QaAddedEvent;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.QACreateImageShowActivity;
import com.alnetix.zhaoyang.ui.base.BaseActivityAttacher;
import com.alnetix.zhaoyang.ui.delegate.ImagePickerDelegate;
import com.alnetix.zhaoyang.ui.timeline.event.ImageDeletedEvent;
import com.alnetix.zhaoyang.ui.timeline.event.TimelineCreatedEvent;
import com.alnetix.zhaoyang.ui.timeline.model.Token;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.widget.MultiImageView;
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
import org.torbevo.app.base.ActivityAttacher;
import org.torbevo.eventbus.EventBus;
import org.torbevo.file.Files;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Async;
import org.torbevo.lang.JsonUtils;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Lists;
import org.json.JSONObject;

public class TimeLineCreateActivity extends BaseActivityAttacher implements View.OnClickListener {

    MultiImageView fl_flowlayout;
    private EditText et_problem ;//问题描述
    ImagePickerDelegate imagePickerDelegate = null;

    private TextView tv_limit ;//最多还可输入250个字
    /**
     * Real images in pick order, followed by at most one add-button entry; getImageSelectedCount
     * and uploadImageOneByOne both depend on the placeholder being last.
     */
    private List<ImageUIInfo> images = new ArrayList<>();
    /**
     * Remote URLs in upload order, cleared at the start of each upload run and sent to the server
     * as a JSON array.
     */
    private List<String> imageUrls = new ArrayList<String>();

    /**
     * Set when the token request succeeds; every upload in the run uses its token, and its domain
     * prefixes each returned key.
     */
    private Token qiniuToken ;

    private static final int maxImageCount = 9;

    LoadingDialog loadingDlg ;

    /**
     * -1 when idle or after a failure; the completion handler compares it with the last image
     * index to decide whether to submit.
     */
    int currentUploadingIndex = -1;//当前正在上传

    public static void start(Activity x){
        ActivityAttacher.startActivity(x,TimeLineCreateActivity.class);
        x.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold_stand);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg_ac_timeline_create);
        // Compression is off at pick time and done at submit instead; the paths the picker
        // delivers are appended by notifyImageDataChanged.
        imagePickerDelegate = ImagePickerDelegate.attach(getActivity())
                .albumDefaultDir("")
                .cameraOutputDir(Files.path.getCameraPath())
                .shouldCompress(false)
                .callback(new ImagePickerDelegate.Callback() {
                    @Override
                    public void onImagesComing(List<String> newSelectedImages) {
                        notifyImageDataChanged(newSelectedImages);
                    }
                });
        tv_limit = id(R.id.tv_limit);
        tv_limit.setVisibility(View.INVISIBLE);
        et_problem = id(R.id.et_problem);
        et_problem.addTextChangedListener(new TextWatcherForLimitLength(et_problem) {
            @Override
            public void onLengthChanged(int length) {
                // Remaining count is 250 minus the current length, e.g. 242 typed leaves 8, which
                // is 10 or fewer, so the hint becomes visible.
                int leftLen = getLimitedLength() - length;
                tv_limit.setText("最多还可输入" + leftLen + "个字");
                if (leftLen <= 10) tv_limit.setVisibility(View.VISIBLE);
                else tv_limit.setVisibility(View.INVISIBLE);
            }

            @Override
            public int getLimitedLength() {
                return 250;
            }
        });
        // Both submit views share onClick, but tv_submit is hidden, so only tv_submit1 is shown to
        // the user.
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.tv_submit).setVisibility(View.GONE);
        findViewById(R.id.tv_submit1).setOnClickListener(this);
        findViewById(R.id.left_btn).setOnClickListener(this);
        fl_flowlayout = (MultiImageView) findViewById(R.id.fl_flowlayout);
        fl_flowlayout.setMaxCoundPerRow(3);
        fl_flowlayout.setMaxWidth(Display.screenWidth - Display.dip2px(16));
        fl_flowlayout.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes `images` directly because the grid list is built from
                // `images` in the same order.
                ImageUIInfo info = images.get(position);
                if(info.isAddButton){//如果是添加按钮，则弹出图片选择器
                    List<String> selected = new ArrayList<String>();
                    for(ImageUIInfo other: images){
                        if(!other.isAddButton){
                            selected.add(other.path);
                        }
                    }
                    // Reopens the picker with the real paths only, excluding the placeholder,
                    // under the nine-image cap.
                    imagePickerDelegate.startForResult(maxImageCount, selected);
                }else{//如果是图片，则查看大图
                    // The viewer list leaves out the placeholder, so the viewer shows only real
                    // images.
                    ArrayList<MediaOfHtml> urls = new ArrayList<MediaOfHtml>();
                    for(int i=0;i<images.size();i++){
                        if(!images.get(i).isAddButton){
                            MediaOfHtml m = new MediaOfHtml();
                            m.src = images.get(i).path  ;
                            m.title = "";
                            urls.add(m);
                        }
                    }
                    QACreateImageShowActivity.start(agent.getActivity(), info.path , urls) ;
                }
            }
        });

        // With null, this only appends the placeholder, so an empty grid starts with the add
        // button.
        notifyImageDataChanged(null);

        // Needed so onEventMainThread receives ImageDeletedEvent; undone in onDestroy.
        EventBus.getDefault().register(TimeLineCreateActivity.this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(TimeLineCreateActivity.this);
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.left_btn:
                finish();
                break;
            case R.id.tv_submit:
            case R.id.tv_submit1:
                if(check()){
                    // The dialog is built once and reused on later submits; it is not cancelable,
                    // so it stays up until a success or failure path dismisses it.
                    if(loadingDlg == null) {
                        loadingDlg = new LoadingDialog(getActivity());
                        loadingDlg.setTitle("正在上传...");
                        loadingDlg.setCancelable(false);
                        loadingDlg.show();
                    }else if(!loadingDlg.isShowing()){
                        loadingDlg.show();
                    }
                    //现将图片进行压缩
                    Async.newTask(new Runnable() {
                        @Override
                        public void run() {
                            // Compression runs in the task's runnable; the posted runnable
                            // requests the upload token.
                            images = tryCompressImage(images);
                        }
                    }).post(new Runnable() {
                        @Override
                        public void run() {
                            WorkerQA.getQiniuToken("token", new BaseHttpCallback<Token>() {
                                @Override
                                public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Token token) {
                                    if(isSuccess){
                                        qiniuToken = token ;
                                        // Cleared so a second submit after a failure does not
                                        // resend URLs from the earlier attempt.
                                        imageUrls.clear();
                                        uploadImageOneByOne(0);
                                    }else{
                                        Toaster.toastLong("获取上传凭证出错，提交失败！");
                                        loadingDlg.dismiss();
                                    }
                                }
                            });
                        }
                    }).go();
                }
                break;

            default:
                break;

        }
    }

    /**
     * 压缩图片，返回新的路径列表
     * @param list
     * @return
     */
    private List<ImageUIInfo> tryCompressImage(List<ImageUIInfo> list) {
        // Each entry's path is replaced in place with the compressed path, and the same entries
        // are returned in a new list; an empty input gives an empty list.
        List<ImageUIInfo> res = new ArrayList<>();
        if(!Lang.isEmpty(list)){
            for (ImageUIInfo info : list) {
                String compressedPath = ImagePickerDelegate.compress(info.path, 10);
                info.path = compressedPath ;
                res.add(info);
            }
        }
        return res;
    }


    /**
     * True only for non-empty text of at most 250 characters; otherwise a toast gives the reason
     * and nothing is uploaded.
     */
    private boolean check(){
        boolean valid =false;
        String problemBody = et_problem.getText().toString() ;
        if(problemBody.equals("")) Toaster.toastLong("请输入问题描述");
        else if(problemBody.length()>250) Toaster.toastLong("字数不能超过250");
        else valid = true;
        return valid;
    }

    private void submitAfterImageUploaded(){
        String problemBody = et_problem.getText().toString() ;
        if(problemBody.equals("")){
            Toaster.toastLong("请输入问题描述");
        }else{
            // Sends a fixed label, the text and the JSON URL list produced by getImageUrls.
            WorkerQA.addTimeline( "发帖", problemBody, getImageUrls(), new BaseHttpCallback<QaAddResponse>() {
                @Override
                public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, QaAddResponse response) {
                    // The dialog is dismissed on both success and failure.
                    if (loadingDlg != null && loadingDlg.isShowing()) loadingDlg.dismiss();
                    if (isSuccess) {
                        EventBus.getDefault().post(new TimelineCreatedEvent(1));

                        UserInfo u = UserInfo.currentUser();
                        // A local QA record is built from the response and the current user, so
                        // listeners of QaAddedEvent can show the new entry.
                        QA qa = new QA();
                        qa.q_id = response.q_id;
                        qa.title = response.title == null ? "" : response.title;
                        qa.status = "1";
                        qa.member_id = u.id;
                        qa.member_img = u.member_icon;
                        qa.member_name = u.nickname;
                        qa.comment_nums = "0";
                        qa.to_a_nums = "3";
                        qa.qa_status = "1";
                        qa.is_hot = 2;
                        // Seconds since the epoch: 5,000 ms becomes "5".
                        qa.ins_time = "" + (new Date().getTime() / 1000);
                        // The image count is taken from the uploaded URLs.
                        qa.imgs_count= ""+imageUrls.size();
                        try{
                            QaAddedEvent e = new QaAddedEvent() ;
                            e.qa = qa;
                            EventBus.getDefault().post(e);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        ToastUtils.showToast(getActivity(),"提交成功");
                        finish();
                    } else {
                        Toaster.toastLong("提交失败，请稍后重试...");
                    }

                }
            });
        }
    }

    private String getImageUrls(){
        // An empty list gives "[]"; two URLs give a JSON array of two strings.
        return imageUrls!=null&&imageUrls.size()!=0? JsonUtils.toJson(imageUrls):"[]";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The delegate handles the result first, so picked images are added before the base class
        // sees it.
        imagePickerDelegate.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void notifyImageDataChanged(List<String> newSelectedImages){
        // The trailing placeholder is removed before appending, so new images follow the old ones
        // and the placeholder ends up last again.
        ImageUIInfo lastInfo = Lists.lastElement(images);
        if(lastInfo != null && lastInfo.isAddButton){
            images.remove(lastInfo);
        }
        //添加新选择的图片
        if(newSelectedImages != null){
            for (String s : newSelectedImages) {
                ImageUIInfo iuf = new ImageUIInfo();
                iuf.path = s;
                images.add(iuf);
            }
        }
        //检查待选列表个数，如果还能再选，再添加一个列表
        if(images.size()<maxImageCount){
            ImageUIInfo iuf = new ImageUIInfo();
            // The placeholder path holds the drawable resource id as a string, and the grid
            // receives it in the same list as file paths.
            iuf.path = "" + R.drawable.dg_ic_add_image;
            iuf.isAddButton = true;
            images.add(iuf);
        }
        // 图片处理布局
        List<String> list = new ArrayList<String>();
        for (ImageUIInfo info : images) {
            if (info.isAddButton) {
                list.add("" + info.path);
            } else {
                list.add(info.path);
            }
        }
        fl_flowlayout.setList(list);

    }


    /**
     * 开始上传图片，上传1张，成功了再上传另外一张
     * @param index
     */
    private void uploadImageOneByOne(final int index){

        // No images, or an index past the last image, goes straight to submit; with 3 images,
        // index 3 submits.
        if(getImageSelectedCount() == 0){
            currentUploadingIndex = -1 ;
            submitAfterImageUploaded();
            return ;
        }
        else if(getImageSelectedCount()<index+1){
            currentUploadingIndex = -1 ;
            submitAfterImageUploaded();
            return ;
        }
        else{
            // The index maps straight into `images` because the real images come before the
            // placeholder.
            String localStrPath = images.get(index).path ;
            currentUploadingIndex = index ;
            Map<String, String> params = new HashMap<String, String>();
            Map<String, String> headers = new HashMap<String, String>();
            Map<String, File> files = new HashMap<String, File>();

            headers.put("sid", UserInfo.currentUser().sid);
            headers.put("os", "android");
            File f = new File(localStrPath);
            // A missing file stops the whole submit: the dialog closes and no further images are
            // uploaded.
            if (!f.exists()) {
                Toaster.toastShort("文件不存在，无法上传");
                currentUploadingIndex = -1 ;
                if (loadingDlg != null && loadingDlg.isShowing()) loadingDlg.dismiss();
                return;
            } else {
                files.put("UpLoadFile", f);
            }

            // The key is the nano time followed by the file name, so two uploads of the same file
            // name get different keys.
            UploadManager uploadManager = new UploadManager();

            // 用时间戳生成上传的key
            String expectKey = System.nanoTime() + f.getName();
            // 参数在使用时一定要注意要转化为String类型
            Map<String, String> params2 = new HashMap<String, String>();
            params.put("x:foo", "fooval");
            // 上传进度
            UpProgressHandler progressHandler = new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    JLog.i( "upload", percent + "");
                }
            };
            // 上传的可选参数
            UploadOptions opt = new UploadOptions(params2, null, true, progressHandler, null);

            //上传完成回调
            UpCompletionHandler handler = new UpCompletionHandler() {
                @Override
                public void complete(String k, ResponseInfo rinfo, JSONObject response) {
                    JLog.i( "upload", k + rinfo);
                    // Any failed image stops the run; URLs already collected stay in imageUrls
                    // until the next submit clears them.
                    if (rinfo == null || !rinfo.isOK()) {
                        currentUploadingIndex = -1 ;
                        if (loadingDlg != null && loadingDlg.isShowing()) loadingDlg.dismiss();
                        Toaster.toastLong("图片上传失败，提交失败！");
                        return;
                    }
                    imageUrls.add(qiniuToken.domain+k) ;
                    //如果列好中的图片都上传完毕，那么就提交信息，否则 上传下一张照片
                    if(currentUploadingIndex == getImageSelectedCount()-1){
                        submitAfterImageUploaded();
                    }else{
                        uploadImageOneByOne(index+1);
                    }
                }
            };

            uploadManager.put(f, expectKey, qiniuToken.token, handler, opt);
        }

    }

    /**
     * 删除后，如果待选列表为最大个数，那么自动加一个‘添加’按钮
     */
    public void removePhoto(String deletedUrl) {
        // The probe matches because ImageUIInfo.equals compares path only; notifyImageDataChanged
        // then restores the placeholder once fewer than nine entries remain.
        ImageUIInfo iuf = new ImageUIInfo();
        iuf.path = deletedUrl;
        if(images.contains(iuf)){
            images.remove(iuf);
            notifyImageDataChanged(null);
        }
    }


    /**
     * 得到选择的图片个数
     *
     * @return
     */
    private int getImageSelectedCount() {
        // notifyImageDataChanged adds a placeholder whenever fewer than nine entries remain, so
        // below nine the last entry is the placeholder, e.g. 4 entries mean 3 images. At nine
        // entries, the last entry's flag decides: 8 images plus the placeholder count as 8, and 9
        // images count as 9.
        if (Lang.count(images) == 0) {
            return 0 ;
        } else if (Lang.count(images) < maxImageCount) {
            return Lang.count(images) - 1;//最后一个加号不算
        } else {
            ImageUIInfo info = Lists.lastElement(images);
            return info.isAddButton ? Lang.count(images) - 1 : Lang.count(images);
        }
    }



    /**
     * Runs for each ImageDeletedEvent posted while registered, removing the image whose path
     * matches.
     */
    public void onEventMainThread(ImageDeletedEvent e){
        JLog.i("timeline-create", "delete--"+e.path);
        removePhoto(e.path);
    }


    /**
     * Grid entry for one picked image or for the add-button placeholder; equality compares path
     * alone.
     */
    public static class ImageUIInfo {
        public String path;
        public String url;
        public String errorReason;
        public boolean isAddButton = false;
        @Override
        public boolean equals(Object o) {
            if(o==null ||  !(o instanceof ImageUIInfo)){
                return false;
            }
            return path.equals(((ImageUIInfo)o).path);
        }
    }


}
