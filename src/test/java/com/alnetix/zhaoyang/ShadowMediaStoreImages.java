/*
 * Test setup for the album pick: Robolectric's own shadow of MediaStore.Images.Media.getBitmap
 * hands back a blank bitmap whatever the picture; this one reads the picked picture as Android
 * does (the content resolver's stream, decoded by BitmapFactory), so a picture from the album
 * reaches the app as it is. robolectric.properties names it.
 */
package com.alnetix.zhaoyang;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class ShadowMediaStoreImages {

	@Implementation
	protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
		InputStream in = cr.openInputStream(url);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
