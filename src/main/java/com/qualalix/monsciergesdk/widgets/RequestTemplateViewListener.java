/*
 * The callback contract between a RequestTemplateView and its screen. Each start method takes the
 * view's own result listener, and the stop methods carry the outcome back.
 */
package com.qualalix.monsciergesdk.widgets;

import com.qualalix.monsciergesdk.QualalixActivity;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;

/**
 * What a RequestTemplateView asks of its screen: to start the template, user and request calls,
 * and to be told when each is over.
 */
public interface RequestTemplateViewListener {
    void startGetRequestTemplate(QualalixActivity activity, AsyncTaskListener asyncTaskListener, int requestTemplateId);

    void stopGetRequestTemplate(boolean loaded);

    void startGetRequestUserValid(QualalixActivity activity, AsyncTaskListener asyncTaskListener);

    void startPostRequestUser(QualalixActivity activity, AsyncTaskListener asyncTaskListener);

    /**
     * The Integer parameters may be null. RequestTemplateView passes null for all three and its
     * message as comments.
     */
    void startPostRequest(QualalixActivity activity, AsyncTaskListener asyncTaskListener, int requestTemplateId, Integer serviceLevelId, Integer executorIndex, String comments, Integer receiver);

    void stopPostRequest(boolean reloadPlace);

    void enableInputAndStopGetData();

    void onSend();
}
