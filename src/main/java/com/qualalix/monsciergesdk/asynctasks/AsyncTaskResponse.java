/*
 * Wraps one task result, set once when created and returned as it is.
 */
package com.qualalix.monsciergesdk.asynctasks;

/**
 * What a task hands its listener: the parsed result, null when the call failed.
 */
public class AsyncTaskResponse {
    private final Object _result;

    public AsyncTaskResponse(Object result) {
        _result = result;
    }

    public Object getResult() {
        return _result;
    }
}
