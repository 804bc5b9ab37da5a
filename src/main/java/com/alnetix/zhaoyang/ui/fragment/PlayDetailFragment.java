/*
 * Shows one activity's page in a WebView hosted by HDDetailActivity, with a comment input bar
 * under it. onCreateView sets up the WebView, attaches the comment box, loads article.href with
 * device and session headers, and builds a script from the play.js asset. onPageFinished injects
 * that script only when the finished page is on the same host as article.href. Page script calls
 * back into the fragment through the bridge named "android" to open images, videos and login, and
 * to toggle the host's share button. File inputs in the page go through the image picker, whose
 * result goes back through whichever of the two ValueCallback fields was set.
 */
package com.alnetix.zhaoyang.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.App;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.WorkerBonus;
import com.alnetix.zhaoyang.model.Bonus;
import com.alnetix.zhaoyang.model.PlayBean;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACImageShowActivity;
import com.alnetix.zhaoyang.ui.HDDetailActivity;
import com.alnetix.zhaoyang.ui.VedioPlayerByWebViewActivity;
import com.alnetix.zhaoyang.ui.account.FastLoginActivity;
import com.alnetix.zhaoyang.ui.comment.event.CommentCreatedEvent;
import com.alnetix.zhaoyang.ui.comment.model.RespCommentSubmit;
import com.alnetix.zhaoyang.ui.delegate.CoinAnimation;
import com.alnetix.zhaoyang.ui.delegate.ImagePickerDelegate;
import com.alnetix.zhaoyang.ui.delegate.InputViewDelegate;
import com.alnetix.zhaoyang.util.ShareKits;
import com.alnetix.zhaoyang.util.Utils;

import genius.android.toast.Toaster;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.torbevo.app.common.AyoFragment;
import org.torbevo.eventbus.EventBus;
import org.torbevo.file.FileVisitor;
import org.torbevo.file.Files;
import org.torbevo.http.HttpProblem;
import org.torbevo.http.NetUtils;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;
import org.torbevo.lang.Lang;

@SuppressLint({"JavascriptInterface", "NewApi"})
public class PlayDetailFragment extends AyoFragment implements View.OnClickListener {
    // The activity being shown. onCreateView reads its id, href and comment count, so it must be
    // set before the view is created.
    private PlayBean article;

    // Returns this so the call can be chained right after construction. It must run before
    // onCreateView.
    public PlayDetailFragment setPlayBean(PlayBean playBean) {
        this.article = playBean;
        return this;
    }

