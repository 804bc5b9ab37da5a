/*
 * Empty subclass of AyoFragment adding no members of its own.
 */
package com.alnetix.zhaoyang.ui.base;

import org.torbevo.app.common.AyoFragment;

public abstract class BaseDaogouFragment extends AyoFragment {

}
