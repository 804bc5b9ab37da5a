/*
 * Callback interface that receives a text string when a dialog's OK action fires.
 */
package com.alnetix.zhaoyang.util;

public interface OnDlgOKListener {
    void onOKClicked(String text);
}
