// Stand-in for the genius.android library (not available), written from the app's callers: they only
// name the type (an unused field), so it is a plain dialog.
package genius.android.dialog.nifty;

import android.app.Dialog;
import android.content.Context;

public class NiftyDialogBuilder extends Dialog {

    public NiftyDialogBuilder(Context context) {
        super(context);
    }
}
