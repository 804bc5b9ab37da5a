// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.lang;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.torbevo.Ayo;

import java.util.UUID;

public class Phone {

    private static String deviceId;

    /**
     * A stable id of this device: ANDROID_ID, or, when the system has none, a random id made once
     * and kept in the app's preferences. Never null.
     */
    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            Context ctx = Ayo.context;
            String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.length() == 0) {
                SharedPreferences sp = ctx.getSharedPreferences("ayo_phone", Context.MODE_PRIVATE);
                id = sp.getString("device_id", null);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    sp.edit().putString("device_id", id).apply();
                }
            }
            deviceId = id;
        }
        return deviceId;
    }
}
