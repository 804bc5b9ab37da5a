// Stand-in for the genius.android library (not available): only the members this app calls, written
// from its callers. The base fragment: inflates getLayoutId() into root, then hands it to
// onCreateView(View).
package genius.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class SBFragment extends Fragment {

    /** Hands out the activity this fragment is attached to. */
    public final ActivityAgent agent = new ActivityAgent(this);

    /** The fragment's view, inflated from getLayoutId(). */
    protected View root;

    protected abstract int getLayoutId();

    /** Called with the inflated root view, before it is returned to the fragment manager. */
    public abstract void onCreateView(View root);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(getLayoutId(), container, false);
        onCreateView(root);
        return root;
    }
}
