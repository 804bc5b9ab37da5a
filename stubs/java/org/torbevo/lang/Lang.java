// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.lang;

import android.content.Context;
import android.os.Vibrator;

import org.torbevo.Ayo;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Null-safe checks and conversions.
 */
public class Lang {

    /** True for null, "", an empty collection, map or array. */
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        if (o.getClass().isArray()) {
            return Array.getLength(o) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    /** Size of the collection, 0 for null. */
    public static int count(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    /** Null-safe string equality (two nulls are equal). */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The number in s, 0 when s is empty or not a number. */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return (int) toDouble(s);
        }
    }

    public static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return (long) toDouble(s);
        }
    }

    public static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A time given in seconds since 1970 (as text), formatted with pattern. */
    public static String toDate(String pattern, String seconds) {
        long ms = (long) (Double.parseDouble(seconds.trim()) * 1000);
        return toDate(pattern, new Date(ms));
    }

    public static String toDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** A short vibration, as feedback for a long press. */
    public static void i_am_cold() {
        Vibrator v = (Vibrator) Ayo.context.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) {
            v.vibrate(50);
        }
    }
}
