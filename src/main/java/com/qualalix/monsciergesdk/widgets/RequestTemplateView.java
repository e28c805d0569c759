/*
 * A vertical view with a name line and an edit field, driven by callbacks. setup loads the
 * template, and send starts a chain of calls whose results come back to the anonymous listeners
 * below, each of which chooses the next step. The fields carry what the chain needs between steps:
 * the activity and listener from setup, the template id, and the message given to send. Until
 * setup runs, send does nothing.
 */
package com.qualalix.monsciergesdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualalix.monsciergesdk.QualalixActivity;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.monsciergesdk.helpers.WidgetHelper;
import com.qualalix.monsciergesdk.models.RequestTemplate;
import com.qualalix.requestsdk.models.RequestUser;
import com.qualalix.sheraton.R;

/**
 * Shows a request template with a special-instructions field, and sends a request through it:
 * the request user is checked first and registered when it is not valid, then the request is
 * posted. Every call goes through the listener the screen gives in setup. It shows only while it
 * is set up with a template id other than 0.
 */
public class RequestTemplateView extends LinearLayout {
    private QualalixActivity _activity;
    private RequestTemplateViewListener _listener;
    private String _message;
    private TextView _nameTextView;
    private RequestTemplate _requestTemplate;
    private int _requestTemplateId;
    private EditText _specialInstructionsEditText;

    /**
     * Keeps the loaded template, or null when the call failed, shows its name, and tells the
     * screen whether it loaded.
     */
    private final AsyncTaskListener _getRequestTemplateListener = new AsyncTaskListener() {
        @Override
        public void onAsyncTaskResult(Object result) {
            _requestTemplate = (RequestTemplate) result;
            _nameTextView.setText(_requestTemplate != null ? _requestTemplate.name : null);
            _listener.stopGetRequestTemplate(_requestTemplate != null);
        }
    };

    /**
     * Last step of the chain: any non-null result counts as a posted request.
     */
    private final AsyncTaskListener _postRequestListener = new AsyncTaskListener() {
        @Override
        public void onAsyncTaskResult(Object result) {
            stopPostRequest(result != null);
        }
    };

    /**
     * Runs after registering the user. A non-null result goes on to the post; a null one ends the
     * chain as failed.
     */
    private final AsyncTaskListener _postRequestUserListener = new AsyncTaskListener() {
        @Override
        public void onAsyncTaskResult(Object result) {
            if (result != null) {
                startPostRequest();
            } else {
                stopPostRequest(false);
            }
        }
    };

    /**
     * Only an exact Boolean.TRUE skips registration. FALSE, or the null of a failed check,
     * registers the user first.
     */
    private final AsyncTaskListener _getRequestUserValidListener = new AsyncTaskListener() {
        @Override
        public void onAsyncTaskResult(Object result) {
            if (Boolean.TRUE.equals(result)) {
                startPostRequest();
            } else {
                _listener.startPostRequestUser(_activity, _postRequestUserListener);
            }
        }
    };

    public RequestTemplateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
        _nameTextView = new TextView(context);
        _specialInstructionsEditText = new EditText(context);
        _specialInstructionsEditText.setHint(R.string.special_instructions);
        addView(_nameTextView);
        addView(_specialInstructionsEditText);
        // Starts hidden; setup shows it for a template id other than 0.
        setVisibility(GONE);
    }

    /**
     * Loads the template with the given id; the screen hears of it through stopGetRequestTemplate.
     */
    public void setup(QualalixActivity activity, RequestUser user, int requestTemplateId, RequestTemplateViewListener listener) {
        _activity = activity;
        _listener = listener;
        // Clears the earlier template so getRequestTemplate gives null until the new load answers.
        _requestTemplate = null;
        _requestTemplateId = requestTemplateId;
        setVisibility(requestTemplateId != 0 ? VISIBLE : GONE);
        listener.startGetRequestTemplate(activity, _getRequestTemplateListener, requestTemplateId);
    }

    public void send(String message) {
        if (_listener != null) {
            // Kept for the post step, which runs only after one or two service calls have
            // answered.
            _message = message;
            _listener.startGetRequestUserValid(_activity, _getRequestUserValidListener);
        }
    }

    private void startPostRequest() {
        // Only the template id and the message are sent; service level, executor index and
        // receiver go as null.
        _listener.startPostRequest(_activity, _postRequestListener, _requestTemplateId, null, null, _message, null);
    }

    private void stopPostRequest(boolean success) {
        // Input is handed back before the outcome is reported, on success and failure alike.
        // Success becomes the reloadPlace argument.
        _listener.enableInputAndStopGetData();
        _listener.stopPostRequest(success);
    }

    public RequestTemplate getRequestTemplate() {
        return _requestTemplate;
    }

    public String getSpecialInstructions() {
        return WidgetHelper.getEditableText(_specialInstructionsEditText);
    }

    public void enableInput() {
        WidgetHelper.enableEditText(_specialInstructionsEditText);
    }

    public void disableInput() {
        WidgetHelper.disableEditText(_specialInstructionsEditText);
    }
}
