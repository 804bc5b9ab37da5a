/*
 * Application subclass whose onCreate runs a long setup chain in initApp and then asks NuwaUtils
 * for a patch. The chain covers logging, image loading, the crash handler, the database, a
 * background service, the saved user, the Youku player, Umeng and GrowingIO analytics, and the
 * multithread downloader. Static fields let static helpers reach state set during setup: app for
 * the instance, dbUtil for the liked-article helpers, and articleList for the cached list.
 * attachBaseContext installs MultiDex before any of this runs.
 */
package com.alnetix.zhaoyang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadManager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.alnetix.zhaoyang.db.SQLHelper;
import com.alnetix.zhaoyang.model.Article;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.service.NeverDieService;
import com.alnetix.zhaoyang.ui.vedio.CachedActivity;
import com.alnetix.zhaoyang.ui.vedio.CachingActivity;
import com.alnetix.zhaoyang.util.DBUtil;
import com.alnetix.zhaoyang.util.NuwaUtils;
import com.umeng.analytics.MobclickAgent;
import com.youku.player.YoukuPlayerBaseConfiguration;

import genius.android.GeniusViews;

import java.util.List;

import org.torbevo.Ayo;
import org.torbevo.CrashHandler;
import org.torbevo.Logger;
import org.torbevo.app.AyoViewLib;
import org.torbevo.file.Files;
import org.torbevo.http.download.SimpleDownloader;
import org.torbevo.imageloader.VanGogh;
import org.torbevo.jlog.JLog;
import org.torbevo.lang.Lang;
import org.torbevo.lang.Phone;
import org.torbevo.lang.TheApp;

/**
 * The static helpers below (article, version and instance accessors) read fields set in initApp,
 * so they work only after onCreate has run.
 */
public class App extends Application {
	/**
	 * Built in initApp inside a Throwable catch, so it stays null if constructing the player
	 * configuration fails.
	 */
	public static YoukuPlayerBaseConfiguration configuration;//优酷播放器配置

	/**
	 * Only setArticleList assigns this, so it stays null until some caller stores a list.
	 */
	public static List<Article> articleList;
	public static boolean ifNeedUpdate;
	/**
	 * Assigned as the first step of initApp, so getInstance and the version helpers see null
	 * before that step.
	 */
	public static App app;//app的引用

	/**
	 * Created lazily by getSQLHelper and kept apart from dbUtil, which the article helpers use
	 * instead.
	 */
	private SQLHelper sqlHelper;//数据库
	/**
	 * Static so the static article helpers can use it without an instance; it is null until
	 * initApp creates it.
	 */
	private static DBUtil dbUtil;
	
