package org.torbevo.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Host of an {@link ActivityAttacher}: it creates the attacher named in its intent and passes on
 * its lifecycle, results and the back key. The Tmpl* subclasses differ only in their launch mode
 * in the manifest.
 */
public class TmplBaseActivity extends FragmentActivity {

    private ActivityAttacher attacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before the fragments attach, since they may ask for it.
        attacher = ActivityAttacher.create(this);
        // The attacher builds its pages again itself, and their fragments get their setup from
        // fields, so fragments saved by an earlier instance are not restored.
        super.onCreate(null);
        attacher.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        attacher.onResume();
    }

    @Override
    protected void onPause() {
        attacher.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        attacher.onDestroy();
        super.onDestroy();
        if (isFinishing()) {
            attacher.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        attacher.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!attacher.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * The screen this activity hosts.
     */
    public ActivityAttacher getAttacher() {
        return attacher;
    }

    public FragmentActivity getActivity() {
        return this;
    }
}
