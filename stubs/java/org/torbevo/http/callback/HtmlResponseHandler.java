// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.http.callback;

import org.torbevo.http.HttpProblem;

/** Delivers the body as it is (a String), with no envelope. */
public class HtmlResponseHandler extends ResponseHandler {

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void handle(String body, Class<? extends ResponseModel> modelClass, BaseHttpCallback callback) {
        callback.onFinish(true, HttpProblem.OK, null, body);
    }
}
