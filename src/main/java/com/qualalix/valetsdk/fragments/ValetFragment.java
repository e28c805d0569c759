/*
 * Collects a valet ticket number and a pickup time, either now or a scheduled time of day, then
 * validates them and sends the request. The schedule radio button and the schedule button open a
 * TimePickerDialog that writes into _whenCalendar, and the chosen time is shown on the schedule
 * button. If the place has no valet request template id, sending starts PostValetAsyncTask with
 * the ticket and a minute offset. Otherwise the composed text message goes to the
 * RequestTemplateView. The fragment attaches its view listeners in onStart and detaches them in
 * onStop. The QualalixActivity-typed callbacks cast the activity to TravelToolsBaseActivity and
 * forward to static RequestTemplateFragment methods.
 */
package com.qualalix.valetsdk.fragments;

import android.app.TimePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.qualalix.monsciergesdk.QualalixActivity;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.monsciergesdk.fragments.ExecutingInputFragment;
import com.qualalix.monsciergesdk.helpers.FormatHelper;
import com.qualalix.monsciergesdk.helpers.ResourceHelper;
import com.qualalix.monsciergesdk.helpers.ToastHelper;
import com.qualalix.monsciergesdk.helpers.WidgetHelper;
import com.qualalix.monsciergesdk.models.RequestTemplate;
import com.qualalix.monsciergesdk.widgets.Button;
import com.qualalix.monsciergesdk.widgets.RequestTemplateView;
import com.qualalix.monsciergesdk.widgets.RequestTemplateViewListener;
import com.qualalix.requestsdk.fragments.RequestTemplateFragment;
import com.qualalix.traveltoolsbasesdk.TravelToolsBaseActivity;
import com.qualalix.traveltoolsbasesdk.fragments.TravelToolsBaseFragment;
import com.qualalix.traveltoolsbasesdk.models.TravelToolsBasePlace;
import com.qualalix.valetsdk.R;
import com.qualalix.valetsdk.ValetActivity;
import com.qualalix.valetsdk.asynctasks.PostValetAsyncTask;
import com.qualalix.valetsdk.models.ValetPlace;

import java.util.Calendar;

/**
 * Abstract class. getPlace, getActivitySDK, getUser, getExecuting, setExecuting, showProgressBar
 * and stopGetData are inherited and not defined here.
 */
