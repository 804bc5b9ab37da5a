/*
 * Derives int ids from the wall clock, so calls within the same second return equal ids.
 */
package org.torbevo.app.base;

public class BundleIdGenerator {

    /**
     * 以当前时间的秒数加一作为编号
     */
    public int getNext() {
        return (int)(System.currentTimeMillis()/1000) + 1;
    }
}
