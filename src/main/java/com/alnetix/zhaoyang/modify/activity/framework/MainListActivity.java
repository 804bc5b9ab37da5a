package com.alnetix.zhaoyang.modify.activity.framework;

import android.os.Bundle;

import com.alnetix.zhaoyang.activity.base.BaseFragmentActivity;
import com.alnetix.zhaoyang.model.QA;

/**
 * The main screen of this version, as far as its pages need one: it holds the questions page
 * (ProfessorFragment0711) and puts a question asked in SupplementActivity at the top of its
 * lists. mainActivity is the screen while it exists.
 */
public class MainListActivity extends BaseFragmentActivity {

	public static MainListActivity mainActivity;

	private ProfessorFragment0711 professorFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		initialViews();
	}

	@Override
	public void initialViews() {
		professorFragment = (ProfessorFragment0711) getSupportFragmentManager().findFragmentById(android.R.id.content);
		if (professorFragment == null) {
			professorFragment = new ProfessorFragment0711();
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, professorFragment).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the page is shown again: it reloads the lesson
		professorFragment.onShow();
	}

	public void addNewQuestion(QA qa) {
		professorFragment.addNewQuestion(qa);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mainActivity == this) {
			mainActivity = null;
		}
	}
}
