// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.lang;

import java.util.ArrayList;
import java.util.List;

public class Lists {

    /**
     * Appends b to a and returns a (a new list when a is null), so views holding a see the new
     * items. Null b adds nothing.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> combine(List<? extends T> a, List<? extends T> b) {
        List<T> res = a == null ? new ArrayList<T>() : (List<T>) a;
        if (b != null) {
            res.addAll(b);
        }
        return res;
    }

    /** The last element, or null for a null or empty list. */
    public static <T> T lastElement(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
