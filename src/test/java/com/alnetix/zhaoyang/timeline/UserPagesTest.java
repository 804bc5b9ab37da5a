/*
 * Checks two routes into a user's posts under Robolectric. One is a tap on an author's avatar in
 * the timeline; the other is the me tab's own-posts entry for a saved user. Both read the stub
 * server's request log to see what the screen asked for, then find the posts by their text through
 * the Views helper.
 */
package com.alnetix.zhaoyang.timeline;

import static com.alnetix.zhaoyang.AppTestSupport.nextStarted;
import static com.alnetix.zhaoyang.AppTestSupport.open;
import static com.alnetix.zhaoyang.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alnetix.zhaoyang.AppTestSupport;
import com.alnetix.zhaoyang.UserInfo;
import com.alnetix.zhaoyang.modify.R;
import com.alnetix.zhaoyang.ui.MainListActivity;
import com.alnetix.zhaoyang.ui.account.PersonalHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A user's page, opened from an avatar, and the list of one's own posts. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@Test
	public void avatarOpensTheUsersPage() {
		MainListActivity main = Robolectric.buildActivity(MainListActivity.class).setup().get();
		main.findViewById(R.id.tab_timeline).performClick();
		settle(1200);
		View author = Views.withText(main.getWindow().getDecorView(), "骑士老周");
		((View) author.getParent()).findViewById(R.id.iv_user_logo).performClick();
		Intent intent = nextStarted();
		assertEquals(PersonalHomeActivity.class.getName(), intent.getComponent().getClassName());
		PersonalHomeActivity page = open(intent);
		settle(800);

		// The member id of the tapped author, 21, is sent with each of the user page's requests.
		assertEquals("21", StubServer.requests("/daogou/user/showuserinfobymemberid").get(0).params.get("memberId"));
		// a writer (type 1): his articles, then his posts
		assertEquals("21", StubServer.requests("/daogou/article/listbymemberid").get(0).params.get("memberId"));
		assertEquals("21", StubServer.requests("/daogou/cards/listbymemberid").get(0).params.get("memberId"));
		View screen = page.getWindow().getDecorView();
		assertNotNull(Views.withText(screen, "文章"));
		assertNotNull(Views.withText(screen, "帖子"));
		assertNotNull(Views.withText(screen, "山路骑行的五个小技巧"));
		assertNotNull(Views.withText(screen, "跑完一千公里磨合，记录一下油耗：百公里两升出头。"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.iv_v_vip).getVisibility());
	}

	@Test
	public void myPostsOpenFromTheMeTab() {
		// Saves a user with a session id, an id and a nickname before the main screen is built.
		UserInfo me = new UserInfo();
		me.sid = "stand-in-sid";
		me.id = "30";
		me.nickname = "测试用户";
		me.save();
		MainListActivity main = Robolectric.buildActivity(MainListActivity.class).setup().get();
		main.findViewById(R.id.tab_me).performClick();
		settle(300);
		main.findViewById(R.id.ll_track).performClick();
		Activity mine = open(nextStarted());
		settle(800);

		// Opening the list makes exactly one own-posts request.
		assertEquals(1, StubServer.requests("/daogou/cards/MyList").size());
		View screen = mine.getWindow().getDecorView();
		assertNotNull(Views.withText(screen, "我的帖子"));
		assertNotNull(Views.withText(screen, "第一次发帖，请多关照。"));
	}
}
