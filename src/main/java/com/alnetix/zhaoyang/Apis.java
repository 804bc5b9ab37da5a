/*
 * Empty public class that declares no fields or methods, so it has no behaviour to document.
 */
package com.alnetix.zhaoyang;

public class Apis {
}
