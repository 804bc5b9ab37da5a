// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.http;

/** Outcome of a request, as handed to BaseHttpCallback.onFinish. */
public enum HttpProblem {
    /** The server accepted the request; the data is delivered. */
    OK,
    /** No network: the request was not sent. */
    OFFLINE,
    /** The server answered but refused the request (its envelope's code is not 0); see ResponseModel.getFailMessage(). */
    DATA_ERROR,
    /** The request failed: connection error, HTTP error status, or a reply that can't be read. */
    SERVER_ERROR
}
