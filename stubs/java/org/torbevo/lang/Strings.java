// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.lang;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

public class Strings {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    /**
     * The elements' toString() joined with sep; with skipEmpty, null and empty elements are left
     * out. Null list gives "".
     */
    public static String fromList(List<?> list, String sep, boolean skipEmpty) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        if (list != null) {
            for (Object o : list) {
                String s = o == null ? null : o.toString();
                if (skipEmpty && (s == null || s.length() == 0)) {
                    continue;
                }
                if (!first) {
                    sb.append(sep);
                }
                sb.append(s);
                first = false;
            }
        }
        return sb.toString();
    }

    /** Money with thousands separators and two decimals, e.g. 123456.5 gives "123,456.50". */
    public static String toFormatMoney(double money) {
        return new DecimalFormat("#,##0.00").format(money);
    }
}
