// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.http.download;

import org.torbevo.codec.Md5Utils;

public class AlfredUtils {

    /**
     * The file name at the end of url's path, with its extension, e.g. "a.gif" for
     * "http://host/x/a.gif?w=1"; the MD5 of the url when the path has no name.
     */
    public static String getFileNameWithExtention(String url) {
        String path = url;
        int cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() == 0 ? Md5Utils.md5(url) : name;
    }
}
