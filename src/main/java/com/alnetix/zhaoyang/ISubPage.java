/*
 * Callback pair a page implements to react to being shown or hidden.
 */
package com.alnetix.zhaoyang;

public interface ISubPage {

	void onShow();

	void onHide();

}
