/*
 * Base activity that starts a location request on creation, stores the first non-null fix as a
 * "longitude,latitude" string in G.mGPS, and then stops the updates. Its pause and resume hooks
 * report page and session events to the Umeng MobclickAgent and to a UserElapsedTime tracker.
 * onDestroy stops location updates again in case no fix ever arrived.
 */
package com.alnetix.zhaoyang.ui.base;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alnetix.zhaoyang.G;
import com.alnetix.zhaoyang.util.UserElapsedTime;
import com.alnetix.zhaoyang.widget.location.GPSLocationListener;
import com.alnetix.zhaoyang.widget.location.GPSLocationManager;
import com.umeng.analytics.MobclickAgent;

import genius.android.SBActivity;
import genius.android.toast.Toaster;

import org.torbevo.jlog.JLog;

public abstract class BaseActivity extends SBActivity {

	protected FragmentActivity getActivity() {
		return this.agent.getActivity();
	}

	protected void go(Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
	}

	/**
	 * The cast is unchecked, so the caller's target type decides T; a wrong type fails with
	 * ClassCastException where the result is assigned.
	 */
	public <T> T id(int id) {
		return (T) this.findViewById(id);
	}

	protected void toastLong(String msg) {
		Toaster.toastLong(msg);
	}

	private GPSLocationManager gpsLocationManager;
	public String readNewId;
	UserElapsedTime userElapsedTime = new UserElapsedTime();

	class MyListener implements GPSLocationListener {
		@Override
		public void UpdateLocation(Location location) {
			// Only the first non-null fix is kept, because stopping here ends the updates; for
			// example, a fix at 116.4, 39.9 stores "116.4,39.9".
			if (location != null) {
				G.mGPS = location.getLongitude() + "," + location.getLatitude();
				JLog.d("经度：" + location.getLongitude() + "\n纬度：" + location.getLatitude());
				gpsLocationManager.stop();
			}
		}
		@Override
		public void UpdateStatus(String provider, int status, Bundle extras) {}
		@Override
		public void UpdateGPSProviderStatus(int gpsStatus) {}
	}

	/**
	 * Subclasses that report their own child pages override this to return true, so the
	 * activity-level page start and end are skipped.
	 */
	public boolean containsChildPage() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gpsLocationManager = GPSLocationManager.getInstances(this);
		gpsLocationManager.start(new MyListener());
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!containsChildPage()) {
			MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		}
		MobclickAgent.onPause(this);
		userElapsedTime.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!containsChildPage()) {
			MobclickAgent.onPageStart(this.getClass().getSimpleName());
		}
		MobclickAgent.onResume(this);
		userElapsedTime.onResume();
	}

	@Override
	protected void onDestroy() {
		userElapsedTime.onDestroy();
		gpsLocationManager.stop();
		super.onDestroy();
	}
}
