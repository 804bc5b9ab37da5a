// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers. The "agent" field of SBActivity and SBFragment.
package genius.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/** Hands out the activity of an SBActivity, or the activity an SBFragment is attached to. */
public class ActivityAgent {

    private final FragmentActivity mActivity;
    private final Fragment mFragment;

    ActivityAgent(FragmentActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    ActivityAgent(Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    /** For a fragment: null while it is not attached. */
    public FragmentActivity getActivity() {
        return mActivity != null ? mActivity : mFragment.getActivity();
    }
}
