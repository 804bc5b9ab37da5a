// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.http.download;

/** Holds the callback type of a one-file download; the app only uses the callback. */
public class SimpleDownloader {

    public interface Callback {
        /** The file is there, at savePath. */
        void onOk(String savePath);

        /** No file: why. */
        void onFuck(String reason);
    }
}
