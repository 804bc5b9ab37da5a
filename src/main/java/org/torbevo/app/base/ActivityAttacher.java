package org.torbevo.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen that needs no manifest entry of its own: {@link #startActivity} opens the template
 * activity {@link TmplActivityStandard}, which creates the attacher named in its intent and hands
 * it its lifecycle. The attacher uses the host through the methods below, named as on Activity.
 * <p>
 * The {@link SimpleBundle} and the result callback given at start are kept in memory under an id
 * that travels in the intent, and are dropped when the screen finishes.
 */
public abstract class ActivityAttacher {

    /**
     * Result of a screen, delivered by the screen itself through
     * {@link #getResultCallback()}.
     */
    public interface OnResultCallBack {
        void onResult(Object t);
    }

    static final String EXTRA_ATTACHER = "ayo-attacher-class";
    static final String EXTRA_BUNDLE_ID = "ayo-attacher-bundle-id";

    private static final BundleIdGenerator ID_GENERATOR = new BundleIdGenerator();
    private static final Map<Integer, Kept> KEPT = new HashMap<Integer, Kept>();

    /** What a start call hands to the screen it opens. */
    private static class Kept {
        SimpleBundle bundle;
        OnResultCallBack callback;
    }

    /** The host activity; agent.getActivity() is the host as a FragmentActivity. */
    protected TmplBaseActivity agent;
    private SimpleBundle bundle;
    private OnResultCallBack resultCallback;
    private int bundleId;

    public static void startActivity(Context context, Class<? extends ActivityAttacher> clazz) {
        startActivity(context, clazz, null, null);
    }

    public static void startActivity(Context context, Class<? extends ActivityAttacher> clazz, SimpleBundle bundle) {
        startActivity(context, clazz, bundle, null);
    }

    public static void startActivity(Context context, Class<? extends ActivityAttacher> clazz, OnResultCallBack callback) {
        startActivity(context, clazz, null, callback);
    }

    public static void startActivity(Context context, Class<? extends ActivityAttacher> clazz, SimpleBundle bundle,
                                     OnResultCallBack callback) {
        Intent intent = new Intent(context, TmplActivityStandard.class);
        intent.putExtra(EXTRA_ATTACHER, clazz.getName());
        intent.putExtra(EXTRA_BUNDLE_ID, keep(bundle, callback));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Stores bundle and callback under a new id. The generator gives the same number to calls
     * within one second, so the next free number is taken.
     */
    private static synchronized int keep(SimpleBundle bundle, OnResultCallBack callback) {
        int id = ID_GENERATOR.getNext();
        while (KEPT.containsKey(id)) {
            id++;
        }
        Kept k = new Kept();
        k.bundle = bundle;
        k.callback = callback;
        KEPT.put(id, k);
        return id;
    }

    /**
     * Creates the attacher named in host's intent and gives it its bundle and callback. A host
     * started by a plain intent (no kept id) gets the intent's extras as its bundle.
     */
    static ActivityAttacher create(TmplBaseActivity host) {
        Intent intent = host.getIntent();
        String name = intent.getStringExtra(EXTRA_ATTACHER);
        ActivityAttacher attacher;
        try {
            attacher = (ActivityAttacher) Class.forName(name, true, host.getClassLoader()).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the screen " + name, e);
        }
        attacher.agent = host;
        attacher.bundleId = intent.getIntExtra(EXTRA_BUNDLE_ID, 0);
        Kept k;
        synchronized (ActivityAttacher.class) {
            k = KEPT.get(attacher.bundleId);
        }
        if (k != null) {
            attacher.bundle = k.bundle;
            attacher.resultCallback = k.callback;
        }
        if (attacher.bundle == null) {
            attacher.bundle = new SimpleBundle();
            if (k == null && intent.getExtras() != null) {
                Bundle extras = intent.getExtras();
                for (String key : extras.keySet()) {
                    if (!EXTRA_ATTACHER.equals(key) && !EXTRA_BUNDLE_ID.equals(key)) {
                        attacher.bundle.putExtra(key, extras.get(key));
                    }
                }
            }
        }
        return attacher;
    }

    /** Drops what was kept for this screen; called when the host finishes. */
    void release() {
        synchronized (ActivityAttacher.class) {
            KEPT.remove(bundleId);
        }
    }

    public FragmentActivity getActivity() {
        return agent;
    }

    /**
     * The values this screen was started with, never null.
     */
    public SimpleBundle getBundle() {
        return bundle;
    }

    /**
     * Same as {@link #getBundle()}: a screen reads its start values as getIntent().getExtra(key).
     * The host's Intent is getActivity().getIntent().
     */
    public SimpleBundle getIntent() {
        return bundle;
    }

    /**
     * The callback given at start, or null.
     */
    public OnResultCallBack getResultCallback() {
        return resultCallback;
    }

    public View findViewById(int id) {
        return agent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T id(int id) {
        return (T) agent.findViewById(id);
    }

    public void setContentView(int layoutResID) {
        agent.setContentView(layoutResID);
    }

    public void setContentView(View view) {
        agent.setContentView(view);
    }

    public void finish() {
        agent.finish();
    }

    public FragmentManager getSupportFragmentManager() {
        return agent.getSupportFragmentManager();
    }

    protected void onCreate(Bundle savedInstanceState) {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onDestroy() {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * @return true when the screen handled the back key; false lets the host go back as usual
     */
    public boolean onBackPressed() {
        return false;
    }
}
