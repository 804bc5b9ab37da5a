// Stand-in for the MediaChooser image-picker library (the picker screen): only what this app uses,
// written from its callers. A plain list of the device's images (from MediaStore, newest first) to
// tick, up to MediaChooser's selection limit; "完成" returns the ticked paths with RESULT_OK, Back
// returns RESULT_CANCELED.
package com.learnncode.mediachooser.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.learnncode.mediachooser.MediaChooser;

import java.util.ArrayList;

/**
 * A tick that pushes the checked count past the limit, read once in onCreate, is undone with a
 * toast. The done button walks the rows in list order, so the returned paths keep the newest-first
 * order. With nothing ticked, it still returns RESULT_OK with an empty list.
 */
public class DirectoryListActivity extends Activity {

	private final ArrayList<String> images = new ArrayList<String>();
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int limit = MediaChooser.getSelectionLimit();
		loadImages();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView hint = new TextView(this);
		hint.setText(images.isEmpty() ? "没有图片" : "选择图片（最多" + limit + "张）");
		root.addView(hint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, images));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (list.isItemChecked(position) && list.getCheckedItemCount() > limit) {
					list.setItemChecked(position, false);
					Toast.makeText(DirectoryListActivity.this, "最多选择" + limit + "张", Toast.LENGTH_SHORT).show();
				}
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> chosen = new ArrayList<String>();
				SparseBooleanArray checked = list.getCheckedItemPositions();
				for (int i = 0; i < images.size(); i++) {
					if (checked.get(i)) {
						chosen.add(images.get(i));
					}
				}
				setResult(RESULT_OK, new Intent().putStringArrayListExtra(MediaChooser.EXTRA_SELECTED_IMAGES, chosen));
				finish();
			}
		});
		root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				images.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
	}
}
