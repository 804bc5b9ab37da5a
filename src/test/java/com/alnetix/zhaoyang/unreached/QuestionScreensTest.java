/*
 * Drives QADetailsActivity, QAListByCategoryActivity, QACreateActivity and QAMineActivity, with
 * StubServer answering and recording requests. openQuestion builds a QA with id 4002, the given
 * asker member_id and sys_delete flag, passes it as the "professor" extra, and waits for the page.
 * The page's fragments are the question page and, when the question is not deleted, the comment
 * page at pager index 1. Tests check recorded request parameters, views filled from answers,
 * toasts, and which activity starts next. The myqlist override in the last test is reset in
 * finally, so the delete test keeps the default list.
 */
package com.alnetix.zhaoyang.unreached;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.sendComment;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.model.QA;
import com.alnetix.zhaoyang.model.QaCategory;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.QACreateActivity;
import com.alnetix.zhaoyang.ui.QADetailsActivity;
import com.alnetix.zhaoyang.ui.QAListByCategoryActivity;
import com.alnetix.zhaoyang.ui.QAMineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The older Q&A screens: a question with its comments, asking one, the user's own questions. */
@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	private static QADetailsActivity openQuestion(String memberId, String deleted) {
		QA qa = new QA();
		qa.q_id = "4002";
		qa.title = "A4L和3系怎么选？";
		qa.member_id = memberId;
		// comment_nums "4" is the starting count; sending one comment raises the shown number to
		// "5".
		qa.comment_nums = "4";
		qa.sys_delete = deleted;
		QADetailsActivity page = open(new Intent(RuntimeEnvironment.getApplication(), QADetailsActivity.class)
				.putExtra("professor", qa));
		settle(800);
		return page;
	}

	private static View questionPage(QADetailsActivity page) {
		return page.getFragments().get(0).getView();
	}

	@Test
	public void questionShowsItsHotCommentsAndTakesANewOne() {
		// No UserInfo is saved here, unlike in the asker test, and the comment box row
		// ll_Comment_isTo shows.
		QADetailsActivity page = openQuestion("502", "0");
		View question = questionPage(page);
		assertEquals("4002", StubServer.requests("/v3/questions/view").get(0).params.get("q_id"));
		// The whole parameter map is compared as text with its braces removed, so an extra
		// parameter or a different order would fail it.
		assertEquals("aid=4002, type=3", StubServer.requests("/daogou/comment/new").get(0).params.toString()
				.replaceAll("[{}]", ""));
		assertEquals(View.VISIBLE, question.findViewById(R.id.ll_Comment_isTo).getVisibility());
		assertTrue(((ListView) question.findViewById(R.id.lv_comment_hot)).getAdapter().getCount() >= 2);

		question.findViewById(R.id.ll_comment_new).performClick();
		Dialog dlg = sendComment("预算够的话选3系，操控更好。");
		settle(300);

		// The question comment goes to /v3/comment/create2_3_0 with type 3, not to the article
		// comment path.
		StubServer.Request sent = StubServer.requests("/v3/comment/create2_3_0").get(0);
		assertEquals("3", sent.params.get("type"));
		assertEquals("4002", sent.params.get("aid"));
		assertEquals("预算够的话选3系，操控更好。", sent.params.get("content"));
		assertEquals("提交评论成功", ShadowToast.getTextOfLatestToast());
		assertFalse(dlg.isShowing());
		assertEquals("5", ((TextView) question.findViewById(R.id.tv_comment_num)).getText().toString());
	}

	@Test
	public void commentButtonOpensTheCommentPage() {
		QADetailsActivity page = openQuestion("502", "0");
		// right_btn moves the pager to the comment page (index 1) and hides ll_right; that page
		// then requests /v4/comment/listnew with type 3.
		page.findViewById(R.id.right_btn).performClick();
		settle(500);

		assertEquals(1, ((ViewPager) page.findViewById(R.id.vp_pager)).getCurrentItem());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.ll_right).getVisibility());
		assertEquals("3", StubServer.requests("/v4/comment/listnew").get(0).params.get("type"));
		ListView list = (ListView) page.getFragments().get(1).getView().findViewById(android.R.id.list);
		// the hot ones and the others, each under its heading
		assertTrue(list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 4);
	}

	@Test
	public void askerSeesTheTalkIconInsteadOfTheCommentBox() {
		UserInfo user = new UserInfo();
		user.sid = "sid-502";
		user.id = "502";
		// Saving a user with id 502 makes the viewer the asker (member_id 502): the comment box is
		// hidden, and iv_talk goes straight to the comment page.
		user.save();
		QADetailsActivity page = openQuestion("502", "0");

		assertEquals(View.GONE, questionPage(page).findViewById(R.id.ll_comment_box).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.iv_talk).getVisibility());
		page.findViewById(R.id.iv_talk).performClick();
		assertEquals(1, ((ViewPager) page.findViewById(R.id.vp_pager)).getCurrentItem());
	}

	@Test
	public void deletedQuestionHasNoCommentPageNorSharing() {
		QADetailsActivity page = openQuestion("502", "1");

		// sys_delete "1" leaves only the question fragment and hides both the share and talk
		// icons.
		assertEquals(1, page.getFragments().size());
		assertEquals(View.GONE, page.findViewById(R.id.iv_share).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.iv_talk).getVisibility());
	}

	@Test
	public void categoryListsItsQuestionsAndARowOpensOne() {
		QaCategory category = new QaCategory();
		category.cid = "2";
		category.name = "保养维修";
		category.q_nums = "86";
		QAListByCategoryActivity screen = open(new Intent(RuntimeEnvironment.getApplication(),
				QAListByCategoryActivity.class).putExtra("category", category).putExtra("index", 1));
		settle(500);

		assertEquals("2", StubServer.requests("/v3/questions/qlistbycid").get(0).params.get("cid"));
		// q_nums "86" fills the count label.
		assertEquals("86人问过", ((TextView) screen.findViewById(R.id.tv_cate_info)).getText().toString());
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		// The first data row is taken past the list header; its title must reach the details page
		// inside the QA extra.
		View firstRow = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		String title = ((TextView) firstRow.findViewById(R.id.tv_qa_title)).getText().toString();
		firstRow.performClick();
		Intent details = nextStarted();
		assertEquals(QADetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(title, ((QA) details.getSerializableExtra("professor")).title);
	}

	@Test
	public void askingSendsTheQuestionWithTheChosenBudget() {
		QACreateActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), QACreateActivity.class));
		((EditText) screen.findViewById(R.id.et_problem)).setText("十万左右买什么车好？");
		screen.findViewById(R.id.txtBudget).performClick();
		PopupWindow budgets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView choices = (ListView) budgets.getContentView().findViewById(R.id.menuList);
		// Choosing position 2 shows 10-15万 and sends price_area "3". car_type was never chosen and
		// is sent as "0".
		choices.performItemClick(choices.getChildAt(2), 2, 2);
		assertEquals("10-15万", ((TextView) screen.findViewById(R.id.txtBudget)).getText().toString());

		screen.findViewById(R.id.tv_submit).performClick();
		settle(300);

		StubServer.Request sent = StubServer.requests("/daogou/questions/addQues").get(0);
		assertEquals("十万左右买什么车好？", sent.params.get("title"));
		assertEquals("3", sent.params.get("price_area"));
		assertEquals("0", sent.params.get("car_type"));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void questionWithoutDescriptionIsNotSent() {
		QACreateActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), QACreateActivity.class));
		screen.findViewById(R.id.tv_submit).performClick();
		settle(300);

		// An empty description only toasts; the screen stays open.
		assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
		assertTrue(StubServer.requests("/questions/addQues").isEmpty());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void ownQuestionIsDeletedFromTheList() {
		QAMineActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), QAMineActivity.class));
		settle(500);
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		int before = list.getAdapter().getCount();
		View firstRow = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// Deleting the first row sends /v3/questions/delone with id 4001, the id of that row in
		// the default list, and the adapter count drops by one.
		firstRow.findViewById(R.id.delete).performClick();
		settle(300);

		assertEquals("4001", StubServer.requests("/v3/questions/delone").get(0).params.get("id"));
		assertEquals(before - 1, list.getAdapter().getCount());
	}

	@Test
	public void noOwnQuestionOffersToAskOne() {
		// An empty result array makes buttonEmpty visible, and tapping it opens QACreateActivity.
		StubServer.override("/v3/questions/myqlist", "{\"code\":0,\"message\":\"\",\"result\":[]}");
		try {
			QAMineActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), QAMineActivity.class));
			settle(500);
			View ask = screen.findViewById(R.id.buttonEmpty);
			assertEquals(View.VISIBLE, ask.getVisibility());
			ask.performClick();
			assertEquals(QACreateActivity.class.getName(), nextStarted().getComponent().getClassName());
		} finally {
			StubServer.override("/v3/questions/myqlist", null);
		}
	}
}
