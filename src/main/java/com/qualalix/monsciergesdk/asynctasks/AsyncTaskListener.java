/*
 * Passes a task's result down a chain of callbacks: onPostExecute with a response unwraps it, the
 * Object form passes it on, and onAsyncTaskResult is where most listeners act. Overriding a step
 * without calling super ends the chain there.
 */
package com.qualalix.monsciergesdk.asynctasks;

/**
 * Receives a task's result on the main thread. A task calls onPostExecute(AsyncTaskResponse);
 * each form hands the result on to the next, so a listener overrides the one it wants.
 */
public abstract class AsyncTaskListener {
    public void onPostExecute(AsyncTaskResponse response) {
        // A null response is passed on as a null result.
        Object result = response != null ? response.getResult() : null;
        onPostExecute(result);
    }

    public void onPostExecute(Object result) {
        onAsyncTaskResult(result);
    }

    public void onAsyncTaskResult(Object result) {
    }

    public void onCancelled(Object result) {
    }
}
