/*
 * Connects the system GPS provider to one GPSLocationListener. start wraps the listener in a
 * system LocationListener, forwards the last known fix, then registers for updates at most once a
 * second with no minimum distance. The provider being switched on or off reaches the listener as
 * GPS_PROVIDER_ENABLED or GPS_PROVIDER_DISABLED. stop unregisters and forgets that wrapper, and
 * start calls it first.
 */
package com.alnetix.zhaoyang.widget.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * Asks the system for location fixes and hands them to a GPSLocationListener. Without the location
 * permission it asks for nothing.
 */
public class GPSLocationManager {
	public static final int GPS_PROVIDER_ENABLED = 1;
	public static final int GPS_PROVIDER_DISABLED = 0;
	private static final long MIN_TIME = 1000;
	private static final float MIN_DISTANCE = 0;

	private final Context context;
	private final LocationManager locationManager;
	private LocationListener systemListener;

	private GPSLocationManager(Activity activity) {
		this.context = activity.getApplicationContext();
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Each call builds a new manager sharing nothing with others, so stop only removes what start
	 * registered on the same instance.
	 */
	public static GPSLocationManager getInstances(Activity activity) {
		return new GPSLocationManager(activity);
	}

	public void start(final GPSLocationListener listener) {
		if (locationManager == null || ContextCompat.checkSelfPermission(context,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		// Drops any earlier registration, so a second start leaves one system listener rather than
		// two forwarding at once.
		stop();
		systemListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.UpdateLocation(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				listener.UpdateStatus(provider, status, extras);
			}

			@Override
			public void onProviderEnabled(String provider) {
				listener.UpdateGPSProviderStatus(GPS_PROVIDER_ENABLED);
			}

			@Override
			public void onProviderDisabled(String provider) {
				listener.UpdateGPSProviderStatus(GPS_PROVIDER_DISABLED);
			}
		};
		// Passed at once, before any update, and null when the system has no last known GPS fix.
		listener.UpdateLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, systemListener);
	}

	public void stop() {
		if (systemListener != null) {
			locationManager.removeUpdates(systemListener);
			systemListener = null;
		}
	}
}
