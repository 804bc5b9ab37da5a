/*
 * Empty subclass of TmplBaseActivity; all of its behaviour comes from the base class.
 */
package org.torbevo.app.base;

public class TmplActivitySingleInstance extends TmplBaseActivity {
}
