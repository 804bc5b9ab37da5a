/*
 * Shows the detail screen for one points activity. A WebView loads the activity page with push and
 * session headers, while a separate request fetches the JFDetail that sets the start button's
 * label and state. Tapping the button opens a JFPromptMgmr confirmation, and confirming calls
 * submit() to post participation. A successful purchase, or a winning draw, goes to onWin. onWin
 * marks jf, refreshes the button and opens one of four prize prompts chosen by prize kind; each
 * prompt's callbacks move on to history, profile, a browser or a phone-number submission. jf is
 * filled by the detail request, and result holds the last win for the prize callbacks.
 */
package com.alnetix.zhaoyang.ui.jifen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.Urls;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.http.HttpErrorHandler;
import com.alnetix.zhaoyang.http.WorkerJifen;
import com.alnetix.zhaoyang.model.jifen.JFDetail;
import com.alnetix.zhaoyang.model.jifen.JFResult;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.InnerBrowserActivity;
import com.alnetix.zhaoyang.ui.base.BaseActivity;

import genius.android.dialog.loading.LoadingDialog;
import genius.android.toast.Toaster;

import java.util.HashMap;
import java.util.Map;

import org.torbevo.http.HttpProblem;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.ResponseModel;

public class JFDetailActivity extends BaseActivity{

    /**
     * When true, the failure and not-running branches skip disabling the start button, so it stays
     * pressable; the expired branch disables it regardless.
     */
    public static boolean test = false;

    /**
     * Set only when the detail request succeeds; submit, the confirmation text, onWin and the
     * third-party callback all read it, and onWin changes its is_winning field.
     */
    private JFDetail jf;

    /**
     * The JFResult last passed to onWin; the real-stuff and money-card callbacks read its pe_id,
     * using "1" while it is still null.
     */
    private JFResult result;

    private UserInfo u;

    private WebView webview;

    /**
     * One loading dialog shared by submit, which creates it once and reuses it, and the money-card
     * callback, which replaces it with a new instance each time.
     */
    private LoadingDialog dlg;

    private TextView btn_start;
    private ProgressBar pb_webview;

