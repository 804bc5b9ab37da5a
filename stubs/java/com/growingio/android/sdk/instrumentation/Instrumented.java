// Stand-in for the GrowingIO analytics SDK (instrumentation marker): only what this app uses,
// written from its callers. A marker the SDK's build plug-in put on the methods it rewrote.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
