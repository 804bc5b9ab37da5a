package com.sb.framework.utils;

public class HashUtils {

    /**
     * A DJB hash function.
     *
     * @param input The input string.
     * @return The hash code of the string.
     */
    public static int DJBHash(String input) {
        int hash = 5381;

        for (int i = 0; i < input.length(); i++) {
            hash = ((hash << 5) + hash) + input.charAt(i);
        }

        // Masking the sign bit keeps the result non-negative after multiplying by 33 overflows.
        return (hash & 0x7FFFFFFF);
    }
}
