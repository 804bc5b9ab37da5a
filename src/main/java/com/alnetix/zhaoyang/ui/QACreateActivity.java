/*
 * Screen for composing a question: a description limited to 255 characters, three optional pickers
 * (budget, vehicle type, use), a phone field and up to four photos taken with the camera or picked
 * from the gallery. Each photo is compressed, saved under a new file name and shown as a thumbnail
 * in one row, and the local paths are kept in order in images. Submitting uploads the images one
 * at a time, collects the returned URLs in imageUrls, and then posts the question with the URLs
 * joined by commas. On success it inserts a locally built QA into the main list and closes. The
 * form, picker codes and image paths are saved and restored when the activity is recreated.
 */
package com.alnetix.zhaoyang.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.BaseActivity;
import com.alnetix.zhaoyang.Config;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.MyHttpResponse;
import com.alnetix.zhaoyang.http.WorkerQA;
import com.alnetix.zhaoyang.model.MediaOfHtml;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.model.QaAddResponse;
import com.alnetix.zhaoyang.model.RespFileUpload;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.util.BitmapUtils;
import com.alnetix.zhaoyang.util.ToastUtils;
import com.alnetix.zhaoyang.widget.SelectTypePopupWindow;
import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.DirectoryListActivity;

import genius.android.TextWatcherForLimitLength;
import genius.android.ViewUtils;
import genius.android.dialog.actionsheet.ActionSheetDialog;
import genius.android.dialog.loading.LoadingDialog;
import genius.android.toast.Toaster;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.torbevo.Display;
import org.torbevo.VanGogh;
import org.torbevo.file.Files;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.UploadUtils;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.JsonResponseHandler;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;
import org.torbevo.lang.SystemIntent;

/**
 *  发布提问界面
 */
