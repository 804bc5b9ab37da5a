package com.alnetix.zhaoyang.model;

import java.io.Serializable;

/**
 * 推荐应用（daogou/app/app）and the state of its download on the app wall.
 *
 * Download status: 0 not downloaded, 1 connecting, 2 connection failed, 3 downloading, 4 paused,
 * 5 download failed, 6 downloaded, 7 installed.
 */
public class RecommendApp implements Serializable {
	public static final int STATUS_NOT_DOWNLOAD = 0;
	public static final int STATUS_CONNECTING = 1;
	public static final int STATUS_CONNECT_ERROR = 2;
	public static final int STATUS_DOWNLOADING = 3;
	public static final int STATUS_PAUSED = 4;
	public static final int STATUS_DOWNLOAD_ERROR = 5;
	public static final int STATUS_COMPLETE = 6;
	public static final int STATUS_INSTALLED = 7;

	/** id 是领取下载积分（daogou/app/addpointsbydownapp）用的；weight 是翻页游标 */
	public String id, app_name, app_meta, app_icon, download_url, weight, points;

	private int status = STATUS_NOT_DOWNLOAD;
	private int progress;
	private String downloadPerSize = "";

	public String getName() {
		return app_name;
	}

	public String getUrl() {
		return download_url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** 0 to 100. */
	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/** e.g. "1.20M/5.00M". */
	public String getDownloadPerSize() {
		return downloadPerSize;
	}

	public void setDownloadPerSize(String downloadPerSize) {
		this.downloadPerSize = downloadPerSize;
	}
}
