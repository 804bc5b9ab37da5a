// Stand-in for the cowthan notify library (NiftyDialog): only what this app uses, written from its
// callers, which only declare a field of this type.
package com.cowthan.notify.niftydialog;

import android.app.Dialog;
import android.content.Context;

public class NiftyDialogBuilder extends Dialog {

	public NiftyDialogBuilder(Context context) {
		super(context);
	}
}
