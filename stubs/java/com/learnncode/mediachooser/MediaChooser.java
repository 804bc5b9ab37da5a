// Stand-in for the MediaChooser image-picker library: only the members this app calls, written from
// its callers. The picker screen is activity.DirectoryListActivity; it returns the chosen image
// paths in its result intent.
package com.learnncode.mediachooser;

import android.content.Intent;

import java.util.ArrayList;

public final class MediaChooser {

	/** Result-intent extra holding the chosen image paths. */
	public static final String EXTRA_SELECTED_IMAGES = "mediachooser.selected_images";

	private static int selectionLimit = 1;

	private MediaChooser() {
	}

	public static void setSelectionLimit(int limit) {
		selectionLimit = limit;
	}

	/** How many images the next pick may return. */
	public static int getSelectionLimit() {
		return selectionLimit;
	}

	public static ArrayList<String> getSelectedImages(Intent data) {
		return data.getStringArrayListExtra(EXTRA_SELECTED_IMAGES);
	}
}
