// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.http.callback;

/**
 * The envelope every JSON reply comes in. The app supplies its concrete class (read from the body
 * with fastjson) through SBRequest.myResponseClass.
 */
public interface ResponseModel {

    /** Whether the server accepted the request. */
    boolean isSuccess();

    /**
     * The data part, as fastjson read it: a JSONObject, a JSONArray, a String, a number, a Boolean,
     * or null.
     */
    Object getResult();

    /** Why the request failed, for the user. */
    String getFailMessage();
}
