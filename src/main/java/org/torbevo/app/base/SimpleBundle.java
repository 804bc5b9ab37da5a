package org.torbevo.app.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Values handed to an {@link ActivityAttacher} when it is started. They stay in memory, so any
 * object can be passed, parcelable or not.
 */
public class SimpleBundle {

    private final Map<String, Object> extras = new HashMap<String, Object>();

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    /**
     * The value put under key, or null.
     */
    public Object getExtra(String key) {
        return extras.get(key);
    }

    /**
     * The number put under key (a numeric text is read as a number), or 0.
     */
    public int getIntExtra(String key) {
        Object v = extras.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            return Integer.parseInt((String) v);
        }
        return 0;
    }

    public boolean hasExtra(String key) {
        return extras.containsKey(key);
    }
}
