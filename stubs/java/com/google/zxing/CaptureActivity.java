// Stand-in for the QR-code scanner screen of the zxing Android client: only the members this app
// calls, written from its callers. There is no camera to scan with: the screen says so and returns
// RESULT_CANCELED when left.
package com.google.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

	public static final int REQUEST_CODE = 1001;

	public static void startForResult(Activity activity) {
		activity.startActivityForResult(new Intent(activity, CaptureActivity.class), REQUEST_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setGravity(Gravity.CENTER);
		message.setText("扫一扫：没有可用的相机");
		setContentView(message);
		setResult(RESULT_CANCELED);
	}
}