    ImagePickerDelegate imagePickerDelegate;
    InputViewDelegate inputViewDelegate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_detail;
    }

    // Set in onCreateView by a cast, so the fragment only works inside HDDetailActivity, whose
    // close and share buttons it toggles.
    private HDDetailActivity hostActivity;

    @Override
    protected void onCreateView(View root) {
        hostActivity = (HDDetailActivity) getActivityAttacher();

        // Must run first: it assigns the webView field that loadUrl uses below.
        initWebViewSetting();

        // The value 2 passed here is the same value onEventMainThread compares with e.type when it
        // counts new comments for this article.
        inputViewDelegate = InputViewDelegate.attach(2, article.id, getActivity(), findViewById(R.id.ll_comment_box), new InputViewDelegate.Callback() {
            @Override
            public void onCommentSubmitted(RespCommentSubmit t) {
                // Coins are animated when G.testSignin is set (always 2 coins) or when the server
                // reports a positive points.add. The stored user then takes points.total as the
                // new balance.
                if (G.testSignin || (t.points != null && t.points.add > 0)) {
                    try {
                        postPlayCoinEffets(G.testSignin ? 2 : t.points.add);
                        UserInfo u = UserInfo.currentUser();
                        // The balance is kept as a string, so a total of 120 is stored as "120".
                        u.points_nums = t.points.total + "";
                        u.save();
                    } catch (Exception e) {
                    }
                }
            }
        });
        inputViewDelegate.setExtraMenuVisible(false);
        // Seeds the bar's counter from the bean's string count, e.g. "15" becomes 15.
        inputViewDelegate.setCommentNum(Lang.toInt(article.hd_com_nums));

        // load content
        Map<String, String> headers = new HashMap<>();
        // These headers go only with this first request. Pages the user reaches later inside the
        // WebView are loaded without them.
        headers.put("os", "android");
        headers.put("version", App.getVersion());
        headers.put("deviceid", App.getDeviceId_2());
        headers.put("sid", UserInfo.currentUser().sid);
        webView.loadUrl(article.href, headers);

        try {
            // Each NAME_ placeholder in the asset is replaced with a real value, and the whole
            // result is later passed to loadUrl. playJs stays null if the asset is empty or
            // reading fails, and then nothing is injected.
            String js = FileVisitor.getContentOfAssets("play.js");
            if (Lang.isNotEmpty(js)) {
                js = js.replace("NAME_PACKAGE", getActivity().getPackageName());
                js = js.replace("NAME_VERSION", App.getVersion());
                js = js.replace("NAME_SID", UserInfo.currentUser().sid);
                js = js.replace("NAME_DEVICEID", Utils.getDeviceId());
                playJs = js;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Needed so onEventMainThread receives CommentCreatedEvent. It is balanced by the
        // unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // After this the WebView is destroyed, so webView must not be used once the view is gone.
        EventBus.getDefault().unregister(this);
        webView.destroy();
        super.onDestroyView();
    }


    // Lets the host push a new comment count string into the bar. inputViewDelegate exists only
    // after onCreateView.
    public void setCommentNum(String c){
        inputViewDelegate.setCommentNum(Lang.toInt(c));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView with the fragment, and onPause pauses it, so page work such as
        // animations follows the fragment lifecycle.
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }

    //去图片查看页面
    @JavascriptInterface
    public void openImage(String img) {
        // Called from page script with an image URL. It opens the image viewer with the whole bean
        // and that URL as extras.
        Intent intent = new Intent(getActivity(), ACImageShowActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("url", img);
        getActivity().startActivity(intent);
    }

    //处理url事件
    @JavascriptInterface
    public void openUrl(String url) {
        System.out.println("处理超链接--" + url);
    }

    //跳转到视频页面
    @JavascriptInterface
    public void openVedio(String url) {
        // Called from page script. The video URL is handed to the WebView-based player activity.
        Intent intent = new Intent(getActivity(), VedioPlayerByWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    public void initWebViewSetting() {
        // All of these settings take effect before the first loadUrl in onCreateView.
        webView = (WebView) findViewById(R.id.wv_webView);
        WebSettings webSettings = webView.getSettings();
        //设置TextSize
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        //支持编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setDefaultTextEncodingName("UTF-8");//设置默认编码
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式
        webSettings.setNeedInitialFocus(false);//设置不获取初始焦点
        webSettings.setSavePassword(false);//设置不保存用户密码
        webSettings.setSaveFormData(false);//设置不保存用户表单数据
        webSettings.setLoadWithOverviewMode(true);  //自适应模式
        webSettings.setUseWideViewPort(true);  //自适应模式
        webSettings.setAppCacheEnabled(true);   // 支持缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持在js中打开新窗口
        webView.setDrawingCacheEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        // Every @JavascriptInterface method below becomes callable from the page as
        // window.android, e.g. android.openImage(url).
        webView.addJavascriptInterface(this, "android");//设置js调用安卓方法，android为映射名称可以修改,安卓方法需加@JavascriptInterface注解
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @SuppressLint("NewApi")
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page load, including pages reached by links. The script goes in
                // only when the finished URL's host matches article.href's host.
                if (playJs != null && isArticleHost(url)) {
                    view.loadUrl(playJs);
                }

                // Keeps the host's close button in step with history: it shows once the user is at
                // least one page deep.
                if (canGoBack()) {
                    hostActivity.showCloseButton();
                } else {
                    hostActivity.hideCloseButton();
                }
            }
        });
        // The chrome client routes the page's file inputs to the image picker.
        VdsAgent.setWebChromeClient(webView, myWebChromeClient);
    }

    ////////////////////////////////图片对话框选择///////////////////////////

    ValueCallback<Uri> mFilePathCallback4;
    // Only one callback is set per file request: mFilePathCallback4 by the openFileChooser
    // overloads, mFilePathCallback5 by onShowFileChooser.
    ValueCallback<Uri[]> mFilePathCallback5;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the picker created in showSingleImagePicker, which must have run before
        // any result arrives here.
        imagePickerDelegate.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showSingleImagePicker() {
        // A new picker is attached for each file request. The album default dir is empty, camera
        // shots go to the camera path, and images are compressed.
        imagePickerDelegate = ImagePickerDelegate.attach(getActivity()).albumDefaultDir("").cameraOutputDir(Files.path.getCameraPath()).shouldCompress(true).callback(new ImagePickerDelegate.Callback() {
            @Override
            public void onImagesComing(List<String> newSelectedImages) {
                // An empty selection answers both callbacks with null, and the WebView treats that
                // as a cancelled choice. Otherwise only the first image goes back, as a file Uri,
                // to the one callback that is set, with the single-Uri callback checked first.
                if (Lang.isEmpty(newSelectedImages)) {
                    if (mFilePathCallback5 != null) {
                        mFilePathCallback5.onReceiveValue(null);
                    }
                    if (mFilePathCallback4 != null) {
                        mFilePathCallback4.onReceiveValue(null);
                    }
                } else {
                    if (mFilePathCallback4 != null) {
                        mFilePathCallback4.onReceiveValue(Uri.fromFile(new File(newSelectedImages.get(0))));
                    } else if (mFilePathCallback5 != null) {
                        Uri[] res = new Uri[]{Uri.fromFile(new File(newSelectedImages.get(0)))};
                        mFilePathCallback5.onReceiveValue(res);
                    }
                }

                // Clearing both fields means each callback gets one answer and the next request
                // starts fresh.
                mFilePathCallback4 = null;
                mFilePathCallback5 = null;
            }
        });
        imagePickerDelegate.pickSingle(false, false);
    }


    ///////////////////////////处理自带的网页点击上传图片的功能//////////////
    WebChromeClient myWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String mTitle) {
            super.onReceivedTitle(view, mTitle);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        // These openFileChooser overloads are not overrides: older WebView releases find them by
        // signature. Each overload stores the single-Uri callback.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mFilePathCallback4 = uploadMsg;
            //调用本地文件
            showSingleImagePicker();
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            mFilePathCallback4 = valueCallback;
            //调用本地文件
            showSingleImagePicker();
        }

        public void openFileChooser(ValueCallback <Uri > uploadMsg , String acceptType, String capture) {
            mFilePathCallback4 = uploadMsg;
            //调用本地文件
            showSingleImagePicker();
        }

        // Returning true tells the WebView that the fragment will answer filePathCallback itself,
        // which the picker does later.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mFilePathCallback5 = filePathCallback;
            //调用本地文件
            showSingleImagePicker();
            return true;
        }
    };

    public void hideCustomView() {
    }

    @Override
    public void onStop() {
        super.onStop();
        if (inCustomView()) {
            hideCustomView();
        }
    }

    private View mCustomView;

    public boolean inCustomView() {
        return (mCustomView != null);
    }

    WebViewClient myWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    WebChromeClient.CustomViewCallback customViewCallback;

    private WebView webView;
    private String share_desc;
    private String playJs;

    public void shareArticle() {
        // With no connection it shows a toast and returns, so the share sheet does not open.
        if (!NetUtils.isConnected(getActivity())) {
            Toaster.toastShort("请检查网络连接");
            return;
        }

        String imageUrl = article.share_image;
        String title = article.share_title;
        String text = article.share_desc;
        String redirecturl = article.share_url;

        Log.i("share--", "=====" + imageUrl + "======" + title + "=====" + text + "=====" + redirecturl);
        // Mind the argument order: the redirect URL comes before the description text.
        ShareKits.share(getActivity(), imageUrl, title, redirecturl, text, false, new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    // On a successful share, reports it with the article id, code "3" and the
                    // platform name. Errors and cancels do nothing.
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        //调用分享成功接口 获得积分
                        WorkerBonus.bonusShareComplate("完成分享_活动", article.id, "3", platform.getName().toString());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                }
        );
    }

    @JavascriptInterface
    public void setShareUrl(String title, String desc, String imgUrl, String redirecturl) {
    }

    // On success, loads the stored user, saves t.total as the point balance and plays a coin
    // animation for t.add.
    private BaseHttpCallback<Bonus> shareBonusCallback = new BaseHttpCallback<Bonus>() {
        @Override
        public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Bonus t) {
            if (isSuccess) {
                UserInfo u = new UserInfo();
                u.load();
                u.points_nums = "" + t.total;
                u.save();
                CoinAnimation.attach(getActivity(), (FrameLayout) getRootView()).play(t.add, null);
            }
        }
    };

    protected void postPlayCoinEffets(final int add) {
        // Plays the coin animation 1000 ms later. new Handler() binds to the calling thread's
        // looper, so this must be called on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CoinAnimation.attach(getActivity(), (FrameLayout) getRootView()).play(add, null);
            }
        }, 1000);
    }

    @JavascriptInterface
    public void hideShareButton() {
        // Lets page script hide the host's share button, and showShareButton shows it again.
        hostActivity.hideShareButton();
    }

    @JavascriptInterface
    public void showShareButton() {
        hostActivity.showShareButton();
    }

    public boolean canGoBack() {
        // Returns false while webView is unset, so the host can ask at any time.
        return webView == null ? false : webView.canGoBack();
    }

    public void goBack() {
        // Callers check canGoBack first; it also guards against a missing webView.
        webView.goBack();
    }

    public void onEventMainThread(CommentCreatedEvent e) {
        // Counts only comments of type 2 on this article. Each one raises the shown number by one,
        // e.g. from 15 to 16.
        if (e.type == 2 && e.aid.equals(article.id)) {
            inputViewDelegate.setCommentNum(inputViewDelegate.getCommentNum() + 1);
        }
    }

    @JavascriptInterface
    public void login(){
        // Lets page script open the login screen.
        FastLoginActivity.start(getActivity());
    }

    private boolean isArticleHost(String url) {
        // Returns false if the URL, the article or its href is missing. Otherwise only the hosts
        // are compared, case-insensitively: scheme, port and path are ignored, and a subdomain
        // counts as a different host.
        if (url == null || article == null || article.href == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(article.href).getHost());
    }
}
