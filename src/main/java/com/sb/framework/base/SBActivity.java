package com.sb.framework.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sb.framework.SB;

/** Base activity of the framework: keeps SB.context and hands itself out through agent. */
public class SBActivity extends FragmentActivity {

	public final ActivityAgent agent = new ActivityAgent(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SB.init(this);
		super.onCreate(savedInstanceState);
	}
}