public class QACreateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Points to the live screen from onCreate until its own onDestroy, so outside code can reach
     * it, for example to call removePhoto.
     */
    public static QACreateActivity instance;
    private TextView tv_submit;
    private EditText et_problem;
    private TextView tv_limit;

    /**
     * Opens the screen with no extras, so the form always starts empty apart from restored state.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, QACreateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_professor_supplement);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//判断当前屏幕方向
        }
        
        initialViews();

        // addImageToUI and removePhoto treat the add tile as the last child of ll_images while
        // fewer than four images are shown.
        btn_add_img = findViewById(R.id.btn_add_img);
        ll_images = (LinearLayout) findViewById(R.id.ll_images);
        // Thumbnail width leaves room for five gaps across the screen. If dip2px(6) gives 18 on a
        // 1080px screen, totalMargin is 90 and imageWidth is (1080 - 90) / 4 = 247 by integer
        // division.
        marginImage = Display.dip2px(6.0F);
        int totalMargin = marginImage * 5;
        int screenWidth = Display.screenWidth;
        imageWidth = (screenWidth - totalMargin) / 4;
        // The row spans the full screen width and is exactly one square thumbnail high.
        ViewUtils.setViewSize(ll_images, screenWidth, imageWidth);
        ViewUtils.setViewSize(btn_add_img, imageWidth, imageWidth);

        btn_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only clears the static field if it still points here, so a newer screen created before
        // this one is destroyed keeps its reference.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    /**
     * Binds the form views and sends every click on submit, back and the three pickers to
     * onClick(View).
     */
    public void initialViews() {
        txtBudget = (TextView) findViewById(R.id.txtBudget);
        txtMotorcycleType = (TextView) findViewById(R.id.txtMotorcycleType);
        txtUse = (TextView) findViewById(R.id.txtUse);

        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_limit = (TextView) findViewById(R.id.tv_limit);
        // The remaining-characters hint starts hidden and appears only near the limit.
        tv_limit.setVisibility(View.INVISIBLE);
        et_problem = (EditText) findViewById(R.id.et_problem);
        et_problem.addTextChangedListener(new TextWatcherForLimitLength(et_problem) {
            @Override
            public void onLengthChanged(int length) {
                // Remaining count is 255 minus the current length. At length 245 this gives 10 and
                // the hint shows; at length 244 it gives 11 and the hint is hidden again.
                int leftLen = getLimitedLength() - length;
                tv_limit.setText("最多还可输入" + leftLen + "个字");
                if (leftLen <= 10) {
                    tv_limit.setVisibility(View.VISIBLE);
                } else {
                    tv_limit.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public int getLimitedLength() {
                return 255;
            }
        });

        findViewById(R.id.tv_submit).setOnClickListener(this);
        txtBudget.setOnClickListener(this);
        txtMotorcycleType.setOnClickListener(this);
        txtUse.setOnClickListener(this);
        findViewById(R.id.left_btn).setOnClickListener(this);
    }

    /**
     * 为弹出窗口实现监听类
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // listItems is rebuilt for the budget picker just before this popup opens, so position
        // indexes the shown labels. The stored code is 1-based: choosing "5-10万" at position 1
        // stores "2".
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            txtBudget.setText(listItems.get(position).get("name")
                    .toString());
            budgetView = ("" + (position + 1));
            menuWindow.dismiss();
        }
    };

    /**
     * Replaced each time a picker opens; every item listener dismisses whichever popup was created
     * last.
     */
    SelectTypePopupWindow menuWindow;

    /**
     * Shared by all three pickers and overwritten each time one opens, so each listener reads the
     * labels of the popup that is currently showing.
     */
    private List<Map<String, String>> listItems;

    /**
     * 为弹出窗口实现监听类车型
     */
    private AdapterView.OnItemClickListener itemClickListenerMotorcycleType = new AdapterView.OnItemClickListener() {
        // Same 1-based scheme as the budget picker: "SUV" at position 6 stores "7" in
        // motorcycleTypeView.
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            txtMotorcycleType.setText(listItems.get(position).get("name")
                    .toString());
            motorcycleTypeView = ("" + (position + 1));
            menuWindow.dismiss();
        }
    };
    /**
     * 为弹出窗口实现监听类使用类型
     */
    private AdapterView.OnItemClickListener itemClickListenerUse = new AdapterView.OnItemClickListener() {
        // Same 1-based scheme: "其他" at position 3 stores "4" in useView.
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            txtUse.setText(listItems.get(position).get("name")
                    .toString());
            useView = ("" + (position + 1));
            menuWindow.dismiss();
        }
    };
    /**
     * Created on the first submit and reused on later ones; the upload chain and its submit
     * callback dismiss it.
     */
    LoadingDialog loadingDlg;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.tv_submit:
                // Checked before any upload starts, so an empty description never sends images to
                // the server.
                if (et_problem.getText().toString().equals("")) {
                    Toaster.toastLong("请输入问题描述");
                    break;
                }
                if (loadingDlg == null) {
                    loadingDlg = new LoadingDialog(this);
                    loadingDlg.setTitle("正在上传...");
                    loadingDlg.show();
                } else if (!loadingDlg.isShowing()) {
                    loadingDlg.show();
                }
                // Cleared so URLs from an earlier attempt are not sent again; every submit
                // re-uploads all images from the start.
                imageUrls.clear();
                // Starts the sequential upload chain, which always ends in
                // submitAfterImageUploaded, even with no images.
                uploadImageOneByOne(0);
                break;
            case R.id.txtBudget:
                // SelectTypePopupWindow reads each entry's label from the "name" key, and the item
                // listeners read it back by position.
                listItems = new ArrayList<Map<String, String>>();
                for (int i = 0; i < budget.length; i++) {
                    Map<String, String> listItem = new HashMap<String, String>();
                    listItem.put("name", budget[i]);
                    listItems.add(listItem);
                }
                menuWindow = new SelectTypePopupWindow(QACreateActivity.this,
                        itemClickListener, listItems);
                // Shown at the bottom of the view with id main.
                menuWindow.showAtLocation((View) findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置窗口显示的位置
                break;
            case R.id.txtMotorcycleType:
                listItems = new ArrayList<Map<String, String>>();
                for (int i = 0; i < motorcycleType.length; i++) {
                    Map<String, String> listItem = new HashMap<String, String>();
                    listItem.put("name", motorcycleType[i]);
                    listItems.add(listItem);
                }
                menuWindow = new SelectTypePopupWindow(QACreateActivity.this,
                        itemClickListenerMotorcycleType, listItems);
                menuWindow.showAtLocation((View) findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置窗口显示的位置
                break;
            case R.id.txtUse:
                listItems = new ArrayList<Map<String, String>>();
                for (int i = 0; i < use.length; i++) {
                    Map<String, String> listItem = new HashMap<String, String>();
                    listItem.put("name", use[i]);
                    listItems.add(listItem);
                }
                menuWindow = new SelectTypePopupWindow(QACreateActivity.this,
                        itemClickListenerUse, listItems);
                menuWindow.showAtLocation((View) findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置窗口显示的位置
                break;
            default:
                break;
        }
    }

    /**
     * Reads the description again because it may have changed while images were uploading; if it
     * is now empty, the dialog is closed and nothing is sent.
     */
    private void submitAfterImageUploaded() {
        problemBody = et_problem.getText().toString();
        if (problemBody.equals("")) {
            if (loadingDlg != null && loadingDlg.isShowing())
                loadingDlg.dismiss();
            Toaster.toastLong("请输入问题描述");
        } else {

            // Sends the description, the three 1-based picker codes (still "0" if a picker was
            // never used), the phone text, the push registration ID and the comma-joined image
            // URLs.
            WorkerQA.addQues2("提问", problemBody, "0", budgetView, motorcycleTypeView, useView, et_phone.getText().toString(), JPushInterface.getRegistrationID(App.getInstance()), getImageUrls(), new BaseHttpCallback<QaAddResponse>() {
                @Override
                public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, QaAddResponse t) {
                    if (loadingDlg != null && loadingDlg.isShowing())
                        loadingDlg.dismiss();
                    // On success, builds a QA from the response and the current user so the main
                    // list can show the new question without reloading it.
                    if (isSuccess) {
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
                        // Current time in milliseconds divided by 1000, truncated to whole seconds
                        // and stored as a string.
                        qa.ins_time = (new Date().getTime() / 1000) + "";
                        // Counts only images that uploaded successfully, since failed uploads add
                        // nothing to imageUrls.
                        qa.imgs_count = imageUrls.size() + "";

                        // Any exception while updating the main list, such as its static reference
                        // being null, is caught so the success toast and finish still run.
                        try {
                            MainListActivity.mainActivity.addNewQuestion(qa);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ToastUtils.showToast(QACreateActivity.this.getActivity(), "提交成功");
                        QACreateActivity.this.finish();
                    } else {
                        // On failure the dialog is already closed and the screen stays open, so
                        // the user can submit again.
                        HttpErrorHandler.notifyHttpError(problem, resp);
                    }
                }
            });
        }
    }

    /**
     * Joins the uploaded URLs with commas and no trailing comma: ["a", "b", "c"] gives "a,b,c",
     * and a null or empty list gives "".
     */
    private String getImageUrls(){
        String s = "";
        if(imageUrls == null || imageUrls.size() == 0)
            s = "";
        else{
            for(int i = 0;i<imageUrls.size();i++){
                s += imageUrls.get(i);
                if(i != imageUrls.size() - 1 ){
                    s += ",";
                }
            }
        }
        return s;
    }

    private TextView txtBudget;
    private TextView txtMotorcycleType;
    private TextView txtUse;
    private EditText et_phone;
    private View btn_add_img;
    private LinearLayout ll_images;
    /**
     * Left margin in pixels applied to each thumbnail and to a rebuilt add tile.
     */
    private int marginImage;
    private int imageWidth;

    /**
     * Label order matters: position + 1 in this array is the code sent to the server, from "1" for
     * the first label to "8" for the last.
     */
    private String[] budget = {"5万以下",
            "5-10万",
            "10-15万",
            "15-20万",
            "20-30万",
            "30-50万",
            "50-100万",
            "100万以上"
    };
    private String[] motorcycleType = {"微型", "小型", "紧凑型", "中型", "中大型", "豪华大型", "SUV", "MPV", "跑车", "皮卡", "微面", "电动车"};
    private String[] use = {"家用", "商用", "宜商宜家", "其他"};

    /**
     * Target file for the camera. Its path is also saved in Config, so the camera result can still
     * be found if this field is null.
     */
    private File outFile;

    /**
     * Opens an action sheet with two ways to add a photo; both report back through
     * onActivityResult.
     */
    private void pickImage() {
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("相机", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // A name based on the current time in milliseconds keeps each capture in
                        // its own file.
                        String filename = System.currentTimeMillis() + ".jpg";
                        outFile = new File(Files.path.getPathInRoot2(filename));
                        Config.savePhotoPath(outFile.getAbsolutePath());
                        SystemIntent.openCamera(agent.getActivity(), outFile, openCameraCode);
                    }
                })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        String p = Files.path.getCameraPath();
                        // Lets the gallery pick only as many images as still fit: with one image
                        // already added, the limit is 4 - 1 = 3.
                        MediaChooser.setSelectionLimit(4 - images.size());
                        Intent intent = new Intent(agent.getActivity(), DirectoryListActivity.class);
                        intent.putExtra("name", p);
                        // Request code 51 is the one onActivityResult matches for gallery results.
                        startActivityForResult(intent, 51);
                    }
                }).show();
    }

    /**
     * Request code for the camera, matched in onActivityResult.
     */
    private int openCameraCode = 423;

    /**
     * Handles both image sources. Each image is compressed, decoded, saved again as a new JPEG and
     * then added as a thumbnail; any failure leaves an empty path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String localStrPath = "";
        if (requestCode == 51 && data != null) {
            ArrayList<String> pathList = MediaChooser.getSelectedImages(data);
            if (pathList != null && pathList.size() > 0) {
                int intSize = pathList.size();
                for (int i = 0; i <= intSize - 1; i++) {
                    localStrPath = pathList.get(i);
                    Log.i("选择图片--", localStrPath);

                    // Compresses each picked file with the same argument the camera branch uses
                    // and returns null on failure.
                    byte[] b = BitmapUtils.compressBitmap(240 * 960, localStrPath);
                    String pathAfterCompress = "";
                    if (b != null) {
                        Bitmap compressedBitmap = BitmapUtils.Bytes2Bimap(b);
                        if (compressedBitmap != null) {
                            try {
                                // A random UUID name gives every added image a distinct path, even
                                // if the same source file is picked twice. removePhoto and
                                // findViewWithTag rely on one path per thumbnail.
                                pathAfterCompress = BitmapUtils.saveFile(compressedBitmap, UUID.randomUUID() + ".jpeg");
                                if (compressedBitmap != null) {
                                    compressedBitmap.recycle();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // An empty path means compression, decoding or saving failed, so a toast is
                    // shown and no thumbnail is added.
                    if(pathAfterCompress==null||pathAfterCompress.equals("")){
                        Toaster.toastShort("图片压缩失败");
                    }else{
                        // addImageToUI ignores anything past the fourth image, so picking more
                        // than fit adds nothing extra.
                        addImageToUI(pathAfterCompress);
                    }
                }
            }
        }

        if (requestCode == openCameraCode) {
            // A cancelled or failed capture returns here without touching the form.
            if (resultCode != RESULT_OK) return;
            try {
                // Falls back to the path saved in Config when outFile is null or reading it
                // throws.
                if (outFile != null) {
                    localStrPath = outFile.getAbsolutePath();
                } else {
                    localStrPath = Config.getPhotoPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
                localStrPath = Config.getPhotoPath();
            }

            if (Lang.isEmpty(localStrPath)) {
                return;
            }
            File newPhoto = new File(localStrPath);
            // The camera may not have written the file; then nothing is added.
            if (!newPhoto.exists()) {
                return;
            }

            byte[] b = BitmapUtils.compressBitmap(240 * 960, newPhoto.getAbsolutePath());
            String pathAfterCompress = "";
            if (b != null) {
                Bitmap compressedBitmap = BitmapUtils.Bytes2Bimap(b);
                if (compressedBitmap != null) {
                    try {
                        pathAfterCompress = BitmapUtils.saveFile(compressedBitmap, UUID.randomUUID() + ".jpeg");
                        if (compressedBitmap != null) {
                            compressedBitmap.recycle();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Only reached when compression returned bytes; a null result from compression
                // adds nothing and shows no toast.
                if(pathAfterCompress==null||pathAfterCompress.equals("")){
                    Toaster.toastShort("图片压缩失败");
                }else{
                    addImageToUI(pathAfterCompress);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Local paths of the compressed images, at most four, in the same order as the thumbnails and
     * the uploads.
     */
    private List<String> images = new ArrayList<String>();
    /**
     * Server URLs from the current submit, filled by upload callbacks in upload order.
     */
    private List<String> imageUrls = new ArrayList<String>();

    /**
     * Adds a thumbnail for a local path and records it; calls made when four images are already
     * shown are ignored.
     */
    private void addImageToUI(final String localStrPath) {
        if (images.size() < 4) {
            images.add(localStrPath);
            ImageView iv = new ImageView(agent.getActivity());
            ViewUtils.setViewSize(iv, imageWidth, imageWidth);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            VanGogh.paper(iv).paint(localStrPath, null, null);

            // When the fourth image arrives, the row holds three thumbnails plus the add tile at
            // index 3. Removing it leaves room for exactly four thumbnails.
            if (ll_images.getChildCount() == 4 && images.size() == 4) {
                ll_images.removeViewAt(3);
            }
            // Inserting at childCount - 1 keeps the add button as the last child while it exists;
            // once it has been removed the image goes at the end.
            int postion = images.size() == 4 ? ll_images.getChildCount() : ll_images.getChildCount() - 1;
            // With two thumbnails and the add tile (three children), a third image goes in at
            // index 2, before the tile. For the fourth, after the tile is removed, it goes in at
            // index 3, the end.
            ll_images.addView(iv, postion);

            // addView gives the child LinearLayout params, so the cast works and the margin can be
            // set afterwards.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
            lp.leftMargin = marginImage;
            iv.setLayoutParams(lp);

            // The path is the tag so removePhoto can find this thumbnail with findViewWithTag.
            iv.setTag(localStrPath);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the preview list from images when clicked, so it reflects any earlier
                    // removals and opens at the clicked path.
                    ArrayList<MediaOfHtml> urls = new ArrayList<MediaOfHtml>();
                    for (int i = 0; i < images.size(); i++) {
                        MediaOfHtml m = new MediaOfHtml();
                        m.src = images.get(i);
                        m.title = "";
                        urls.add(m);
                    }
                    QACreateImageShowActivity.start(agent.getActivity(), localStrPath, urls);
                }
            });
        }
    }

    String problemBody = "";

    /**
     * Index of the image being uploaded, or -1 when no upload is running.
     */
    int currentUploadingIndex = -1;

    /**
     * Uploads images[index] and then, from the callback, moves on to index + 1, so uploads run one
     * after another and successful URLs keep image order.
     */
    private void uploadImageOneByOne(final int index) {

        // With no images, the question is submitted right away with an empty URL list.
        if (images.size() == 0) {
            currentUploadingIndex = -1;
            submitAfterImageUploaded();
        } else if (images.size() < index + 1) {
            currentUploadingIndex = -1;
            submitAfterImageUploaded();
        } else {
            String localStrPath = images.get(index);
            currentUploadingIndex = index;

            Map<String, String> params = new HashMap<String, String>();
            Map<String, String> headers = new HashMap<String, String>();
            Map<String, File> files = new HashMap<String, File>();
            // Each upload carries the current user's sid and the os header.
            headers.put("sid", UserInfo.currentUser().sid);
            headers.put("os", "android");

            File f = new File(localStrPath);
            // A missing file is skipped with a toast, and the next index is tried at once.
            if (!f.exists()) {
                Toaster.toastShort("文件不存在，无法上传");
                uploadImageOneByOne(index + 1);
            } else {
                files.put("UpLoadFile", f);

                JLog.i("loaddddddd", "loadddddd--" + localStrPath);
                String url = "http://api.qa-app.example/v3/questions/upimg";
                UploadUtils.uploadMethod("上传图片", params, headers, files, url, MyHttpResponse.class, new JsonResponseHandler<RespFileUpload.Resp>(RespFileUpload.Resp.class), new BaseHttpCallback<RespFileUpload.Resp>() {
                    @Override
                    public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, RespFileUpload.Resp t) {
                        // A failed upload only shows a toast with the 0-based index, so the second
                        // image reports "图片1上传失败". The chain then continues and the question is
                        // still submitted.
                        if (isSuccess) {
                            imageUrls.add(t.url);
                        } else {
                            Toaster.toastShort("图片" + currentUploadingIndex + "上传失败");
                        }
                        // With three images, the callback for index 2 submits the question;
                        // earlier callbacks start the next upload.
                        if (currentUploadingIndex == images.size() - 1) {
                            submitAfterImageUploaded();
                        } else {
                            uploadImageOneByOne(index + 1);
                        }
                    }
                });
            }
        }
    }

    /**
     * Removes an image by its local path, dropping both the list entry and the thumbnail tagged
     * with that path.
     */
    public void removePhoto(final String deletedUrl) {

        if (images.contains(deletedUrl)) {
            images.remove(deletedUrl);
            View v = ll_images.findViewWithTag(deletedUrl);
            if (v != null)
                ll_images.removeView(v);

            // Three images left means there were four, so the add tile had been removed and must
            // be built again.
            if (images.size() == 3) {
                ImageView iv = new ImageView(agent.getActivity());
                ViewUtils.setViewSize(iv, imageWidth, imageWidth);
                iv.setScaleType(ImageView.ScaleType.CENTER);
                iv.setImageResource(R.drawable.sel_add_picture_qa);
                iv.setId(R.id.btn_add_img);
                iv.setBackgroundColor(Color.parseColor("#f3f3f3"));

                if (ll_images.getChildCount() == 4 && images.size() == 4) {
                    ll_images.removeViewAt(3);
                }
                // Appended at the end so the tile is again the last child, which addImageToUI
                // relies on when it inserts at childCount - 1.
                ll_images.addView(iv);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
                lp.leftMargin = marginImage;
                iv.setLayoutParams(lp);

                // The rebuilt tile gets its own click handler, since it is a new view and not
                // btn_add_img.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickImage();
                    }
                });
            }
        }
    }

    private int leftImage = 4;

    /**
     * Saves the form text, picker labels and codes, phone and image paths. The casts hold because
     * both lists are created as ArrayList.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        String problemBody = et_problem.getText().toString();
        String budgetStr = txtBudget.getText().toString();
        String motorcycleTypeStr = txtMotorcycleType.getText().toString();
        String buyForStr = txtUse.getText().toString();
        String budget = budgetView;
        String motorcycleType = motorcycleTypeView;
        String buyFor = useView;
        String phone = et_phone.getText().toString();
        ArrayList<String> images = (ArrayList<String>)this.images;
        ArrayList<String> imageUrls = (ArrayList<String>)this.imageUrls;
        int leftImage = this.leftImage;

        outState.putString("problemBody",problemBody);
        outState.putString("budgetStr",budgetStr);
        outState.putString("motorcycleTypeStr",motorcycleTypeStr);
        outState.putString("buyForStr",buyForStr);

        outState.putString("budget",budget);
        outState.putString("motorcycleType",motorcycleType);
        outState.putString("buyFor",buyFor);
        outState.putString("phone",phone);

        outState.putInt("leftImage",leftImage);

        // Only paths are saved; thumbnails are rebuilt from them on restore.
        outState.putSerializable("images", images);
        outState.putSerializable("imageUrls", imageUrls);

        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onCreate, so the views exist. The new screen starts with an empty images list,
     * and each saved path is added back through addImageToUI.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        String problemBody = savedInstanceState.getString("problemBody");
        String budgetStr = savedInstanceState.getString("budgetStr");
        String motorcycleTypeStr = savedInstanceState.getString("motorcycleTypeStr");
        String buyForStr = savedInstanceState.getString("buyForStr");
        String budget = savedInstanceState.getString("budget");
        String motorcycleType = savedInstanceState.getString("motorcycleType");
        String buyFor = savedInstanceState.getString("buyFor");
        String phone = savedInstanceState.getString("phone");

        final ArrayList<String> images = (ArrayList<String>) savedInstanceState.getSerializable("images");
        ArrayList<String> imageUrls = (ArrayList<String>) savedInstanceState.getSerializable("imageUrls");
        int leftImage = savedInstanceState.getInt("leftImage");

        et_problem.setText(problemBody);
        txtBudget.setText(budgetStr);
        txtMotorcycleType.setText(motorcycleTypeStr);
        txtUse.setText(buyForStr);
        budgetView = budget;
        motorcycleTypeView = motorcycleType;
        useView = buyFor;

        et_phone.setText(phone);

        this.leftImage = leftImage;

        // Posted to run 100 ms later on the current thread's looper, after the restore returns.
        // addImageToUI adds each path to images again and rebuilds its thumbnail.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(Lang.isNotEmpty(images)){
                    for(String path : images){
                        addImageToUI(path);
                    }
                }
            }
        }, 100);



        super.onRestoreInstanceState(savedInstanceState);
    }
    /**
     * Picker codes start at "0" and become 1-based strings when an item is chosen; they are sent
     * as they are.
     */
    String budgetView = "0";
    String motorcycleTypeView = "0";
    String useView = "0";
}
