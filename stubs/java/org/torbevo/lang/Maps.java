// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.lang;

import java.util.HashMap;

public class Maps {

    /** A map from alternating keys and values: newHashMap(k1, v1, k2, v2, ...). */
    @SuppressWarnings("unchecked")
    public static <K, V> HashMap<K, V> newHashMap(Object... keysAndValues) {
        HashMap<K, V> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((K) keysAndValues[i], (V) keysAndValues[i + 1]);
        }
        return map;
    }
}
