package com.alnetix.zhaoyang.util;

import java.io.File;

import org.torbevo.file.Files;
import org.torbevo.http.download.SimpleDownloader;

/**
 * Hot patches: a patch is a file named patch.jar in the app's "patch" folder; loadPatch tells the
 * callback whether one is there. Applying it is the patching library's work, which this build
 * does not ship.
 */
public class NuwaUtils {
	public static final String PATCH_NAME = "patch.jar";

	public static void loadPatch(SimpleDownloader.Callback callback) {
		File patch = new File(Files.path.getDirInRoot("patch"), PATCH_NAME);
		if (patch.exists()) {
			callback.onOk(patch.getAbsolutePath());
		} else {
			callback.onFuck("no patch at " + patch.getAbsolutePath());
		}
	}
}
