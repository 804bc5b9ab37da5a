/*
 * Drives the question page of MainListActivity in the modify package, with the stub server
 * answering. Being logged in means a UserInfo saved by logIn. Rows are read by asking the list's
 * adapter for a view, so a row need not be laid out on screen. Asking goes through
 * SupplementActivity, which posts the question and finishes; after settling, the new question must
 * head the list.
 */
package com.alnetix.zhaoyang.old;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.modify.activity.framework.MainListActivity;
import com.alnetix.zhaoyang.modify.activity.professor.ProfessorDetailsActivity;
import com.alnetix.zhaoyang.modify.activity.professor.SupplementActivity;
import com.alnetix.zhaoyang.ui.account.FastLoginActivity;

import genius.android.listview.sticky.PullableStickyListHeadersListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The second version's questions page (ProfessorFragment0711 in its main screen). */
@RunWith(RobolectricTestRunner.class)
public class OldQuestionsTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	private static MainListActivity openQuestions() {
		// Builds and fully starts the screen, then waits for its first loads.
		MainListActivity screen = Robolectric.buildActivity(MainListActivity.class).setup().get();
		settle(800);
		return screen;
	}

	private static ListView questions(MainListActivity screen) {
		// The pull-to-refresh wrapper holds the real ListView, whose header count questionRow
		// uses.
		return ((PullableStickyListHeadersListView) screen.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The row of question i, as the list draws it (the pull indicator and the lesson header come first). */
	private static View questionRow(MainListActivity screen, int i) {
		ListView list = questions(screen);
		// The index is shifted past the headers, so i = 0 gives the first question.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	private static String questionTitle(MainListActivity screen, int i) {
		return ((TextView) questionRow(screen, i).findViewById(R.id.tv_qa_title)).getText().toString();
	}

	private static void logIn() {
		UserInfo user = new UserInfo();
		user.id = "1001";
		user.sid = "sid-1001";
		user.nickname = "测试用户";
		// Saving the user is what makes the screens treat the test as logged in; only id, sid and
		// nickname are set.
		user.save();
	}

	@Test
	public void askedQuestionGoesToTheServerAndToTheTopOfTheList() {
		logIn();
		MainListActivity screen = openQuestions();
		assertEquals("专家正在答疑", ((TextView) screen.findViewById(R.id.tv_expert_title)).getText().toString());
		assertEquals("十万左右买家用SUV，哪款油耗低？", questionTitle(screen, 0));

		((EditText) screen.findViewById(R.id.et_problem)).setText("七座车推荐哪款？");
		screen.findViewById(R.id.btn_ask).performClick();
		Intent ask = nextStarted();
		assertEquals(SupplementActivity.class.getName(), ask.getComponent().getClassName());
		SupplementActivity supplement = open(ask);
		supplement.findViewById(R.id.tv_submit).performClick();
		settle(800);

		StubServer.Request req = StubServer.requests("/v3/questionsAnswers/addques").get(0);
		// The question must go as a POST with the typed text as its title.
		assertEquals("POST", req.method);
		assertEquals("88", req.params.get("qa_id"));
		assertEquals("七座车推荐哪款？", req.params.get("title"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(supplement.isFinishing());
		settle(300);
		assertEquals("七座车推荐哪款？", questionTitle(screen, 0));
	}

	@Test
	public void askingNeedsALoginAndAQuestion() {
		MainListActivity screen = openQuestions();
		screen.findViewById(R.id.btn_ask).performClick();
		// Without a saved user, the ask button starts the login screen before it looks at the
		// text.
		assertEquals(FastLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		logIn();
		screen.findViewById(R.id.btn_ask).performClick();
		// Logged in but with an empty question field, only the toast appears and nothing starts.
		assertEquals("请描述您理想中的爱车", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappedQuestionOpensWithItsAnswers() {
		MainListActivity screen = openQuestions();
		// the row inside the sticky list's wrapper
		((View) questionRow(screen, 0).findViewById(R.id.tv_qa_title).getParent()).performClick();
		Intent intent = nextStarted();
		assertEquals(ProfessorDetailsActivity.class.getName(), intent.getComponent().getClassName());

		ProfessorDetailsActivity details = open(intent);
		settle(800);
		// The details screen fetches the comments of question 5101.
		assertEquals("5101", StubServer.requests("/v3/comment/list2_2_1").get(0).params.get("aid"));
		((ViewPager) details.findViewById(R.id.vp_pager)).setCurrentItem(1);
		settle(300);
		// Child 1 of the pager is taken as the second page, which assumes the pager's children are
		// in page order.
		View page = ((ViewPager) details.findViewById(R.id.vp_pager)).getChildAt(1);
		assertEquals("共2条", ((TextView) page.findViewById(R.id.tv_comment_num)).getText().toString());
	}
}
