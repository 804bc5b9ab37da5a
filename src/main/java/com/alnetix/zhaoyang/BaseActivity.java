package com.alnetix.zhaoyang;

/**
 * The base activity of the older screens (Q&A, car type, plays): the same as
 * {@link com.alnetix.zhaoyang.ui.base.BaseActivity}, under the name those screens import.
 */
public abstract class BaseActivity extends com.alnetix.zhaoyang.ui.base.BaseActivity {
}
