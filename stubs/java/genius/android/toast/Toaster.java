// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers. Toasts on the application context given to GeniusViews.init, from any thread.
package genius.android.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import genius.android.GeniusViews;

public class Toaster {

    public static void toastLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void toastShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    private static void show(final String msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(GeniusViews.getAppContext(), msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GeniusViews.getAppContext(), msg, duration).show();
                }
            });
        }
    }
}
