package com.alnetix.zhaoyang.top;

import static com.alnetix.zhaoyang.AppTestSupport.settle;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnetix.zhaoyang.ui.MainListActivity;
import com.alnetix.zhaoyang.ui.top.TopPagerFragment;
import com.alnetix.zhaoyang.ui.top.fragment.TopListFragment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Finding and tapping what the Headlines tab shows. */
final class Screens {

	private Screens() {
	}

	/** The main screen as the app opens it, once its first list has arrived. */
	static MainListActivity openMain() {
		MainListActivity main = Robolectric.buildActivity(MainListActivity.class).setup().get();
		settle(1000);
		return main;
	}

	static TopPagerFragment headlines(MainListActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof TopPagerFragment) {
				return (TopPagerFragment) f;
			}
		}
		throw new AssertionError("no Headlines tab");
	}

	/** The page of the Headlines tab of that class whose view is made. */
	static <T extends TopListFragment> T page(MainListActivity main, Class<T> cls) {
		for (Fragment f : headlines(main).getChildFragmentManager().getFragments()) {
			if (cls.isInstance(f) && f.getView() != null) {
				return cls.cast(f);
			}
		}
		throw new AssertionError("no page " + cls.getSimpleName());
	}

	/** The texts of the shown TextViews under v, in order. */
	static List<String> texts(View v) {
		List<String> res = new ArrayList<String>();
		collect(v, res);
		return res;
	}

	private static void collect(View v, List<String> into) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			into.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), into);
			}
		}
	}

	/** Taps the shown view with that text where a finger would: it, or the parent that takes taps. */
	static void tap(View root, String text) {
		View v = find(root, text);
		if (v == null) {
			throw new AssertionError("\"" + text + "\" not shown in " + texts(root));
		}
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Scrolls the page's list down as a finger would until a view with that id shows; returns it. */
	static View scrollTo(TopListFragment page, int id) {
		View list = ((ViewGroup) page.getView()).getChildAt(0);
		View v = shown(list, id);
		for (int i = 0; i < 10 && v == null; i++) {
			list.scrollBy(0, list.getHeight() / 2);
			settle(50);
			v = shown(list, id);
		}
		if (v == null) {
			throw new AssertionError("not shown: " + page.getResources().getResourceEntryName(id));
		}
		return v;
	}

	private static View shown(View v, int id) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = shown(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Scrolls the page's list to its end as a finger would; at the end it asks for more. */
	static void scrollToEnd(TopListFragment page) {
		View list = ((ViewGroup) page.getView()).getChildAt(0);
		for (int i = 0; i < 10 && list.canScrollVertically(1); i++) {
			list.scrollBy(0, list.getHeight());
			settle(50);
		}
	}
}
