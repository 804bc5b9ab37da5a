/*
 * Covers two entries of the main screen's scan menu and the picture scanner, with native graphics
 * so pictures really decode. A picture reaches the scanner as the answer to its album pick intent,
 * given as a file URI. The scanner then looks the found mark up at /Sign/load and shows the answer
 * in a dialog; one button opens the link and the other copies the text. Camera frames go through
 * the same lookup. Each test sets the field scanner before pick is used, and tearDown clears the
 * /Sign/load override.
 */
package com.alnetix.zhaoyang.scan;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allevan.CameraPreview;
import com.allevan.MainActivity;
import com.allevan.MivotecConstants;
import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.InnerBrowserActivity;
import com.alnetix.zhaoyang.ui.MainListActivity;
import com.google.zxing.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The Headlines tab's scan menu and the picture scanner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerTest {

	/** A picture carrying watermark 1024 (see ShadowAndroidWMDetector); the stand-in knows that id. */
	private static final File MARKED = new File("src/test/resources/album/watermark-1024.png");

	private MainActivity scanner;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		StubServer.override("/Sign/load", null);
	}

	@Test
	public void anAlbumPictureIsRecognisedAndItsLinkOpens() {
		MainListActivity main = Robolectric.buildActivity(MainListActivity.class).setup().get();
		settle(300);
		main.findViewById(R.id.btn_scan).performClick();
		// The scan button shows a PopupWindow, and the application shadow keeps the last one
		// shown.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.ll_zxing).performClick();
		// Choosing an entry dismisses the menu before the scanner starts.
		assertFalse(menu.isShowing());
		scanner = open(nextStarted());
		// The first child of the preview container must be the CameraPreview created when the
		// scanner opens.
		View preview = ((ViewGroup) scanner.findViewById(R.id.camera_preview)).getChildAt(0);
		assertTrue(preview instanceof CameraPreview);

		Dialog result = pick(MARKED);
		// The pid sent is the mark id read from the picture.
		assertEquals("1024", StubServer.requests("/Sign/load").get(0).params.get("pid"));
		assertEquals("链接:http://api.service.example/daogou/hd/view?id=701\n标题:春季自驾游晒图赢好礼",
				text(result, R.id.title));
		// btn_cancel opens the link from the dialog's first line in the in-app browser.
		result.findViewById(R.id.btn_cancel).performClick();
		Intent page = nextStarted();
		assertEquals(InnerBrowserActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://api.service.example/daogou/hd/view?id=701", page.getStringExtra("url"));

		scanner.findViewById(R.id.left_btn).performClick();
		assertTrue(scanner.isFinishing());
	}

	@Test
	public void theCodeEntryOpensTheCodeScanner() {
		MainListActivity main = Robolectric.buildActivity(MainListActivity.class).setup().get();
		main.findViewById(R.id.btn_scan).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_super).performClick();
		// The code entry starts its screen for a result, so it is read from the for-result queue
		// together with its request code.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(CaptureActivity.REQUEST_CODE, started.requestCode);
	}

	@Test
	public void aRecognisedTextCanBeCopied() {
		openScanner();
		pick(MARKED).findViewById(R.id.btn_ok).performClick();
		ClipboardManager clip = (ClipboardManager) scanner.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("链接:http://api.service.example/daogou/hd/view?id=701\n标题:春季自驾游晒图赢好礼",
				clip.getText().toString());
		assertEquals("已经复制到粘贴板", ShadowToast.getTextOfLatestToast());

		// a text tag (type 8) shows its own text, not the last tag's link
		StubServer.override("/Sign/load", "{\"message\":{\"1024\":{\"info\":{\"fileid\":\"\"},"
				+ "\"infos\":[{\"tagid\":\"89\",\"type\":\"8\",\"content\":{\"content\":\"到店试驾送好礼\"}}]}}}");
		assertEquals("到店试驾送好礼", text(pick(MARKED), R.id.title));
	}

	@Test
	public void aCameraFrameWithAMarkIsLookedUpAndStopsThePreview() {
		openScanner();
		// The scanner keeps its open camera in a static field of MivotecConstants; the test feeds
		// it a frame through the preview callback that Robolectric holds.
		Camera camera = MivotecConstants.mCamera;
		camera.startPreview();
		shadowOf(camera).invokePreviewCallback(new byte[] {'W', 'M', 4, 0});
		settle(800);
		assertEquals("1024", StubServer.requests("/Sign/load").get(0).params.get("pid"));
		// Once a mark is found, the preview must be stopped and a dialog shown.
		assertFalse(shadowOf(camera).isPreviewing());
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void failedRecognitionsSayWhy() throws Exception {
		openScanner();
		// no watermark in the picture
		File plain = File.createTempFile("plain", ".png");
		try (FileOutputStream out = new FileOutputStream(plain)) {
			// A blank 8x8 bitmap saved as PNG carries no mark, so no lookup request is made.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		pick(plain);
		assertEquals("no info", ShadowToast.getTextOfLatestToast());
		assertTrue(StubServer.requests("/Sign/load").isEmpty());

		// a watermark the service has nothing for: its message is shown
		StubServer.override("/Sign/load", "{\"message\":{\"1024\":\"该水印尚未绑定内容\"}}");
		pick(MARKED);
		assertEquals("该水印尚未绑定内容", ShadowToast.getTextOfLatestToast());

		// an answer without a message
		StubServer.override("/Sign/load", "{\"error\":\"appkey\"}");
		pick(MARKED);
		// An answer with no "message" key gives the toast "error-1".
		assertEquals("error-1", ShadowToast.getTextOfLatestToast());
	}

	private void openScanner() {
		// Builds the scanner directly, without going through the menu.
		scanner = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Picks the picture from the album the scanner asks for; the dialog showing after that. */
	private Dialog pick(File picture) {
		scanner.findViewById(R.id.gallery_bt).performClick();
		ShadowActivity.IntentForResult album = shadowOf(scanner).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		// The album result is handed back as RESULT_OK with the picture's file URI. Afterwards,
		// getLatestDialog returns an earlier dialog if this pick showed no new one.
		shadowOf(scanner).receiveResult(album.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		settle(800);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
