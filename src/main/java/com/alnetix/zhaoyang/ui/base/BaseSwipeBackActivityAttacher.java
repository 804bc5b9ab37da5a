/*
 * Empty subclass of AyoSwipeBackActivityAttacher, adding no behaviour of its own.
 */
package com.alnetix.zhaoyang.ui.base;

import org.torbevo.app.common.AyoSwipeBackActivityAttacher;

public class BaseSwipeBackActivityAttacher extends AyoSwipeBackActivityAttacher {

}
