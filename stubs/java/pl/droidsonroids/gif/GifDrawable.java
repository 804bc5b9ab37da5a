// Stand-in for the android-gif-drawable library, whose native decoder does not load on the JVM: only
// the members this app calls, written from its callers. It decodes the GIF file with the platform's
// BitmapFactory and shows its first frame (no animation).
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

	public GifDrawable(String filePath) throws IOException {
		super(Resources.getSystem(), decode(filePath));
	}

	private static Bitmap decode(String filePath) throws IOException {
		if (filePath == null || !new File(filePath).isFile()) {
			throw new FileNotFoundException(filePath);
		}
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		if (bitmap == null) {
			throw new IOException("not an image: " + filePath);
		}
		return bitmap;
	}
}
