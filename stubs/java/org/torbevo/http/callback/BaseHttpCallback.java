// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.http.callback;

import org.torbevo.http.HttpProblem;

/**
 * Result of a request, called on the main thread.
 *
 * @param <T> the data type: the handler's class, or a List of it when the server sent an array
 */
public abstract class BaseHttpCallback<T> {

    /**
     * @param isSuccess true only with {@link HttpProblem#OK}
     * @param problem   what happened
     * @param resp      the reply's envelope; on failure never null, so getFailMessage() can be read
     * @param t         the data on success, else null
     */
    public abstract void onFinish(boolean isSuccess, HttpProblem problem, ResponseModel resp, T t);
}