	//----------------------------生命周期--------------------------------
	@Override
	public void onCreate() {
		super.onCreate();

		// initApp and considerPatch share one try, so any exception in initApp skips the patch
		// check and is only printed, never rethrown.
		try {
			initApp();
			
			considerPatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any exception thrown synchronously by loadPatch is logged with JLog under the 补丁 tag and
	 * printed. The outcome then reaches the caller only through the two callback toasts.
	 */
	protected void considerPatch(){
		try {
			// The callbacks toast through the static app, which initApp has already set by the
			// time this runs.
			NuwaUtils.loadPatch(new SimpleDownloader.Callback() {
				@Override
				public void onOk(String savePath) {
					VdsAgent.showToast(Toast.makeText(app, "yes---有补丁包啊", Toast.LENGTH_LONG));
				}

				@Override
				public void onFuck(String reason) {
					VdsAgent.showToast(Toast.makeText(app, "no---没有补丁包", Toast.LENGTH_LONG));
				}
			});
		} catch (Exception e) {
			JLog.i("补丁", "打补丁出错了--"+e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	public void initApp(){
		// Writes the static field through the instance; later steps and the considerPatch toasts
		// depend on it being set.
		this.app = this;

		// Overwrites whatever APP_ENV held at every start, so Config.api.host resolves to
		// HOST_RELEASE unless something changes it later.
		Config.APP_ENV = Config.APP_ENV_RELEASE;
		Ayo.init(this, "/daogou/", Config.useLog, false);
		GeniusViews.init(this);

		AyoViewLib.init(this);

		Ayo.debug = Config.useLog;
		Logger.init(1);
		//图片加载
		VanGogh.initImageBig(R.drawable.loading_big);
		VanGogh.initImageMiddle(R.drawable.loading_middle);
		VanGogh.initImageSmall(R.drawable.loading_small);

		VanGogh.init(this, Files.path.getPathInRoot2("uil"));

		//奔溃记录器
		final CrashHandler crashHandler = CrashHandler.getInstance();
		// Makes CrashHandler the JVM-wide default handler for uncaught exceptions on threads that
		// have no handler of their own, replacing any earlier default.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		//-------------------
		DeviceInfo.setContext(this);

		//数据库
		dbUtil = new DBUtil(this);
		// An exception from opening the database here goes to onCreate's catch, which also skips
		// every later setup step and considerPatch.
		dbUtil.getWritableDatabase();

		//保持进程不死的service
		NeverDieService.startNeverDieService(this);

		//加载登录用户
		UserInfo userInfo = new UserInfo();
		userInfo.load();

		//友盟
		MobclickAgent.openActivityDurationTrack(false);

		// Catching Throwable rather than Exception means even errors while building the player
		// configuration leave the remaining setup running.
		try {
			//优酷播放器
			{
                // The anonymous subclass sends the player's caching and cached screens to
                // CachingActivity and CachedActivity and returns null for configDownloadPath.
                configuration = new YoukuPlayerBaseConfiguration(this) {
                    @Override
                    public Class<? extends Activity> getCachingActivityClass() {
                        return CachingActivity.class;
                    }

                    @Override
                    public Class<? extends Activity> getCachedActivityClass() {
                        return CachedActivity.class;
                    }

                    @Override
                    public String configDownloadPath() {
                        return null;
                    }
                };
			};
		}catch(Throwable e){
			e.printStackTrace();
		}

		//友盟
		MobclickAgent.setDebugMode(false);
		{
			// If reading or comparing the UMENG_CHANNEL metadata throws, the exception is
			// swallowed and G.useAppRecommnet keeps its default of true.
			try {
				String umengChan =  TheApp.getMetaData(this, "UMENG_CHANNEL");
				if(umengChan.equals("anzhi")){
					G.useAppRecommnet =false;
				}
			} catch (Exception e) {
			}
		}

		// The downloader is configured before GrowingIO starts, and GrowingIO always gets the
		// fixed channel string shown rather than the Umeng channel.
		initDownloader();
		//growingio
		GrowingIO.startWithConfiguration(this, new Configuration().useID().trackAllFragments().setChannel("test-growingio"));
	}
	//----------------------------其它--------------------------------
	
	public static boolean getIfNeedUpdate(){
		// Defaults to false and changes only through setIfNeedUpdate or a direct write to the
		// public field.
		return ifNeedUpdate;
	}
	
	public static void setIfNeedUpdate(boolean b){
		ifNeedUpdate = b;
	}

	/**
	 * 初始化下载器
	 */
	private void initDownloader() {
		// Configure Downloader config
		DownloadConfiguration configuration = new DownloadConfiguration();
		// These are the limits handed to DownloadManager.init: a maximum of 10 threads and a
		// thread count of 3.
		configuration.setMaxThreadNum(10);
		configuration.setThreadNum(3);
		// Init Downloader Config
		DownloadManager.getInstance().init(getApplicationContext(), configuration);
	}
	public static App getInstance(){
		return app;
	}
	

	/**
	 * 获取当前应用程序的版本号。
	 */
	public static String getVersion() {
		// Returns null when the lookup throws; for example, calling this before initApp sets app
		// causes a NullPointerException that is caught here.
		String version = null;
		try {
			PackageManager packageManager = app.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					app.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取当前应用程序的版本号的序号。
	 */
	public static int  getVersionCode() {
		// Same lookup as getVersion, but the fallback on any exception is 0.
		int  version = 0;
		try {
			PackageManager packageManager = app.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					app.getPackageName(), 0);
			version = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	// ----------------------------文章--------------------------------
	public static List<Article> getArticleList() {
		return articleList;
	}

	public static void setArticleList(List<Article> articleList) {
		App.articleList = articleList;
	}
	
	/**
	 * 取出所有赞过的文章
	 */
	public static List<Article> getArticleHaveZanList(){
		// Queries DBUtil each time it is called; no copy is cached in memory.
		return dbUtil.getArticleList();
	}

	/**
	 * 删除赞过的文章
	 */
	public static void deleteZannedArticle(String articleId){
		dbUtil.deleteArticleByArticleId(articleId);
	}
	
	/**
	 * 数据库里是不是已经有了本篇文章
	 */
	public static boolean isZannedByMe(String articleId){
		// Fetches the whole liked list and scans it for an id equal to articleId. It returns false
		// when Lang.isNotEmpty rejects the list or no id matches.
		boolean zanned = false;
		List<Article> zannedArticles = getArticleHaveZanList();
		if(Lang.isNotEmpty(zannedArticles)){
			for(Article a : zannedArticles){
				if((a.getId()).equals(articleId)){
					zanned = true;
					break;
				}
			}
		}	
		return zanned;
	}
	
	/**
	 * 取消赞过的文章
	 */
	public static void cancelZanned(String articleId){
		// Performs the same delete as deleteZannedArticle.
		dbUtil.deleteArticleByArticleId(articleId);
	}

	/**
	 * 新增或更新文章
	 */
	public static void setArticle(Article article) {
		article.getZan_nums();
		// For a new article the count is its own zan_nums plus one; "4" is saved as "5", and null
		// or "" is saved as "1". A non-numeric value throws NumberFormatException to the caller.
		if (dbUtil.getArticleById(article.getId()) == null) {
			String zan_nums = article.getZan_nums();
			if (zan_nums == null || "".equals(zan_nums)) {
				article.setZan_nums("1");
				dbUtil.saveArticle(article);
			} else {
				article.setZan_nums(Integer.parseInt(article.getZan_nums()) + 1 + "");
				dbUtil.saveArticle(article);
			}

		} else {
			dbUtil.updateZanNumsById(article.getId());
		}
	}

	// ----------------------------数据库--------------------------------
	/**
	 * 获取SQLHelper
	 */
	public SQLHelper getSQLHelper(){
		// Created on the first call and then reused for the life of this instance.
		if(sqlHelper == null)
			sqlHelper = new SQLHelper(this);
		
		return sqlHelper;
	}
	
	//----------------------------OTHER--------------------------------
	/**
	 * 获取设备ID
	 */
	@SuppressLint("NewApi")
	public static String getDeviceId_2()
	{
		// Asks Phone for the id each call, unlike Config.getDeviceId, which returns a value saved
		// earlier.
		return Phone.getDeviceId();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, so installing MultiDex here makes classes in
		// secondary dex files loadable during initApp.
		MultiDex.install(this);
	}
}
