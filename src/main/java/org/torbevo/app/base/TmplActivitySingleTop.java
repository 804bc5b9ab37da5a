/*
 * Adds nothing to TmplBaseActivity, so its behaviour is entirely the base class's.
 */
package org.torbevo.app.base;

public class TmplActivitySingleTop extends TmplBaseActivity {
}
