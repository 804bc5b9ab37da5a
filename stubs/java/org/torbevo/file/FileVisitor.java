// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.file;

import org.torbevo.Ayo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileVisitor {

    /** The text (UTF-8) of an asset, e.g. "video/videoBox.html"; null when it can't be read. */
    public static String getContentOfAssets(String name) {
        InputStream in = null;
        try {
            in = Ayo.context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
