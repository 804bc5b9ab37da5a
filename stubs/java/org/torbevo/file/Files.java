// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folder and file operations. The root folder is the root dir given to
 * {@link org.torbevo.Ayo#init} (e.g. "/daogou/") under the app's external files dir, or under its
 * internal files dir when there is no external storage. Paths of folders end without a separator,
 * except the root itself and the camera folder, which end with "/".
 */
public class Files {

    public static final PathOp path = new PathOp();
    public static final FileOp fileop = new FileOp();

    private static String root;

    /** Called by Ayo.init. */
    public static void init(Context context, String rootDir) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, rootDir);
        dir.mkdirs();
        root = dir.getAbsolutePath() + "/";
    }

    /** Asks the media scanner to pick up a new or changed file (so the gallery shows it). */
    public static void notifyFileChanged(String filePath) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath)));
        org.torbevo.Ayo.context.sendBroadcast(intent);
    }

    public static class PathOp {

        /** Folder for photos taken or saved by the app, ending with "/". */
        public String getCameraPath() {
            return getDirInRoot("camera") + "/";
        }

        /** The folder name under the root, made if missing; "" gives the root. */
        public String getDirInRoot(String name) {
            String p = root + name;
            new File(p).mkdirs();
            return p;
        }

        /** Path of a file called name in the root (the root is made if missing). */
        public String getPathInRoot2(String name) {
            new File(root).mkdirs();
            return root + name;
        }
    }

    public static class FileOp {

        /** Copies the file at src into dir under the name filename; a failure is only printed. */
        public void copyFile(String src, String dir, String filename) {
            File to = new File(dir, filename);
            to.getParentFile().mkdirs();
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(src);
                out = new FileOutputStream(to);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