    /**
     * Copies the WebView's load progress (0 to 100) into pb_webview; initWebViewSetting registers
     * it at its end.
     */
    WebChromeClient myWebChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            pb_webview.setProgress(newProgress);
        }
    };

    /**
     * The id extra is read back in onCreate and used both to build the page URL and to request the
     * JFDetail.
     */
    public static void start(Context c, String id){
        Intent i = new Intent(c, JFDetailActivity.class);
        i.putExtra("id", id);
        c.startActivity(i);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen_detail);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Each click listener first reports the click to the GrowingIO agent and then runs
                // its own action.
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });

        pb_webview = findViewById(R.id.pb_webview);
        btn_start = findViewById(R.id.btn_start);

        String id = getIntent().getStringExtra("id");
        String url = Urls.getJifenDetailUrl(id);
        System.out.println(url);

        webview = findViewById(R.id.webview);
        // Settings, the JavaScript interface and the WebViewClient are installed before loadUrl,
        // so they are already active for the first page load.
        initWebViewSetting();
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Extra HTTP headers for the page request: the JPush registration id and the current
        // session id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("registrationid", JPushInterface.getRegistrationID(agent.getActivity()));
        map.put("sid", UserInfo.sid());

        webview.loadUrl(url, map);

        // Stays invisible until the detail request returns, so the user never sees a label or
        // state set before jf is known.
        btn_start.setVisibility(View.INVISIBLE);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                JFPromptMgmr.alertForStart(agent.getActivity(), getAlertMessageForStart(), callbackStartConfirm);
            }
        });

        // The button becomes visible whichever way the request ends. On success jf is stored and
        // the button is configured from it. On failure the button is disabled (unless test is set)
        // and the server's failure message is toasted.
        WorkerJifen.getDetail("活动详情", id, new BaseHttpCallback<JFDetail>(){
            @Override
            public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, JFDetail t) {
                btn_start.setVisibility(View.VISIBLE);
                if(isSuccess){
                    jf = t;
                    refreshSubmitButton(t);
                }else {
                    if(!test) {
                        btn_start.setEnabled(false);
                        btn_start.setFocusable(false);
                        btn_start.setClickable(false);
                        btn_start.setBackgroundResource(R.drawable.sel_jf_start_disable);
                    }
                    Toaster.toastLong(resp.getFailMessage());
                }
            }
        });

        findViewById(R.id.btn_test1).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                JFPromptMgmr.alertForStart(agent.getActivity(), getAlertMessageForStart(), callbackStartConfirm);
            }
        });

        findViewById(R.id.btn_test2).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                JFPromptMgmr.alertWinForJustCode(agent.getActivity(), "恭喜您，中奖了", "DDDDD-FFFF-EEEE-SSSS", callbackWinJustCode);
            }
        });

        findViewById(R.id.btn_test4).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                JFPromptMgmr.alertWinForMoneyCard(agent.getActivity(), "成功！", callbackWinMoneyCard);
            }
        });

        findViewById(R.id.btn_test5).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                JFPromptMgmr.alertWinForRealStuff(agent.getActivity(), "成功了！", callbackWinRealStuff);
            }
        });

        findViewById(R.id.btn_test6).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                JFPromptMgmr.alertWinForThridParty(agent.getActivity(), "成功了！", callbackWinThirdParty);
            }
        });

        findViewById(R.id.btn_test3).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                JFPromptMgmr.alertForNotWin(agent.getActivity(), callbackFail);
            }
        });

        // The six extra buttons open every prompt type directly with fixed texts; they are hidden
        // unless G.activateTestAllKindsOfJifenAlert is set.
        if(!G.activateTestAllKindsOfJifenAlert){
            findViewById(R.id.btn_test1).setVisibility(View.GONE);
            findViewById(R.id.btn_test2).setVisibility(View.GONE);
            findViewById(R.id.btn_test3).setVisibility(View.GONE);
            findViewById(R.id.btn_test4).setVisibility(View.GONE);
            findViewById(R.id.btn_test5).setVisibility(View.GONE);
            findViewById(R.id.btn_test6).setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the button label and state in priority order: expired first, then third-party
     * activities, then purchase-type activities, then draws. Example: a purchase that is running
     * and already done ends at "已兑换" and is disabled. onWin calls this again after a win, so the
     * label moves to its done state without reloading.
     */
    private void refreshSubmitButton(final JFDetail t){
        if (t.isExpired()) {
            btn_start.setText("已过期");

            btn_start.setEnabled(false);
            btn_start.setFocusable(false);
            btn_start.setClickable(false);
            btn_start.setBackgroundResource(R.drawable.sel_jf_start_disable);
        } else {
            // Third-party activities check the done state before the time state.
            if(t.isThirdPartyShow()) {
                if(t.isAlreadyDone()){
                    btn_start.setText("前往兑换页面");
                    // Once done, the listener is replaced, so later taps open t.thire_url in the
                    // inner browser instead of the start confirmation.
                    btn_start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            InnerBrowserActivity.start(agent.getActivity(), t.thire_url, "");
                        }
                    });
                }else {
                    if (t.isNotStarted()) {
                        btn_start.setText("敬请期待");
                        if(!test) {
                            btn_start.setEnabled(false);
                            btn_start.setFocusable(false);
                            btn_start.setClickable(false);
                            btn_start.setBackgroundResource(R.drawable.sel_jf_start_enable);
                        }
                    } else if (t.isRunning()) {
                        // Only setEnabled is called here; focusable, clickable and the background
                        // keep whatever earlier calls left.
                        btn_start.setEnabled(true);
                        if (t.isTypeBuy())
                            btn_start.setText("立即兑换");
                        else
                            btn_start.setText("立即抽奖");
                    } else {
                        btn_start.setText("已结束");
                        if(!test) {
                            btn_start.setEnabled(false);
                            btn_start.setFocusable(false);
                            btn_start.setClickable(false);
                            btn_start.setBackgroundResource(R.drawable.sel_jf_start_disable);
                        }
                    }
                }
            } else if (t.isTypeBuy()) {
                if (t.isRunning()) {
                    if (t.isAlreadyDone()) {
                        if(!test) {
                            btn_start.setEnabled(false);
                            btn_start.setFocusable(false);
                            btn_start.setClickable(false);
                            btn_start.setBackgroundResource(R.drawable.sel_jf_start_disable);
                        }
                        btn_start.setText("已兑换");
                    } else {
                        btn_start.setEnabled(true);
                        btn_start.setText("立即兑换");
                    }
                } else if (t.isNotStarted()) {
                    btn_start.setText("敬请期待");
                    if(!test) {
                        btn_start.setEnabled(false);
                        btn_start.setFocusable(false);
                        btn_start.setClickable(false);
                        btn_start.setBackgroundResource(R.drawable.sel_jf_start_enable);
                    }
                } else {
                    btn_start.setText("已结束");
                    if(!test) {
                        btn_start.setEnabled(false);
                        btn_start.setFocusable(false);
                        btn_start.setClickable(false);
                        btn_start.setBackgroundResource(R.drawable.sel_jf_start_disable);
                    }
                }
            } else {
                // Draws test only the done state; the start and end times play no part in this
                // branch.
                if (t.isAlreadyDone()) {
                    if(!test) {
                        btn_start.setEnabled(false);
                        btn_start.setFocusable(false);
                        btn_start.setClickable(false);
                        btn_start.setBackgroundResource(R.drawable.sel_jf_start_disable);
                    }
                    btn_start.setText("已抽奖");
                } else {
                    btn_start.setEnabled(true);
                    btn_start.setBackgroundResource(R.drawable.sel_jf_start_enable);
                    btn_start.setText("立即抽奖");
                }
            }
        }
    }

    /**
     * Confirming the start prompt sends the participation request; cancelling does nothing and
     * leaves the screen as it is.
     */
    private JFPromptMgmr.Callback callbackStartConfirm = new JFPromptMgmr.Callback(){
        @Override
        public void onConfirm(String[] values) {
            submit();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Shows the loading dialog and posts participation for jf.id. Handling of the response waits
     * 1000 ms on a Handler bound to the calling thread's Looper. A purchase goes to onWin whatever
     * t.isWin() returns; a draw goes to onWin only when t.isWin() is true, and otherwise opens the
     * not-win prompt. On failure the server message is toasted. jf must be non-null here because
     * jf.id is read at once.
     */
    protected void submit() {
        if(dlg == null)
            dlg = new LoadingDialog(this);
        dlg.setTitle("请稍后...");
        dlg.show();

        WorkerJifen.submit("参加", jf.id, new BaseHttpCallback<JFResult>(){
            @Override
            public void onFinish(final boolean isSuccess, HttpProblem problem, final ResponseModel resp, final JFResult t) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before any prompt is opened, so the loading dialog and a
                        // result prompt never show together.
                        dlg.dismiss();
                        if(isSuccess){
                            if(jf.isTypeBuy()) {
                                onWin(t);
                            }else {
                                if (t.isWin()) {
                                    onWin(t);
                                } else {
                                    JFPromptMgmr.alertForNotWin(agent.getActivity(), callbackFail);
                                }
                            }
                        }else{
                            Toaster.toastLong(resp.getFailMessage());
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Fills the confirmation template by plain string replacement. Example: points_num "100", a
     * purchase type and title "T" give "您是否要用100积分进行兑换T". points_num and title must be non-null,
     * because String.replace throws NullPointerException on a null replacement.
     */
    private String getAlertMessageForStart(){
        String r = "您是否要用{point}积分进行{type}{name}";
        return r.replace("{point}",jf.points_num).replace("{type}", jf.isTypeBuy() ? "兑换" : "抽奖").replace("{name}", jf.title);
    }

    /**
     * Used by the not-win prompt: confirming calls submit again, which sends a new participation
     * request, while cancelling closes this screen.
     */
    private JFPromptMgmr.Callback callbackFail = new JFPromptMgmr.Callback(){
        @Override
        public void onConfirm(String[] values) {
            submit();
        }

        @Override
        public void onCancel() {
            finish();
        }
    };

    /**
     * Confirming the code prompt opens the history screen with the argument "dd"; cancelling only
     * closes the prompt.
     */
    private JFPromptMgmr.Callback callbackWinJustCode = new JFPromptMgmr.Callback(){
        @Override
        public void onConfirm(String[] values) {
            JFHistoryActivity.start(agent.getActivity(), "dd");
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Opens the profile screen for the prize id, taken from result.pe_id or "1" when no win has
     * been recorded yet.
     */
    private JFPromptMgmr.Callback callbackWinRealStuff = new JFPromptMgmr.Callback(){
        @Override
        public void onConfirm(String[] values) {
            //领取
            String id = result==null ?"1":result.pe_id;
            JFProfileActivity.start(agent.getActivity(), id);
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * The prompt must pass at least one value, since values[0] is read as the phone number. The id
     * comes from result.pe_id, or "1" with no recorded win, and the two remaining address fields
     * are sent empty. On success it toasts, opens history and closes this screen; on failure the
     * problem goes to HttpErrorHandler.
     */
    private JFPromptMgmr.Callback callbackWinMoneyCard = new JFPromptMgmr.Callback(){
        @Override
        public void onConfirm(String[] values) {
            //兑换，输入手机号
            String phone = values[0];

            // Replaces the shared dialog field, so the dialog submit created earlier is no longer
            // the one referenced.
            dlg = new LoadingDialog(agent.getActivity());
            dlg.setTitle("正在提交...");
            dlg.show();

            String id = result==null ?"1":result.pe_id;
            WorkerJifen.submitAddrInfo("收货信息", id, phone, "", "", new BaseHttpCallback<Boolean>(){
                @Override
                public void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, Boolean aBoolean) {
                    dlg.dismiss();
                    if(isSuccess) {
                        Toaster.toastLong("提交成功!");
                        JFHistoryActivity.start(agent.getActivity(), "dd");
                        finish();
                    }else
                        HttpErrorHandler.notifyHttpError(problem,resp);
                }
            });
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Both outcomes close this screen. Confirming then opens jf.thire_url in the inner browser,
     * and cancelling opens the history screen.
     */
    private JFPromptMgmr.Callback callbackWinThirdParty = new JFPromptMgmr.Callback(){
        @Override
        public void onConfirm(String[] values) {
            finish();
            InnerBrowserActivity.start(agent.getActivity(), jf.thire_url, "");
        }

        @Override
        public void onCancel() {
            finish();
            JFHistoryActivity.start(agent.getActivity(), "dd");
        }
    };

    @JavascriptInterface
    public boolean openUrl(String url) {
        String s = !url.startsWith("http") ? "http://api.app.example/" + url : url;
        System.out.println("处理超链接--" + s);
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Records t in result and sets jf.is_winning before refreshSubmitButton re-runs on jf. The
     * message depends on purchase versus draw. The prompt is chosen in this order: code only, then
     * money card, then real stuff, and anything else falls to the third-party prompt. Example: a
     * draw with a real-stuff prize shows "恭喜您，中奖了！", and confirming opens the profile screen with
     * t.pe_id.
     */
    public void onWin(JFResult t){
        result = t;

        if(jf.isTypeBuy()){
            jf.is_winning = "1";
        }else{
            jf.is_winning = "1";
        }

        refreshSubmitButton(jf);

        String msg = jf.isTypeBuy() ? "兑换成功！" : "恭喜您，中奖了！";

        if(jf.isJustCode()){
            // Only the code-only prompt shows a value from the result itself; the other prompts
            // show only the message.
            String code = t.getCode();
            JFPromptMgmr.alertWinForJustCode(this, msg, code, callbackWinJustCode);
        }else if(jf.isMoneyCard()) {
            JFPromptMgmr.alertWinForMoneyCard(this, msg, callbackWinMoneyCard);
        }else if(jf.isRealStuff()){
            JFPromptMgmr.alertWinForRealStuff(this, msg, callbackWinRealStuff);
        }else{
            JFPromptMgmr.alertWinForThridParty(this, msg, callbackWinThirdParty);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //需要设置的地方都设置一遍
    public void initWebViewSetting() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDefaultTextEncodingName("UTF -8");

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置是否自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 设置是否允许执行JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);

        webSettings.setLoadWithOverviewMode(true);//设置WebView是否以概览模式加载页面,即，根据画面的适应缩放比例,进行缩放
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webView的大小
        webSettings.setAppCacheEnabled(true); // 开启H5(APPCache)缓存功能
        //适应H5存储
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webview.setDrawingCacheEnabled(false);
        webSettings.setJavaScriptEnabled(true);//支持Js

        // Each @JavascriptInterface method of this activity, here only openUrl, becomes reachable
        // from page scripts under the name imageListner.
        webview.addJavascriptInterface(this, "imageListner");//添加Js接口，这里实现了与JS的交互

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url)
            {
                // Returning the default result lets the WebView load clicked links itself, inside
                // this screen.
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page load shows the bar again and starts it from zero, because
                // onPageFinished hides it.
                pb_webview.setVisibility(View.VISIBLE);
                pb_webview.setProgress(0);
            }

            @SuppressLint("NewApi")
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                pb_webview.setVisibility(View.GONE);

                // This runs on every page finish, whether before or after the detail response, so
                // the button's final enabled state depends on which of the two finishes last.
                btn_start.setEnabled(true);
            }

        });

        // The chrome client is passed through VdsAgent instead of being set directly on the
        // WebView.
        VdsAgent.setWebChromeClient(webview, myWebChromeClient);
    }


}
