/*
 * Activity that only runs the default onCreate, setting no content view or state.
 */
package com.example.administrator.myapplication;

import android.app.Activity;
import android.os.Bundle;

public class Particle2MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
