// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.http.callback;

/**
 * Turns the body of a reply that came back with an HTTP success status into the callback's
 * arguments, and calls it. SBRequest calls it on the main thread.
 */
public abstract class ResponseHandler {

    @SuppressWarnings("rawtypes")
    public abstract void handle(String body, Class<? extends ResponseModel> modelClass, BaseHttpCallback callback);
}
