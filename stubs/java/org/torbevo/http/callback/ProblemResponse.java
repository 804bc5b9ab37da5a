// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.http.callback;

/**
 * The envelope given to a callback when no usable reply came (offline, connection or HTTP error,
 * a body that can't be read): it only carries the reason.
 */
public class ProblemResponse implements ResponseModel {

    private final String message;

    public ProblemResponse(String message) {
        this.message = message;
    }

    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public Object getResult() {
        return null;
    }

    @Override
    public String getFailMessage() {
        return message;
    }
}