public abstract class ValetFragment extends TravelToolsBaseFragment implements ExecutingInputFragment, RequestTemplateViewListener
{
    /**
     * Choosing "now" only closes an open picker. It leaves _whenCalendar as it is, but getMinutes,
     * validate and getMessage read that calendar only while the schedule button is checked.
     */
    private final CompoundButton.OnCheckedChangeListener _nowCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (isChecked)
            {
                if (_timePickerDialog != null && _timePickerDialog.isShowing())
                    _timePickerDialog.cancel();
            }
        }
    };

    /**
     * The picker follows the schedule radio button: checking it opens the picker and unchecking it
     * closes the picker. The isShowing checks keep a second show or cancel from being issued.
     */
    private final CompoundButton.OnCheckedChangeListener _scheduleCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (isChecked)
            {
                if (_timePickerDialog != null && !_timePickerDialog.isShowing())
                    _timePickerDialog.show();
            }
            else
            {
                if (_timePickerDialog != null && _timePickerDialog.isShowing())
                    _timePickerDialog.cancel();
            }
        }
    };

    /**
     * Reopens the picker when the schedule radio is already checked, since checking it again fires
     * no checked-change event. This does not check the schedule radio button itself.
     */
    private final View.OnClickListener _scheduleClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (_timePickerDialog != null && !_timePickerDialog.isShowing())
                _timePickerDialog.show();
        }
    };

    /**
     * Only the hour and minute change. The date, seconds and milliseconds stay as they were when
     * onCreateView created _whenCalendar. Example: the view is created at 14:30:20 and 09:00 is
     * picked, giving 09:00:20 on the same day. That time is in the past, so validate rejects it
     * with the "when" message.
     */
    private final TimePickerDialog.OnTimeSetListener _timeSetListener = new TimePickerDialog.OnTimeSetListener()
    {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            if (_whenCalendar != null)
            {
                _whenCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                _whenCalendar.set(Calendar.MINUTE, minute);

                setTertiaryText();
            }
        }
    };

    /**
     * Completion callback for PostValetAsyncTask. A non-null result counts as success, and
     * stopPostRequest(true) then reloads the place. A null result only re-enables input.
     */
    private final AsyncTaskListener _postValetAsyncTaskListener = new AsyncTaskListener()
    {
        @Override
        public void onAsyncTaskResult(Object result)
        {
            enableInputAndStopGetData();
            stopPostRequest(result != null);
        }
    };

    /**
     * Package-private so that setTertiaryText and the listeners share it with other classes in
     * this package.
     */
    RadioButton _scheduleRadioButton;

    /**
     * Pickup time, created at the current time in onCreateView. Its date never changes afterwards.
     */
    Calendar _whenCalendar;

    /**
     * Created in onCreateView and shared by the radio, button and time-set listeners.
     */
    TimePickerDialog _timePickerDialog;

    private EditText _ticketEditText;

    private RadioGroup _whenRadioGroup;

    private RadioButton _nowRadioButton;

    private Button _scheduleButton;

    private RequestTemplateView _requestTemplateView;

    /**
     * These interface overloads cast to TravelToolsBaseActivity. Passing any other
     * QualalixActivity throws ClassCastException.
     */
    @Override
    public void startGetRequestTemplate(QualalixActivity activity, AsyncTaskListener asyncTaskListener, int requestTemplateId)
    {
        startGetRequestTemplate((TravelToolsBaseActivity) activity, asyncTaskListener, requestTemplateId);
    }

    @Override
    public void startGetRequestUserValid(QualalixActivity activity, AsyncTaskListener asyncTaskListener)
    {
        startGetRequestUserValid((TravelToolsBaseActivity) activity, asyncTaskListener);
    }

    @Override
    public void startPostRequest(QualalixActivity activity, AsyncTaskListener asyncTaskListener, int requestTemplateId, Integer serviceLevelId, Integer executorIndex, String comments, Integer receiver)
    {
        startPostRequest((TravelToolsBaseActivity) activity, asyncTaskListener, requestTemplateId, serviceLevelId, executorIndex, comments, receiver);
    }

    @Override
    public void startPostRequestUser(QualalixActivity activity, AsyncTaskListener asyncTaskListener)
    {
        startPostRequestUser((TravelToolsBaseActivity) activity, asyncTaskListener);
    }

    @Override
    public void disableInput()
    {
        // The template view exists only if the layout provides it. Otherwise only the three plain
        // widgets are locked.
        if (_requestTemplateView != null)
            _requestTemplateView.disableInput();

        WidgetHelper.disableButton(_scheduleButton);
        WidgetHelper.disableEditText(_ticketEditText);
        WidgetHelper.disableRadioGroup(_whenRadioGroup);
    }

    @Override
    public void enableInput()
    {
        if (_requestTemplateView != null)
            _requestTemplateView.enableInput();

        WidgetHelper.enableButton(_scheduleButton);
        WidgetHelper.enableEditText(_ticketEditText);
        WidgetHelper.enableRadioGroup(_whenRadioGroup);
    }

    /**
     * Returns the offset sent to PostValetAsyncTask, which is 0 for "now". Example: when is
     * 10:45:00 and now is 10:30:30, a difference of 870000 ms. Dividing by 60000 and truncating
     * gives 14.
     */
    private int getMinutes()
    {
        int minutes = 0;
        if (_scheduleRadioButton != null && _scheduleRadioButton.isChecked() && _whenCalendar != null)
        {
            Calendar now = Calendar.getInstance();
            if (now != null)
            {
                long nowInMillis = now.getTimeInMillis();
                long whenInMillis = _whenCalendar.getTimeInMillis();
                long minutesInMillis = whenInMillis - nowInMillis;
                // Whole minutes from now until the scheduled time
                minutes = (int) (minutesInMillis / DateUtils.MINUTE_IN_MILLIS);
            }
        }
        return minutes;
    }

    /**
     * Throws ClassCastException if the hosting SDK activity is not a ValetActivity.
     */
    protected ValetActivity getValetActivity()
    {
        return (ValetActivity) getActivitySDK();
    }

    /**
     * Called after a successful post to show the current place again, using its id. It does
     * nothing if the activity or the place is missing.
     */
    protected void navigatePlace()
    {
        ValetActivity valetActivity = getValetActivity();
        TravelToolsBasePlace place = (TravelToolsBasePlace) getPlace();
        if (valetActivity != null && place != null)
            valetActivity.navigatePlace(place.id);
    }

    private String getTicket()
    {
        return WidgetHelper.getEditableText(_ticketEditText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without this, the send menu item from option_request_template would not be offered.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The base class inflates fragment_valet. A null view skips all widget setup, so every
        // field stays null and each member here null-checks it.
        View view = super.onCreateView(inflater, container, R.layout.fragment_valet);
        if (view != null)
        {
            TravelToolsBaseActivity activity = getActivitySDK();

            _nowRadioButton = (RadioButton) view.findViewById(R.id.nowRadioButton);

            ValetPlace place = getValetPlace();

            _requestTemplateView = (RequestTemplateView) view.findViewById(R.id.requestTemplateView);
            _scheduleButton = (Button) view.findViewById(R.id.scheduleButton);
            _scheduleRadioButton = (RadioButton) view.findViewById(R.id.scheduleRadioButton);
            _ticketEditText = (EditText) view.findViewById(R.id.ticketEditText);
            // Capturing the time here fixes the date of any scheduled pickup to the day the view
            // was created.
            _whenCalendar = Calendar.getInstance();
            _whenRadioGroup = (RadioGroup) view.findViewById(R.id.whenRadioGroup);

            if (place != null && _requestTemplateView != null)
            {
                int valetRequestTemplateId = place.getValetRequestTemplateId();
                // An id of 0 means there is no valet template. The template view is then left
                // unset, and onSend uses PostValetAsyncTask.
                if (valetRequestTemplateId != 0)
                {
                    _requestTemplateView.setup(activity, getUser(), valetRequestTemplateId, _requestTemplateViewListener);
                }
            }

            if (_whenCalendar != null)
            {
                int hourOfDay = _whenCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = _whenCalendar.get(Calendar.MINUTE);
                // The picker starts at the creation time, and the false argument shows a 12-hour
                // clock instead of a 24-hour one.
                _timePickerDialog = new TimePickerDialog(activity, _timeSetListener, hourOfDay, minute, false);
            }

            // Shows the initial time on the schedule button before the user picks one.
            setTertiaryText();
        }
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Listeners are live only between onStart and onStop. Checked changes made before the
        // first start or while stopped therefore do not open or close the picker.
        if (_nowRadioButton != null)
            _nowRadioButton.setOnCheckedChangeListener(_nowCheckedChangeListener);

        if (_scheduleButton != null)
            _scheduleButton.setOnClickListener(_scheduleClickListener);

        if (_scheduleRadioButton != null)
            _scheduleRadioButton.setOnCheckedChangeListener(_scheduleCheckedChangeListener);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if (_nowRadioButton != null)
            _nowRadioButton.setOnCheckedChangeListener(null);

        if (_scheduleButton != null)
            _scheduleButton.setOnClickListener(null);

        if (_scheduleRadioButton != null)
            _scheduleRadioButton.setOnCheckedChangeListener(null);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // The picker belongs to this view's activity; a picker left showing would leak its window.
        if (_timePickerDialog != null && _timePickerDialog.isShowing())
            _timePickerDialog.dismiss();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // Adds the send item, which onOptionsItemSelected routes to onSend.
        if (inflater != null)
            inflater.inflate(R.menu.option_request_template, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);

        if (menu != null)
        {
            boolean leftDrawerOpen = isLeftDrawerOpen();
            MenuItem sendItem = menu.findItem(R.id.sendMenuItem);
            // The base overload decides the send item's state, given whether the left drawer is
            // open.
            onPrepareOptionsMenu(sendItem, leftDrawerOpen);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The send item is consumed here and always returns true. Every other item, and a null
        // item, goes to the base class.
        boolean result = true;
        if (item == null || item.getItemId() != R.id.sendMenuItem)
            result = super.onOptionsItemSelected(item);
        else
            onSend();
        return result;
    }

    /**
     * Protected so that subclasses can hide or show the schedule button.
     */
    protected void setScheduleButtonVisibility(int visibility)
    {
        if (_scheduleButton != null)
            _scheduleButton.setVisibility(visibility);
    }

    final void setTertiaryText()
    {
        if (_scheduleButton != null && _whenCalendar != null)
        {
            // Shows only the time of day, while getMessage shows both date and time.
            String whenString = FormatHelper.formatLocalTime(_whenCalendar.getTimeInMillis());
            _scheduleButton.setTertiaryText(whenString);
        }
    }

    /**
     * A blank ticket number is rejected first. When both checks fail, only the ticket message is
     * shown. The time check applies only when the schedule button is checked, and that time must
     * be strictly later than now.
     */
    private boolean validate()
    {
        boolean valid = true;

        boolean isTicketSet = !ResourceHelper.isNullOrWhiteSpace(getTicket());
        boolean isWhenValid = true;

        if (_scheduleRadioButton != null && _scheduleRadioButton.isChecked() && _whenCalendar != null)
        {
            Calendar calendar = Calendar.getInstance();
            if (calendar != null)
            {
                long now = calendar.getTimeInMillis();
                long when = _whenCalendar.getTimeInMillis();
                if (when <= now)
                    isWhenValid = false;
            }
        }

        if (!isTicketSet || !isWhenValid)
        {
            // When the ticket is set, this point is reached only because the time failed, so the
            // "when" message is chosen.
            int messageId = (!isTicketSet) ? R.string.validation_valet_ticket_number : R.string.validation_when;

            ToastHelper.show(getActivity(), messageId);
            valid = false;
        }

        return valid;
    }

    @Override
    public void stopGetRequestTemplate(boolean loaded)
    {
        // Template loading is handled entirely by the shared RequestTemplateFragment logic.
        RequestTemplateFragment.stopGetRequestTemplate(loaded);
    }

    public ValetPlace getValetPlace()
    {
        // Throws ClassCastException if the place is not a ValetPlace.
        return (ValetPlace) getPlace();
    }

    /**
     * Returns null when the ticket is blank or there is no calendar. Otherwise the message has a
     * valet label line, a ticket line and a "when" line with date and time, all labels coming from
     * string resources. The template message follows after a blank line.
     */
    public String getMessage()
    {
        String message = null;

        String ticket = getTicket();

        if (!ResourceHelper.isNullOrWhiteSpace(ticket) && _whenCalendar != null)
        {
            // "Now" states the moment of sending; only "schedule" states the picked time.
            long when = (_scheduleRadioButton != null && _scheduleRadioButton.isChecked()) ? _whenCalendar.getTimeInMillis() : Calendar.getInstance().getTimeInMillis();
            if (when != 0)
            {
                Activity activity = getActivity();
                String whenString = FormatHelper.formatLocalDate(when) + " " + FormatHelper.formatLocalTime(when);

                String ticketString = ResourceHelper.getString(activity, R.string.ticket);
                String valetString = ResourceHelper.getString(activity, R.string.valet);
                String whenLabel = ResourceHelper.getString(activity, R.string.when);

                message = valetString + "\n";
                message += ticketString + ": " + ticket + "\n";
                message += whenLabel + ": " + whenString;

                if (_requestTemplateView != null)
                {
                    RequestTemplate requestTemplate = _requestTemplateView.getRequestTemplate();
                    if (requestTemplate != null)
                    {
                        // This writes the view's special instructions into the template object so
                        // that its getMessage includes them.
                        requestTemplate.specialInstructions = _requestTemplateView.getSpecialInstructions();
                        String requestTemplateMessage = requestTemplate.getMessage();
                        if (!ResourceHelper.isNullOrWhiteSpace(requestTemplateMessage))
                            message += "\n\n" + requestTemplateMessage;
                    }
                }
            }
        }

        return message;
    }

    @Override
    public void enableInputAndStopGetData()
    {
        enableInput();

        stopGetData();
    }

    @Override
    public void onSend()
    {
        // The executing flag blocks a second send while one is running. Validation failures leave
        // the flag and input untouched.
        if (!getExecuting() && validate())
        {
            // Input is locked and progress shown before any work starts. The post listener
            // re-enables input when the async task finishes.
            setExecuting(true);

            showProgressBar();

            disableInput();

            ValetPlace place = getValetPlace();
            // A missing place is treated like a place without a template and takes the async-task
            // path.
            int valetRequestTemplateId = (place != null) ? place.getValetRequestTemplateId() : 0;
            if (valetRequestTemplateId == 0)
            {
                TravelToolsBaseActivity activity = getActivitySDK();
                int minutes = getMinutes();
                String ticket = getTicket();
                PostValetAsyncTask postValetAsyncTask = new PostValetAsyncTask(activity, _postValetAsyncTaskListener, ticket, minutes);
                // Runs on the shared thread pool instead of the default serial executor, so this
                // post is not queued behind other AsyncTasks.
                postValetAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else if (_requestTemplateView != null)
            {
                String message = getMessage();
                // On this path the template view sends the request. Its results come back through
                // _requestTemplateViewListener.
                _requestTemplateView.send(message);
            }
        }
    }

    public void startGetRequestUserValid(TravelToolsBaseActivity activity, AsyncTaskListener asyncTaskListener)
    {
        RequestTemplateFragment.startGetRequestUserValid(activity, asyncTaskListener);
    }

    public void startGetRequestTemplate(TravelToolsBaseActivity activity, AsyncTaskListener asyncTaskListener, int requestTemplateId)
    {
        RequestTemplateFragment.startGetRequestTemplate(activity, asyncTaskListener, requestTemplateId);
    }

    public void startPostRequest(TravelToolsBaseActivity activity, AsyncTaskListener asyncTaskListener, int requestTemplateId, Integer serviceLevelId, Integer executorIndex, String comments, Integer receiver)
    {
        RequestTemplateFragment.startPostRequest(activity, asyncTaskListener, requestTemplateId, serviceLevelId, executorIndex, comments, receiver);
    }

    /**
     * Only a successful post navigates. A false value leaves the current screen as it is.
     */
    @Override
    public void stopPostRequest(boolean reloadPlace)
    {
        if (reloadPlace)
            navigatePlace();
    }

    public void startPostRequestUser(TravelToolsBaseActivity activity, AsyncTaskListener asyncTaskListener)
    {
        RequestTemplateFragment.startPostRequestUser(activity, asyncTaskListener);
    }

    /**
     * Given to RequestTemplateView.setup in onCreateView. It is assigned when the fragment is
     * constructed, so it is non-null by then. Each callback forwards to this fragment and casts
     * the activity, throwing ClassCastException for any other QualalixActivity.
     */
    private RequestTemplateViewListener _requestTemplateViewListener = new RequestTemplateViewListener()
    {
        @Override
        public void startGetRequestUserValid(QualalixActivity activity, AsyncTaskListener asyncTaskListener)
        {
            ValetFragment.this.startGetRequestUserValid((TravelToolsBaseActivity) activity, asyncTaskListener);
        }

        @Override
        public void startGetRequestTemplate(QualalixActivity activity, AsyncTaskListener asyncTaskListener, int requestTemplateId)
        {
            ValetFragment.this.startGetRequestTemplate((TravelToolsBaseActivity) activity, asyncTaskListener, requestTemplateId);
        }

        @Override
        public void stopGetRequestTemplate(boolean loaded)
        {
            ValetFragment.this.stopGetRequestTemplate(loaded);
        }

        @Override
        public void startPostRequest(QualalixActivity activity, AsyncTaskListener asyncTaskListener, int requestTemplateId, Integer serviceLevelId, Integer executorIndex, String comments, Integer receiver)
        {
            ValetFragment.this.startPostRequest((TravelToolsBaseActivity) activity, asyncTaskListener, requestTemplateId, serviceLevelId, executorIndex, comments, receiver);
        }

        @Override
        public void stopPostRequest(boolean reloadPlace)
        {
            ValetFragment.this.stopPostRequest(reloadPlace);
        }

        @Override
        public void startPostRequestUser(QualalixActivity activity, AsyncTaskListener asyncTaskListener)
        {
            ValetFragment.this.startPostRequestUser((TravelToolsBaseActivity) activity, asyncTaskListener);
        }

        @Override
        public void enableInputAndStopGetData()
        {
            // Does the same work as the fragment's own enableInputAndStopGetData.
            ValetFragment.this.enableInput();
            ValetFragment.this.stopGetData();
        }

        @Override
        public void onSend()
        {
            ValetFragment.this.onSend();
        }
    };
}
