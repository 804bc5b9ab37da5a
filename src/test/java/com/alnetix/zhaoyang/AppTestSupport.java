package com.alnetix.zhaoyang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.MainListActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** What the tests share: the stand-in server, time that passes, the next screen, the album. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/**
	 * Starts the stand-in server (once per sandbox) and empties its log. Choreographer frames then
	 * come only as time passes, so a 3 s animation takes 3 s as on a device.
	 */
	public static void startServer() {
		ShadowChoreographer.setPaused(true);
		StubServer.start();
		StubServer.clearLog();
	}

	/** Lets ms of looper time pass, sleeping between slices so answers from worker threads arrive. */
	public static void settle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/**
	 * Builds the main screen as the splash opens it and drops what it then opens over itself (the
	 * first coach mark, or the pop-up ad), for tests of what the main screen holds.
	 */
	public static ActivityController<MainListActivity> openMainScreen() {
		ActivityController<MainListActivity> main = Robolectric.buildActivity(MainListActivity.class).setup();
		settle(500);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return main;
	}

	/** The activity the app started last, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Builds and shows the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Types text into the comment dialog the app showed last and taps its send button; the dialog. */
	public static Dialog sendComment(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_comment_content)).setText(text);
		dialog.findViewById(R.id.iv_ok).performClick();
		return dialog;
	}

	/**
	 * Puts the picture into the device's album: the MediaStore pictures that the in-app picker
	 * lists. The first time (in a sandbox, or after Robolectric's reset) a provider for MediaStore's
	 * authority takes the place of the device's media store.
	 */
	public static void putInAlbum(File picture) {
		if (!picture.isFile()) {
			throw new AssertionError("no picture " + picture.getAbsolutePath());
		}
		ContentProvider media = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		if (!(media instanceof Album)) {
			media = new Album();
			ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
		}
		((Album) media).pictures.add(picture.getAbsoluteFile());
	}

	/** The media store's pictures: each query lists them newest first, with their id and file. */
	private static final class Album extends ContentProvider {
		final List<File> pictures = new ArrayList<File>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			String[] columns = projection != null ? projection
					: new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
			MatrixCursor cursor = new MatrixCursor(columns);
			for (int i = pictures.size() - 1; i >= 0; i--) {
				Object[] row = new Object[columns.length];
				for (int c = 0; c < columns.length; c++) {
					row[c] = MediaStore.Images.Media._ID.equals(columns[c]) ? (Object) (i + 1)
							: MediaStore.Images.Media.DATA.equals(columns[c]) ? pictures.get(i).getPath() : null;
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/*";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
