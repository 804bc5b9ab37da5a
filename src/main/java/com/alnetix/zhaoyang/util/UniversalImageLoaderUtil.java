/*
 * Declares a class with no fields or methods.
 */
package com.alnetix.zhaoyang.util;

public class UniversalImageLoaderUtil {

}
