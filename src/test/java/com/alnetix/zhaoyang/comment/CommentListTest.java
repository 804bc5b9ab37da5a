/*
 * Tests the full comment list of article 1001, reached by clicking ll_comment_gate on the article
 * page; setUp leaves that list activity in list. The tests read the first page request and its
 * rows, scroll the XRecyclerView to load a next page, like a comment through real touch events,
 * reply to a tapped comment, and post from the bar at the bottom. The private helpers find the
 * recycler, the first shown TextView with a text, and the row holding a text, and send a down/up
 * pair as a tap.
 */
package com.alnetix.zhaoyang.comment;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.sendComment;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.ACDetailVedioActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.torbevo.view.recycler.XRecyclerView;

import stubserver.StubServer;

/** All comments of an article: opened from the comment count of the article page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentListTest {

	private Activity list;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		ACDetailVedioActivity.start(RuntimeEnvironment.getApplication(), "1001", "", 0);
		Activity page = open(nextStarted());
		settle(500);
		page.findViewById(R.id.ll_comment_gate).performClick();
		list = open(nextStarted());
		settle(500);
	}

	@Test
	public void showsHotAndNewestCommentsAndLoadsMore() {
		StubServer.Request first = StubServer.requests("/v4/comment/listnew").get(0);
		assertEquals("1001", first.params.get("aid"));
		// The first page starts at id 0 and asks for type 1.
		assertEquals("0", first.params.get("startId"));
		assertEquals("1", first.params.get("type"));
		View root = list.getWindow().getDecorView();
		assertNotNull(find(root, "热门评论"));
		assertNotNull(find(root, "新配色挺好看的，就是价格还是有点高。"));
		assertNotNull(find(root, "评论"));
		assertNotNull(find(root, "内饰的新配色有实拍图吗？"));
		assertNotNull(find(root, "阿峰的评论："));

		// the next page starts after the last comment shown
		StubServer.override("/v4/comment/listnew", "{\"code\":0,\"message\":\"\",\"result\":{\"total\":\"12\",\"hots\":[],"
				+ "\"items\":[{\"id\":\"805\",\"content\":\"白色车身配棕色内饰最好看。\",\"zan_nums\":\"1\",\"instime\":\"1500000063\","
				+ "\"author\":{\"uid\":\"505\",\"nickname\":\"小周\",\"member_icon\":\"\"}}]}}");
		// The override answers the next page with one comment and an empty hot list, so a row that
		// is only on the second page can be told apart.
		try {
			XRecyclerView rv = findRecycler(root);
			// A 5000px scroll reaches the end of the list, which must trigger loading the next
			// page.
			rv.scrollBy(0, 5000);
			settle(500);
			List<StubServer.Request> pages = StubServer.requests("/v4/comment/listnew");
			assertEquals(2, pages.size());
			// The second request's startId is 810, the id of the last comment shown on the first
			// page.
			assertEquals("810", pages.get(1).params.get("startId"));
			// A second scroll brings the appended row into view so find can reach it.
			rv.scrollBy(0, 5000);
			settle(100);
			assertNotNull(find(root, "白色车身配棕色内饰最好看。"));
			// shown to the minute of its time in seconds
			assertNotNull(find(root, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(1500000063000L))));
		} finally {
			// The finally block restores the stub's usual list answer for the other tests.
			StubServer.override("/v4/comment/listnew", null);
		}
	}

	@Test
	public void commentIsLikedOnlyOnce() {
		View row = rowOf("新配色挺好看的，就是价格还是有点高。");
		View like = row.findViewById(R.id.ll_zan);
		// The like is sent as touch events through dispatchTouchEvent rather than performClick.
		tap(like);
		settle(300);
		assertEquals("801", StubServer.requests("/v1/comment/zan").get(0).params.get("id"));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		// After the server accepts the like, the row's count shows 16.
		assertEquals("16", ((TextView) row.findViewById(R.id.tv_zan_num)).getText().toString());

		tap(like);
		settle(300);
		// A second tap sends no further request and leaves the count at 16.
		assertEquals(1, StubServer.requests("/v1/comment/zan").size());
		assertEquals("16", ((TextView) row.findViewById(R.id.tv_zan_num)).getText().toString());
	}

	@Test
	public void tappedCommentIsRepliedTo() {
		rowOf("内饰的新配色有实拍图吗？").performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		EditText box = (EditText) dlg.findViewById(R.id.et_comment_content);
		// The hint is prefixed with @ and the tapped comment's author, followed by the usual
		// length note.
		assertEquals("@阿峰: | 评论（内容最多为300字）", box.getHint().toString());
		box.setText("第二张图就是新配色。");
		// Requests are counted before sending, so a reload after posting can be detected.
		int loads = StubServer.requests("/v4/comment/listnew").size();
		dlg.findViewById(R.id.iv_ok).performClick();
		settle(300);

		StubServer.Request sent = StubServer.requests("/daogou/comment/create").get(0);
		assertEquals("1001", sent.params.get("aid"));
		// pid is the tapped comment's id (812); a post from the bar below sends 0 instead.
		assertEquals("812", sent.params.get("pid"));
		assertEquals("第二张图就是新配色。", sent.params.get("content"));
		assertEquals("提交评论成功", ShadowToast.getTextOfLatestToast());
		// the list is loaded again from the top
		List<StubServer.Request> after = StubServer.requests("/v4/comment/listnew");
		assertTrue(after.size() > loads);
		// The latest list request has startId 0, so the list is reloaded from the top.
		assertEquals("0", after.get(after.size() - 1).params.get("startId"));
	}

	@Test
	public void commentFromTheBarBelowEarnsPoints() {
		list.findViewById(R.id.ll_comment_new).performClick();
		sendComment("白色车身配棕色内饰最好看。");
		settle(300);
		assertEquals("0", StubServer.requests("/daogou/comment/create").get(0).params.get("pid"));

		// The points appear only after a further wait, which is why this second settle follows the
		// first.
		settle(1000);
		assertEquals("+2", ((TextView) list.findViewById(R.id.tv_coin_big)).getText().toString());
		assertNotNull(list.findViewById(R.id.fl_target).getAnimation());
	}

	/** A finger's tap: down and up on the view, as the touch system hands it. */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Both events are at view-local (1,1), inside any view with a size, with the up 50 ms
		// after the down.
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0);
		v.dispatchTouchEvent(down);
		v.dispatchTouchEvent(up);
		// The events are recycled only after both dispatches have returned.
		down.recycle();
		up.recycle();
		settle(200);
	}

	/** The comment row (child of the list) that shows this text. */
	private View rowOf(String text) {
		View v = find(list.getWindow().getDecorView(), text);
		// The row is the ancestor whose parent is the XRecyclerView; if the text is not shown,
		// find returns null and this loop fails with a NullPointerException.
		while (!(v.getParent() instanceof XRecyclerView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static XRecyclerView findRecycler(View v) {
		// Searches depth first and returns the first XRecyclerView in child order, or null if
		// there is none.
		if (v instanceof XRecyclerView) {
			return (XRecyclerView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				XRecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	/** The first shown TextView with this text. */
	private static View find(View v, String text) {
		// A view that is not VISIBLE is skipped with its whole subtree, so text inside a hidden
		// container is never found.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
