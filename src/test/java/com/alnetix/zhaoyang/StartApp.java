package com.alnetix.zhaoyang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import stubserver.StubServer;

/**
 * Starts the app under Robolectric with the backend stand-in (stubs/server), follows the screens it
 * opens and prints what each shows. Not a test of the suite (its name matches no surefire include
 * pattern); run it with
 * <pre>
 *   mvn -q test -Dtest=StartApp [-Dstart.steps=STEP,STEP,...] [-Dstart.out=target/screens]
 *       [-Dstart.activity=CLASS [-Dstart.extras=KEY=VALUE,...]] [-Dstart.idle=1000]
 *       [-Dstart.installed=PACKAGE,...]
 * </pre>
 * <ul>
 * <li>It starts {@link StubServer} first, then the manifest's MAIN/LAUNCHER activity, or
 * {@code start.activity} (a full class name, or one starting with '.' relative to the manifest
 * package) through an intent that must resolve to an activity of the manifest; {@code start.extras}
 * are put as extras (values hold no ','): Strings, or typed values (see {@link #putExtra}).</li>
 * <li>Steps: {@code click:ID} clicks the first visible view with that id name (ids of any package),
 * {@code click:ID#N} the N-th (0-based, e.g. a list row); {@code tap:TEXT} clicks the first visible
 * view showing that text (a tab or menu entry without an id); {@code scroll:ID} scrolls the view
 * with that id, or the nearest scrollable view holding it, down by its height, as a finger would
 * (a ListView, also inside a sticky-header list, by its rows; at the end a list loads more);
 * {@code swipe:ID=left|right} ({@code swipe:ID#N=...}) draws a finger across the view as touch
 * events through its window (to the right from its left edge, where a drawer is taken hold of),
 * and lets frames be drawn while it settles; {@code touch:ID=FX,FY} puts a finger down and lifts
 * it at that point of the view (fractions of its width and height); {@code enter:ID}
 * ({@code enter:ID#N}) focuses the text field and presses the keyboard's action key, the field's
 * imeOptions action, as its editor-action listener gets it; {@code page:NAME.METHOD=ARG} does what a tap in the shown web
 * page does through the app's script interface: it calls METHOD(ARG) of the object the app added
 * to the WebView as NAME (e.g. {@code page:imageListner.openImage=URL} for a picture);
 * {@code text:ID=VALUE} sets the text of a TextView/EditText ({@code text:ID#N=VALUE} of the N-th);
 * {@code pick:FILE} answers the latest activity outside the app that was started for a result (an
 * album pick) with RESULT_OK and the file's Uri; {@code album:FILE} puts the picture into the
 * device's album (the MediaStore pictures that the in-app picker lists, newest first);
 * {@code camera:FILE} makes the picture (scaled to
 * the preview size, in NV21) the next preview frame of the camera the app opened, handed to its
 * preview callback; {@code back} presses back (on the showing pop-up window or dialog, else the top
 * activity); {@code restart} finishes every activity and starts the launcher activity again, as a
 * second opening of the app (same process and storage); {@code wait:MS} lets MS milliseconds
 * pass.</li>
 * <li>Views are looked up in the showing pop-up window or dialog first, then in the top activity's
 * window (views of its fragments too); views on screen come before views that are shown but
 * scrolled or paged off.
 * A click on a row of an AdapterView (or on a view inside it that takes no click itself) is an item
 * click of the AdapterView, unless the row has a click listener of its own; otherwise the view, or
 * its nearest clickable parent, is clicked (as a tap: not at all if that view is disabled).</li>
 * <li>After the start and after each step, {@code start.idle} ms (default 1000) pass: the main
 * looper is run in 50 ms slices with real sleeps between them, so that the stand-in's answers from
 * worker threads arrive. Activities the app starts are then built and put on a stack (the one below
 * is paused and stopped); a finished activity is taken off, and the one below is restarted, gets
 * the result if it asked for one, and is resumed. The manifest's launchMode is kept: a singleTask
 * (or singleInstance) activity on the stack, or a singleTop one on top, gets the intent
 * (onNewIntent) and the activities above it finish. Intents that no activity of the app takes (a
 * web browser, ...) are only printed. Services the app starts are created once and started with
 * each intent (onStartCommand).</li>
 * <li>{@code start.installed} names apps that are installed on the device besides this one (e.g.
 * {@code com.tencent.mm,com.sina.weibo}, the clients that sharing to WeChat and Weibo asks for).</li>
 * <li>Each time it prints the top activity, the stack, the window's visible view tree with ids and
 * texts (a WebView: the text of the page it loaded), the latest toast, dialog and pop-up window, and writes a PNG of the window (and a showing dialog) to
 * {@code start.out}. At the end it prints the stand-in server's request log.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartApp.ShadowOpenedCamera.class)
public class StartApp {

    private static final long SLICE_MS = 50;

    /** A built activity, the intent that started it and the request code it was started for. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Screen> stack = new ArrayList<Screen>();
    private Application app;
    private Activity last;
    /** The latest activity outside the app started for a result (an album pick), until picked. */
    private ShadowActivity.IntentForResult outside;
    private File outDir;
    private long idleMs;
    private int shot;
    /** The page each WebView was last taken to have loaded (see finishPageLoads). */
    private final Map<WebView, Object> finishedPages = new WeakHashMap<WebView, Object>();
    /** The services the app started, by class name, and the start id each gave last. */
    private final Map<String, ServiceController<? extends Service>> services =
            new HashMap<String, ServiceController<? extends Service>>();
    private final Map<String, Integer> startIds = new HashMap<String, Integer>();
    /** The SurfaceViews whose surface was created (see previewFrame). */
    private final Set<SurfaceView> createdSurfaces =
            Collections.newSetFromMap(new WeakHashMap<SurfaceView, Boolean>());

    @Test
    public void start() throws Exception {
        // frames come only as time passes, so animations take their real time
        ShadowChoreographer.setPaused(true);
        int port = StubServer.start();
        System.out.println("stand-in server on 127.0.0.1:" + port + ", data "
                + StubServer.dataDir().getAbsolutePath());
        app = RuntimeEnvironment.getApplication();
        outDir = new File(System.getProperty("start.out", "target/screens"));
        outDir.mkdirs();
        idleMs = Long.parseLong(System.getProperty("start.idle", "1000"));
        String installed = System.getProperty("start.installed", "").trim();
        for (String pkg : installed.isEmpty() ? new String[0] : installed.split(",")) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg.trim();
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        try {
            Intent intent = firstIntent();
            if (!open(intent, -1)) {
                throw new AssertionError("not an activity of the manifest: " + intent);
            }
            settle(idleMs);
            follow();
            finishPageLoads();
            show("started " + intent.getComponent().getClassName());

            String steps = System.getProperty("start.steps", "").trim();
            int n = 0;
            // a comma before a bare number belongs to the step (touch:ID=FX,FY)
            for (String step : steps.isEmpty() ? new String[0] : steps.split(",(?!\\s*[\\d.]+\\s*(,|$))")) {
                step = step.trim();
                n++;
                if (stack.isEmpty() && !step.equals("restart")) {
                    System.out.println("=== no activity left: step " + n + " (" + step + ") not run");
                    break;
                }
                run(step);
                follow();
                finishPageLoads();
                show("step " + n + ": " + step);
            }
        } finally {
            System.out.println("=== stand-in server log ===");
            for (String line : StubServer.log()) {
                System.out.println(line);
            }
        }
    }

    private Intent firstIntent() throws Exception {
        String cls = System.getProperty("start.activity", "").trim();
        if (cls.isEmpty()) {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                throw new AssertionError("no MAIN/LAUNCHER activity in the manifest of "
                        + app.getPackageName());
            }
            return launch;
        }
        if (cls.startsWith(".")) {
            cls = app.getPackageName() + cls;
        }
        Intent intent = new Intent().setClassName(app.getPackageName(), cls);
        String extras = System.getProperty("start.extras", "").trim();
        for (String pair : extras.isEmpty() ? new String[0] : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                throw new IllegalArgumentException("start.extras: KEY=VALUE expected, got " + pair);
            }
            putExtra(intent, pair.substring(0, eq).trim(), pair.substring(eq + 1));
        }
        return intent;
    }

    /**
     * VALUE is a String, or typed: {@code int:N}, {@code bool:B}, {@code ints:N;N;...} (int[]),
     * {@code obj:CLASS:FIELD=V;FIELD=V} (a Serializable bean filled by fastjson) or
     * {@code list:CLASS:FIELD=V;...|FIELD=V;...} (an ArrayList of such beans).
     */
    private static void putExtra(Intent intent, String key, String value) throws Exception {
        if (value.startsWith("int:")) {
            intent.putExtra(key, Integer.parseInt(value.substring(4)));
        } else if (value.startsWith("bool:")) {
            intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
        } else if (value.startsWith("ints:")) {
            String[] parts = value.substring(5).split(";");
            int[] ints = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                ints[i] = Integer.parseInt(parts[i].trim());
            }
            intent.putExtra(key, ints);
        } else if (value.startsWith("obj:") || value.startsWith("list:")) {
            String rest = value.substring(value.indexOf(':') + 1);
            int colon = rest.indexOf(':');
            Class<?> cls = Class.forName(rest.substring(0, colon));
            ArrayList<Serializable> beans = new ArrayList<Serializable>();
            for (String fields : rest.substring(colon + 1).split("\\|")) {
                JSONObject json = new JSONObject();
                for (String field : fields.split(";")) {
                    int eq = field.indexOf('=');
                    if (eq > 0) {
                        json.put(field.substring(0, eq).trim(), field.substring(eq + 1));
                    }
                }
                beans.add((Serializable) json.toJavaObject(cls));
            }
            if (value.startsWith("obj:")) {
                intent.putExtra(key, beans.get(0));
            } else {
                intent.putExtra(key, beans);
            }
        } else {
            intent.putExtra(key, value);
        }
    }

    private void run(String step) throws Exception {
        if (step.equals("back")) {
            Dialog d = showingDialog();
            PopupWindow p = showingPopup();
            if (p != null) {
                p.dismiss();
            } else if (d != null) {
                d.onBackPressed();
            } else {
                top().activity().onBackPressed();
            }
            settle(idleMs);
        } else if (step.startsWith("pick:")) {
            if (outside == null) {
                throw new AssertionError("pick: no activity outside the app was started for a result");
            }
            File file = new File(step.substring(5).trim());
            System.out.println("--- picked " + file.getAbsolutePath() + " for " + outside.intent);
            shadowOf(top().activity()).receiveResult(outside.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(file)));
            outside = null;
            settle(idleMs);
        } else if (step.equals("restart")) {
            restartApp();
        } else if (step.startsWith("camera:")) {
            previewFrame(new File(step.substring(7).trim()));
            settle(idleMs);
        } else if (step.startsWith("album:")) {
            File file = new File(step.substring(6).trim());
            AppTestSupport.putInAlbum(file);
            System.out.println("--- in the album: " + file.getAbsolutePath());
            settle(idleMs);
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(step.substring(5).trim()));
        } else if (step.startsWith("click:")) {
            click(findIndexed(step.substring(6)));
            settle(idleMs);
        } else if (step.startsWith("tap:")) {
            click(findText(step.substring(4).trim()));
            settle(idleMs);
        } else if (step.startsWith("page:") && step.indexOf('=') > 5) {
            int eq = step.indexOf('=');
            String call = step.substring(5, eq).trim();
            int dot = call.lastIndexOf('.');
            callPage(call.substring(0, dot), call.substring(dot + 1), step.substring(eq + 1));
            settle(idleMs);
        } else if (step.startsWith("scroll:")) {
            scrollDown(find(step.substring(7).trim(), 0));
            settle(idleMs);
        } else if (step.startsWith("text:") && step.indexOf('=') > 5) {
            int eq = step.indexOf('=');
            View v = findIndexed(step.substring(5, eq));
            if (!(v instanceof TextView)) {
                throw new AssertionError("@id/" + step.substring(5, eq).trim() + " is a " + v.getClass().getName()
                        + ", not a TextView/EditText");
            }
            ((TextView) v).setText(step.substring(eq + 1));
            settle(idleMs);
        } else if (step.startsWith("swipe:") && (step.endsWith("=left") || step.endsWith("=right"))) {
            int eq = step.indexOf('=');
            View v = findIndexed(step.substring(6, eq));
            if (step.endsWith("=right")) {
                // from the left edge, where a drawer is taken hold of
                finger(v, 0.02f, 0.5f, 0.9f, 0.5f);
            } else {
                finger(v, 0.98f, 0.5f, 0.1f, 0.5f);
            }
            frames(v, idleMs);
        } else if (step.startsWith("touch:") && step.matches("touch:[^=]+=[\\d.]+,[\\d.]+")) {
            int eq = step.indexOf('=');
            String[] at = step.substring(eq + 1).split(",");
            float x = Float.parseFloat(at[0]);
            float y = Float.parseFloat(at[1]);
            finger(findIndexed(step.substring(6, eq)), x, y, x, y);
            settle(idleMs);
        } else if (step.startsWith("enter:")) {
            View v = findIndexed(step.substring(6));
            if (!(v instanceof TextView)) {
                throw new AssertionError(step + ": a " + v.getClass().getName() + ", not a text field");
            }
            // the keyboard types into the focused field; its action key sends the field's action
            v.requestFocus();
            // Robolectric's activity answers getCurrentFocus() with what it is told only
            shadowOf(top().activity()).setCurrentFocus(v);
            ((TextView) v).onEditorAction(((TextView) v).getImeOptions() & EditorInfo.IME_MASK_ACTION);
            settle(idleMs);
        } else {
            throw new IllegalArgumentException("unknown step '" + step
                    + "' (click:ID, click:ID#N, tap:TEXT, scroll:ID, page:NAME.METHOD=ARG,"
                    + " text:ID=VALUE, text:ID#N=VALUE, swipe:ID=left|right, swipe:ID#N=left|right,"
                    + " touch:ID=FX,FY, enter:ID, enter:ID#N, pick:FILE, album:FILE, camera:FILE, back, restart, wait:MS)");
        }
    }

    // ---------------------------------------------------------------- activities

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Builds the activity of the app that takes the intent on top of the stack; false (and a
     * printed line) if no activity of the app's manifest takes it.
     */
    private boolean open(Intent intent, int requestCode) throws ClassNotFoundException {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null
                || !app.getPackageName().equals(info.activityInfo.packageName)) {
            System.out.println("--- started outside the app: " + intent);
            if (requestCode >= 0) {
                outside = new ShadowActivity.IntentForResult(intent, requestCode, null);
            }
            return false;
        }
        Class<? extends Activity> cls =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        int running = runningScreen(cls, info.activityInfo.launchMode, intent.getFlags());
        if (running >= 0) {
            bringBack(running, intent);
            return true;
        }
        Screen below = top();
        if (below != null) {
            below.controller.pause();
        }
        System.out.println("--- starting " + cls.getName()
                + (requestCode >= 0 ? " for result " + requestCode : "")
                + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls, intent).setup();
        if (below != null) {
            below.controller.stop();
        }
        stack.add(new Screen(controller, intent, requestCode));
        last = controller.get();
        return true;
    }

    /**
     * Builds the activities the app has started and takes finished ones off the stack, letting
     * time pass after each change, until nothing changes (at most 10 rounds).
     */
    private void follow() throws Exception {
        for (int round = 0; round < 10; round++) {
            boolean changed = false;
            List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
            ShadowActivity.IntentForResult next;
            // the queue hands out the latest first
            while (last != null && (next = shadowOf(last).getNextStartedActivityForResult()) != null) {
                started.add(0, next);
            }
            if (last != null) {
                shadowOf(last).clearNextStartedActivities();
            }
            for (ShadowActivity.IntentForResult s : started) {
                changed |= open(s.intent, s.requestCode);
            }
            changed |= removeFinished();
            changed |= startServices();
            if (!changed) {
                return;
            }
            settle(idleMs);
        }
    }

    private boolean removeFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            Activity a = s.activity();
            if (!a.isFinishing() && !a.isDestroyed()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            changed = true;
            System.out.println("--- finished " + a.getClass().getName());
            if (a.isDestroyed()) {
                continue;
            }
            if (wasTop) {
                s.controller.pause();
                Screen below = top();
                if (below != null) {
                    below.controller.restart();
                    if (s.requestCode >= 0) {
                        ShadowActivity child = shadowOf(a);
                        shadowOf(below.activity()).receiveResult(s.intent, child.getResultCode(),
                                child.getResultIntent());
                    }
                    below.controller.resume();
                    last = below.activity();
                }
                s.controller.stop();
            }
            s.controller.destroy();
        }
        return changed;
    }

    /** Lets ms of looper time pass in slices, sleeping as long between them for worker threads. */
    private static void settle(long ms) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t += SLICE_MS) {
            Thread.sleep(SLICE_MS);
            main.idleFor(Duration.ofMillis(SLICE_MS));
        }
        main.idle();
    }

    // ---------------------------------------------------------------- device

    /**
     * The index of the running screen of cls that takes the intent instead of a new one, as its
     * launch mode asks: singleTask and singleInstance anywhere on the stack, singleTop (or
     * FLAG_ACTIVITY_SINGLE_TOP) only on top; else -1.
     */
    private int runningScreen(Class<?> cls, int launchMode, int flags) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).activity().getClass() == cls) {
                if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                        || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
                    return i;
                }
                boolean singleTop = launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                        || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
                return singleTop && i == stack.size() - 1 ? i : -1;
            }
        }
        return -1;
    }

    /** The screens above the one at index finish, and it comes back on top with onNewIntent. */
    private void bringBack(int index, Intent intent) {
        Screen back = stack.get(index);
        Screen oldTop = top();
        System.out.println("--- " + back.activity().getClass().getName() + " gets the intent again"
                + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        oldTop.controller.pause();
        for (int i = stack.size() - 1; i > index; i--) {
            stack.get(i).activity().finish();
        }
        if (back != oldTop) {
            back.controller.restart();
        }
        back.controller.newIntent(intent).resume();
        for (int i = stack.size() - 1; i > index; i--) {
            Screen gone = stack.remove(i);
            if (gone == oldTop) {
                gone.controller.stop();
            }
            gone.controller.destroy();
            System.out.println("--- finished " + gone.activity().getClass().getName());
        }
        last = back.activity();
    }

    /**
     * Every activity finishes and the launcher activity starts again, as when the app is opened a
     * second time: same process (the app's statics stay), same preferences, database and files.
     */
    private void restartApp() throws Exception {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.remove(i);
            s.activity().finish();
            if (i == stack.size()) {
                s.controller.pause().stop();
            }
            s.controller.destroy();
            System.out.println("--- finished " + s.activity().getClass().getName());
        }
        outside = null;
        settle(idleMs);
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle(idleMs);
    }

    /**
     * Services the app started (startService): each is created once, then started with the
     * intent (onStartCommand), as the device does. True if any was started.
     */
    private boolean startServices() throws ClassNotFoundException {
        boolean any = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            any = true;
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null || info.serviceInfo == null
                    || !app.getPackageName().equals(info.serviceInfo.packageName)) {
                System.out.println("--- service outside the app: " + intent);
                continue;
            }
            String name = info.serviceInfo.name;
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                System.out.println("--- creating service " + name);
                controller = Robolectric.buildService(
                        Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, controller);
            }
            int id = startIds.containsKey(name) ? startIds.get(name) + 1 : 1;
            startIds.put(name, id);
            System.out.println("--- starting service " + name + " (start " + id + ")"
                    + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
            controller.withIntent(intent).startCommand(0, id);
        }
        return any;
    }

    /**
     * The next preview frame of the camera the app opened is the picture, scaled to the preview
     * size, in the preview format (NV21), handed to the app's preview callback. The top
     * activity's SurfaceViews first get their surface, as the device gives it when the window
     * shows (a camera preview waits for it); frames come only while the camera previews.
     */
    private void previewFrame(File file) {
        Camera camera = ShadowOpenedCamera.opened;
        if (camera == null || shadowOf(camera).isReleased()) {
            throw new AssertionError("camera: the app has no open camera");
        }
        createSurfaces(top().activity().getWindow().getDecorView());
        if (!shadowOf(camera).isPreviewing()) {
            System.out.println("--- the camera shows no preview: no frame");
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (params.getPreviewFormat() != ImageFormat.NV21) {
            throw new AssertionError("camera: preview format " + params.getPreviewFormat()
                    + ", frames are made in NV21 only");
        }
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        if (picture == null) {
            throw new AssertionError("camera: not a picture: " + file.getAbsolutePath());
        }
        Camera.Size size = params.getPreviewSize();
        System.out.println("--- camera frame " + size.width + "x" + size.height + " NV21 from "
                + file.getAbsolutePath());
        shadowOf(camera).invokePreviewCallback(
                nv21(Bitmap.createScaledBitmap(picture, size.width, size.height, false)));
    }

    private void createSurfaces(View v) {
        if (v instanceof SurfaceView && createdSurfaces.add((SurfaceView) v)) {
            SurfaceHolder holder = ((SurfaceView) v).getHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
                    shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                createSurfaces(g.getChildAt(i));
            }
        }
    }

    /** The picture as NV21: full-range luma (JFIF), then V and U of each 2x2 block's first pixel. */
    private static byte[] nv21(Bitmap picture) {
        int w = picture.getWidth();
        int h = picture.getHeight();
        int[] argb = new int[w * h];
        picture.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] frame = new byte[w * h + 2 * ((w + 1) / 2) * ((h + 1) / 2)];
        int vu = w * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xFF;
                int g = (c >> 8) & 0xFF;
                int b = c & 0xFF;
                frame[y * w + x] = toByte(0.299 * r + 0.587 * g + 0.114 * b);
                if (y % 2 == 0 && x % 2 == 0) {
                    frame[vu++] = toByte(0.5 * r - 0.418688 * g - 0.081312 * b + 128);
                    frame[vu++] = toByte(-0.168736 * r - 0.331264 * g + 0.5 * b + 128);
                }
            }
        }
        return frame;
    }

    private static byte toByte(double value) {
        return (byte) Math.max(0, Math.min(255, Math.round(value)));
    }

    /** Robolectric's camera, keeping the camera the app opened last (camera: sends it frames). */
    @Implements(Camera.class)
    public static class ShadowOpenedCamera extends ShadowCamera {
        static Camera opened;

        @Implementation
        protected static Camera open() {
            return open(0);
        }

        @Implementation
        protected static Camera open(int cameraId) {
            opened = ShadowCamera.open(cameraId);
            return opened;
        }
    }

    // ---------------------------------------------------------------- views

    /**
     * Robolectric has no web engine: a page a WebView of the top activity was given is taken as
     * loaded, and its WebViewClient's onPageFinished is called once for it (then time passes).
     */
    private void finishPageLoads() throws Exception {
        if (top() == null) {
            return;
        }
        List<WebView> views = new ArrayList<WebView>();
        collectWebViews(top().activity().getWindow().getDecorView(), views);
        boolean any = false;
        for (WebView w : views) {
            ShadowWebView sw = shadowOf(w);
            Object page = sw.getLastLoadDataWithBaseURL() != null ? sw.getLastLoadDataWithBaseURL()
                    : sw.getLastLoadData() != null ? sw.getLastLoadData() : sw.getLastLoadedUrl();
            if (page != null && sw.getWebViewClient() != null && finishedPages.get(w) != page) {
                finishedPages.put(w, page);
                sw.getWebViewClient().onPageFinished(w, sw.getLastLoadedUrl());
                any = true;
            }
        }
        if (any) {
            settle(idleMs);
            follow();
        }
    }

    /** Calls method(arg) of the script interface name of the top activity's first WebView having it. */
    private void callPage(String name, String method, String arg) throws Exception {
        List<WebView> views = new ArrayList<WebView>();
        collectWebViews(top().activity().getWindow().getDecorView(), views);
        for (WebView w : views) {
            Object target = shadowOf(w).getJavascriptInterface(name);
            if (target != null) {
                target.getClass().getMethod(method, String.class).invoke(target, arg);
                return;
            }
        }
        throw new AssertionError("no WebView with the script interface " + name);
    }

    private static void collectWebViews(View v, List<WebView> into) {
        if (v instanceof WebView) {
            into.add((WebView) v);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectWebViews(g.getChildAt(i), into);
            }
        }
    }

    private static Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The pop-up window (PopupWindow) the app showed last, while it shows; else null. */
    private static PopupWindow showingPopup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() && p.getContentView() != null ? p : null;
    }

    /**
     * The index-th shown view with that id name: in the showing pop-up window, else the showing
     * dialog, else the top activity.
     */
    private View find(String name, int index) {
        List<View> roots = new ArrayList<View>();
        if (showingPopup() != null) {
            roots.add(showingPopup().getContentView().getRootView());
        }
        Dialog d = showingDialog();
        if (d != null && d.getWindow() != null) {
            roots.add(d.getWindow().getDecorView());
        }
        roots.add(top().activity().getWindow().getDecorView());
        List<View> onScreen = new ArrayList<View>();
        List<View> offScreen = new ArrayList<View>();
        for (View root : roots) {
            collect(root, name, onScreen, offScreen);
            if (!onScreen.isEmpty() || !offScreen.isEmpty()) {
                break;
            }
        }
        onScreen.addAll(offScreen);
        if (index >= onScreen.size()) {
            throw new AssertionError("no view @id/" + name + (index > 0 ? "#" + index : "")
                    + " on the screen (" + onScreen.size() + " with that id)");
        }
        return onScreen.get(index);
    }

    /**
     * The first shown TextView with that text: in the showing pop-up window, else the showing
     * dialog, else the top activity.
     */
    private View findText(String text) {
        Dialog d = showingDialog();
        View root = showingPopup() != null ? showingPopup().getContentView().getRootView()
                : d != null && d.getWindow() != null ? d.getWindow().getDecorView()
                : top().activity().getWindow().getDecorView();
        List<View> onScreen = new ArrayList<View>();
        List<View> offScreen = new ArrayList<View>();
        collectText(root, text, onScreen, offScreen);
        onScreen.addAll(offScreen);
        if (onScreen.isEmpty()) {
            throw new AssertionError("no view showing \"" + text + "\" on the screen");
        }
        return onScreen.get(0);
    }

    private static void collectText(View v, String text, List<View> onScreen, List<View> offScreen) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            (v.getGlobalVisibleRect(new Rect()) ? onScreen : offScreen).add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectText(g.getChildAt(i), text, onScreen, offScreen);
            }
        }
    }

    /**
     * Scrolls v, or its nearest parent that scrolls, down by its height (in a few moves, letting a
     * frame pass after each), then lets go; at the end only the letting go is left.
     */
    private static void scrollDown(View v) throws InterruptedException {
        View c = v;
        while (!c.canScrollVertically(1) && !c.canScrollVertically(-1)) {
            if (!(c.getParent() instanceof View)) {
                throw new AssertionError("nothing to scroll at " + idName(v));
            }
            c = (View) c.getParent();
        }
        if (c instanceof StickyListHeadersListView) {
            c = ((StickyListHeadersListView) c).getWrappedList();
        }
        for (int i = 0; i < 4 && c.canScrollVertically(1); i++) {
            if (c instanceof AbsListView) {
                // a list moves its rows, laying out the ones that come in
                ((AbsListView) c).scrollListBy(Math.max(1, c.getHeight() / 4));
            } else {
                c.scrollBy(0, Math.max(1, c.getHeight() / 4));
            }
            settle(SLICE_MS);
        }
        if (c instanceof RecyclerView) {
            // the finger lets go
            ((RecyclerView) c).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    /** The view of a step's {@code ID} or {@code ID#N} (the N-th with that id, 0-based). */
    private View findIndexed(String name) {
        int hash = name.indexOf('#');
        return hash < 0 ? find(name.trim(), 0)
                : find(name.substring(0, hash).trim(), Integer.parseInt(name.substring(hash + 1).trim()));
    }

    /**
     * A finger put down on v at (fromX, fromY), fractions of its width and height, moved in eight
     * steps with time passing to (toX, toY) and lifted there (where it was put down: a touch). The
     * events go through v's window as the device delivers them.
     */
    private void finger(View v, float fromX, float fromY, float toX, float toY) throws InterruptedException {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + fromX * v.getWidth();
        float y = at[1] + fromY * v.getHeight();
        float dx = (toX - fromX) * v.getWidth();
        float dy = (toY - fromY) * v.getHeight();
        long down = SystemClock.uptimeMillis();
        deliver(v, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        int moves = dx == 0 && dy == 0 ? 0 : 8;
        for (int i = 1; i <= moves; i++) {
            settle(SLICE_MS);
            deliver(v, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / moves, y + dy * i / moves, 0));
        }
        settle(SLICE_MS);
        deliver(v, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x + dx, y + dy, 0));
    }

    /**
     * Lets ms pass drawing v's window after each slice, as the device's frames do, so that what
     * moves on while drawn (a drawer or a swiped row settling) comes to rest.
     */
    private static void frames(View v, long ms) throws InterruptedException {
        View root = v.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()),
                Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += SLICE_MS) {
            settle(SLICE_MS);
            root.draw(canvas);
        }
        // what they post when at rest
        settle(SLICE_MS);
    }

    /** Hands a touch event to the window showing v: the top activity's, the dialog's, or v's own root. */
    private void deliver(View v, MotionEvent event) {
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        View root = v.getRootView();
        Activity activity = top().activity();
        Dialog d = showingDialog();
        if (root == activity.getWindow().getDecorView()) {
            activity.dispatchTouchEvent(event);
        } else if (d != null && d.getWindow() != null && root == d.getWindow().getDecorView()) {
            d.dispatchTouchEvent(event);
        } else {
            root.dispatchTouchEvent(event);
        }
        event.recycle();
    }

    private static void collect(View v, String name, List<View> onScreen, List<View> offScreen) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (name.equals(idName(v))) {
            (v.getGlobalVisibleRect(new Rect()) ? onScreen : offScreen).add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), name, onScreen, offScreen);
            }
        }
    }

    private static void click(View v) {
        View c = v;
        while (true) {
            ViewParent p = c.getParent();
            if (c.hasOnClickListeners() && c.isEnabled()) {
                // a row (or a view in it) with a listener of its own takes the touch itself
                c.performClick();
                return;
            }
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
            // as a tap: a disabled view that still takes clicks swallows it, one that no longer
            // takes clicks hands it on to its parent
            if (c.isClickable() || c.hasOnClickListeners()) {
                if (c.isEnabled()) {
                    c.performClick();
                } else {
                    System.out.println("--- " + c.getClass().getSimpleName() + " is disabled: the tap does nothing");
                }
                return;
            }
            if (!(p instanceof View)) {
                v.performClick();
                return;
            }
            c = (View) p;
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- output

    private void show(String what) throws Exception {
        Screen s = top();
        if (s == null) {
            System.out.println("=== " + what + " | no activity left ===");
            return;
        }
        Activity activity = s.activity();
        View root = activity.getWindow().getDecorView();
        Dialog dialog = showingDialog();
        View dialogRoot = dialog == null || dialog.getWindow() == null
                ? null : dialog.getWindow().getDecorView();

        // draw first: a draw pass also settles scrolls that views compute while drawing (ViewPager)
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialogRoot != null && dialogRoot.getWidth() > 0 && dialogRoot.getHeight() > 0) {
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((w - dialogRoot.getWidth()) / 2f, (h - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        PopupWindow popup = showingPopup();
        View popupRoot = popup == null ? null : popup.getContentView().getRootView();
        if (popupRoot != null) {
            // drawn where its window is, by the window's layout params, kept on the screen as
            // Android keeps it
            ViewGroup.LayoutParams lp = popupRoot.getLayoutParams();
            canvas.save();
            if (lp instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) lp;
                canvas.translate(Math.max(0, Math.min(wlp.x, w - popupRoot.getWidth())),
                        Math.max(0, Math.min(wlp.y, h - popupRoot.getHeight())));
            }
            popupRoot.draw(canvas);
            canvas.restore();
        }
        File png = new File(outDir, String.format("%02d-%s.png", shot++,
                activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("=== ").append(what).append(" | top: ").append(activity.getClass().getName())
                .append(" | title: ").append(activity.getTitle())
                .append(" | window ").append(root.getWidth()).append('x').append(root.getHeight())
                .append(" px ===\n");
        sb.append("stack:");
        for (Screen e : stack) {
            sb.append(' ').append(e.activity().getClass().getSimpleName());
        }
        sb.append('\n');
        dump(root, 0, sb);
        if (ShadowToast.shownToastCount() > 0) {
            sb.append("latest toast (").append(ShadowToast.shownToastCount()).append(" shown): \"")
                    .append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        }
        if (dialogRoot != null) {
            sb.append("showing dialog ").append(dialog.getClass().getName()).append(":\n");
            dump(dialogRoot, 1, sb);
        } else if (ShadowDialog.getLatestDialog() != null) {
            sb.append("latest dialog (closed): ")
                    .append(ShadowDialog.getLatestDialog().getClass().getName()).append('\n');
        }
        if (popupRoot != null) {
            sb.append("showing pop-up window:\n");
            dump(popupRoot, 1, sb);
        }
        sb.append("screenshot: ").append(png.getAbsolutePath()).append('\n');
        System.out.print(sb);
    }

    /** The text of the page a WebView loaded (tags dropped, 300 chars at most), or its URL. */
    private static String pageText(WebView w) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(w).getLastLoadDataWithBaseURL();
        String text = data != null ? data.data : shadowOf(w).getLastLoadData() != null
                ? shadowOf(w).getLastLoadData().data : null;
        if (text == null) {
            return shadowOf(w).getLastLoadedUrl() == null ? "" : shadowOf(w).getLastLoadedUrl();
        }
        text = text.replaceAll("(?s)<(script|style)[^>]*>.*?</\\1>", " ").replaceAll("<[^>]*>", " ")
                .replaceAll("\\s+", " ").trim();
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        String id = idName(v);
        if (id != null) {
            sb.append(" @id/").append(id);
        } else if (v.getId() != View.NO_ID) {
            sb.append(" #").append(Integer.toHexString(v.getId()));
        }
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        sb.append(" [").append(loc[0]).append(',').append(loc[1]).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            sb.append(" \"").append(t.getText()).append('"');
            if (t.getText().length() == 0 && t.getHint() != null) {
                sb.append(" hint \"").append(t.getHint()).append('"');
            }
        }
        if (v instanceof WebView) {
            sb.append(" page \"").append(pageText((WebView) v)).append('"');
        }
        if (v instanceof Checkable) {
            sb.append(((Checkable) v).isChecked() ? " (checked)" : " (unchecked)");
        }
        if (v.hasOnClickListeners()) {
            sb.append(" (click)");
        }
        if (!v.getGlobalVisibleRect(new Rect())) {
            sb.append(" (off-screen)");
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, sb);
            }
        }
    }
}
