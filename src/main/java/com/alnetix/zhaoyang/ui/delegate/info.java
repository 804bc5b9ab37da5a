/*
 * Declares the empty class info, which holds no fields or methods.
 */
package com.alnetix.zhaoyang.ui.delegate;

public class info {
}
