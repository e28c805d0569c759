/*
 * Builds a valet transportation request screen where the user picks cab, limo or shuttle plus a
 * pickup date and time, then sends the request. The place's enabled options decide which radio
 * buttons are shown and which one starts checked, and checking one loads that mode's request
 * template into the embedded RequestTemplateView through setup. The chosen moment lives in
 * _whenCalendar: the date and time picker dialogs write it, and the two buttons' labels show it.
 * On send, a mode whose template id is zero is posted directly by its own async task, whose
 * listener re-enables input and calls navigatePlace on a non-null result; any other mode has the
 * template view send a composed text message. The radio and date/time button listeners are
 * attached in onStart and removed in onStop.
 */
package com.qualalix.valetsdk.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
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
import com.qualalix.monsciergesdk.models.Data;
import com.qualalix.monsciergesdk.models.RequestTemplate;
import com.qualalix.monsciergesdk.widgets.Button;
import com.qualalix.monsciergesdk.widgets.RequestTemplateView;
import com.qualalix.monsciergesdk.widgets.RequestTemplateViewListener;
import com.qualalix.requestsdk.fragments.RequestTemplateFragment;
import com.qualalix.traveltoolsbasesdk.TravelToolsBaseActivity;
import com.qualalix.traveltoolsbasesdk.asynctasks.TravelToolsBaseAsyncTask;
import com.qualalix.traveltoolsbasesdk.fragments.TravelToolsBaseFragment;
import com.qualalix.traveltoolsbasesdk.models.TravelToolsBasePlace;
import com.qualalix.valetsdk.R;
import com.qualalix.valetsdk.ValetActivity;
import com.qualalix.valetsdk.asynctasks.PostTransportationCabAsyncTask;
import com.qualalix.valetsdk.asynctasks.PostTransportationLimoAsyncTask;
import com.qualalix.valetsdk.asynctasks.PostTransportationShuttleAsyncTask;
import com.qualalix.valetsdk.models.ValetPlace;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Abstract, so a subclass supplies the concrete screen; it implements RequestTemplateViewListener
 * itself and also hands the separate _requestTemplateViewListener to the template view in setup.
 */
public abstract class TransportationFragment extends TravelToolsBaseFragment implements ExecutingInputFragment, RequestTemplateViewListener {
    private RadioButton _cabRadioButton;
    private RadioButton _limoRadioButton;
    private RequestTemplateView _requestTemplateView;
    private Button _setDateButton;
    private Button _setTimeButton;
    private RadioButton _shuttleRadioButton;
    private RadioGroup _transportRadioGroup;
    /**
     * Both dialogs are built in onCreateView, seeded with _whenCalendar's values at that moment,
     * and stay null until then, which is why the click listeners check for null before calling
     * show().
     */
    DatePickerDialog _datePickerDialog;
    TimePickerDialog _timePickerDialog;
    /**
     * Pickup moment shared by the picker callbacks, setTertiaryText, validate, getMessage and
     * onSend; it starts as the current time when the view is created and afterwards changes only
     * field by field through the pickers.
     */
    Calendar _whenCalendar;
    private final View.OnClickListener _setDateClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (_datePickerDialog != null) {
                _datePickerDialog.show();
            }
        }
    };
    private final View.OnClickListener _setTimeClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (_timePickerDialog != null) {
                _timePickerDialog.show();
            }
        }
    };
    /**
     * Receives the outcome of the three direct-post tasks, and its three callbacks all do the same
     * thing: re-enable input, end the data-loading state, then navigate to the place only when the
     * result object is non-null. A null result leaves the user on this screen with the form
     * editable.
     */
    private final AsyncTaskListener _postTransportationAsyncTaskListener = new AsyncTaskListener() {
        public void onCancelled(Object object) {
            enableInputAndStopGetData();
            stopPostRequest(object != null);
        }

        public void onFinished(Object object) {
            enableInputAndStopGetData();
            stopPostRequest(object != null);
        }

        public void onPostExecute(Object object) {
            enableInputAndStopGetData();
            stopPostRequest(object != null);
        }
    };
    /**
     * Forwards every callback from the template view to this fragment. The QualalixActivity
     * overloads cast to TravelToolsBaseActivity, so the hosting activity must be one.
     */
    protected RequestTemplateViewListener _requestTemplateViewListener = new RequestTemplateViewListener() {
        public void startGetRequestTemplate(QualalixActivity qualalixActivity, AsyncTaskListener asyncTaskListener, int requestTemplateId) {
            TransportationFragment.this.startGetRequestTemplate((TravelToolsBaseActivity) qualalixActivity, asyncTaskListener, requestTemplateId);
        }

        public void startGetRequestUserValid(QualalixActivity qualalixActivity, AsyncTaskListener asyncTaskListener) {
            TransportationFragment.this.startGetRequestUserValid((TravelToolsBaseActivity) qualalixActivity, asyncTaskListener);
        }

        public void startPostRequest(QualalixActivity qualalixActivity, AsyncTaskListener asyncTaskListener, int requestTemplateId, Integer serviceLevelId, Integer executorIndex, String comments, Integer receiver) {
            TransportationFragment.this.startPostRequest((TravelToolsBaseActivity) qualalixActivity, asyncTaskListener, requestTemplateId, serviceLevelId, executorIndex, comments, receiver);
        }

        public void startPostRequestUser(QualalixActivity qualalixActivity, AsyncTaskListener asyncTaskListener) {
            TransportationFragment.this.startPostRequestUser((TravelToolsBaseActivity) qualalixActivity, asyncTaskListener);
        }

        public void startGetRequestUserValid(TravelToolsBaseActivity travelToolsBaseActivity, AsyncTaskListener asyncTaskListener) {
            TransportationFragment.this.startGetRequestUserValid(travelToolsBaseActivity, asyncTaskListener);
        }

        public void startGetRequestTemplate(TravelToolsBaseActivity travelToolsBaseActivity, AsyncTaskListener asyncTaskListener, int requestTemplateId) {
            TransportationFragment.this.startGetRequestTemplate(travelToolsBaseActivity, asyncTaskListener, requestTemplateId);
        }

        public void stopGetRequestTemplate(boolean loaded) {
            TransportationFragment.this.stopGetRequestTemplate(loaded);
        }

        public void startPostRequest(TravelToolsBaseActivity travelToolsBaseActivity, AsyncTaskListener asyncTaskListener, int requestTemplateId, Integer serviceLevelId, Integer executorIndex, String comments, Integer receiver) {
            TransportationFragment.this.startPostRequest(travelToolsBaseActivity, asyncTaskListener, requestTemplateId, serviceLevelId, executorIndex, comments, receiver);
        }

        public void startPostRequestUser(TravelToolsBaseActivity travelToolsBaseActivity, AsyncTaskListener asyncTaskListener) {
            TransportationFragment.this.startPostRequestUser(travelToolsBaseActivity, asyncTaskListener);
        }

        public void stopPostRequest(boolean reloadPlace) {
            TransportationFragment.this.stopPostRequest(reloadPlace);
        }

        public void enableInputAndStopGetData() {
            TransportationFragment.this.enableInput();
            TransportationFragment.this.stopGetData();
        }

        public void onSend() {
            TransportationFragment.this.onSend();
        }
    };
    /**
     * Each of the three checked listeners reacts only to becoming checked, so a radio button
     * losing its check when another is picked does nothing. The newly checked button reloads the
     * template view with that mode's template id from the current ValetPlace, and nothing happens
     * when no place is loaded.
     */
    private final CompoundButton.OnCheckedChangeListener _cabCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            ValetPlace place = getValetPlace();
            if (isChecked && place != null) {
                setup(place.getValetCabRequestTemplateId());
            }
        }
    };
    private final CompoundButton.OnCheckedChangeListener _limoCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            ValetPlace place = getValetPlace();
            if (isChecked && place != null) {
                setup(place.getValetLimoRequestTemplateId());
            }
        }
    };
    private final CompoundButton.OnCheckedChangeListener _shuttleCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            ValetPlace place = getValetPlace();
            if (isChecked && place != null) {
                setup(place.getValetShuttleRequestTemplateId());
            }
        }
    };
    /**
     * monthOfYear is zero-based as the picker reports it, matching Calendar.MONTH, so it is stored
     * unchanged; hour and minute are left alone, so changing the date keeps the chosen time.
     */
    private final DatePickerDialog.OnDateSetListener _dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            if (_whenCalendar != null) {
                _whenCalendar.set(Calendar.YEAR, year);
                _whenCalendar.set(Calendar.MONTH, monthOfYear);
                _whenCalendar.set(Calendar.DATE, dayOfMonth);
                setTertiaryText();
            }
        }
    };
    /**
     * Only hour and minute change here; seconds and milliseconds keep whatever the calendar has
     * held since onCreateView, so the stored moment is not rounded to the minute.
     */
    private final TimePickerDialog.OnTimeSetListener _timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
            if (_whenCalendar != null) {
                _whenCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                _whenCalendar.set(Calendar.MINUTE, minute);
                setTertiaryText();
            }
        }
    };

    /**
     * Overload taking Object, so callers with an untyped payload reach the Data version below; a
     * non-Data argument fails the cast, while null passes through, as it does when called from
     * onCreateView.
     */
    public void onRefreshView(Object data) {
        onRefreshView((Data) data);
    }

    /**
     * These QualalixActivity overloads narrow the activity to TravelToolsBaseActivity and forward
     * to the typed versions near the end of the class; a host that is not a
     * TravelToolsBaseActivity raises ClassCastException.
     */
    public void startGetRequestTemplate(QualalixActivity qualalixActivity, AsyncTaskListener asyncTaskListener, int requestTemplateId) {
        startGetRequestTemplate((TravelToolsBaseActivity) qualalixActivity, asyncTaskListener, requestTemplateId);
    }

    public void startGetRequestUserValid(QualalixActivity qualalixActivity, AsyncTaskListener asyncTaskListener) {
        startGetRequestUserValid((TravelToolsBaseActivity) qualalixActivity, asyncTaskListener);
    }

    public void startPostRequest(QualalixActivity qualalixActivity, AsyncTaskListener asyncTaskListener, int requestTemplateId, Integer serviceLevelId, Integer executorIndex, String comments, Integer receiver) {
        startPostRequest((TravelToolsBaseActivity) qualalixActivity, asyncTaskListener, requestTemplateId, serviceLevelId, executorIndex, comments, receiver);
    }

    public void startPostRequestUser(QualalixActivity qualalixActivity, AsyncTaskListener asyncTaskListener) {
        startPostRequestUser((TravelToolsBaseActivity) qualalixActivity, asyncTaskListener);
    }

    /**
     * Locks the whole form while a direct post runs: the template view, both date/time buttons and
     * the mode radio group. enableInput reverses exactly these.
     */
    public void disableInput() {
        if (_requestTemplateView != null) {
            _requestTemplateView.disableInput();
        }
        WidgetHelper.disableButton(this._setDateButton);
        WidgetHelper.disableButton(this._setTimeButton);
        WidgetHelper.disableRadioGroup(this._transportRadioGroup);
    }

    public void enableInput() {
        if (_requestTemplateView != null) {
            _requestTemplateView.enableInput();
        }
        WidgetHelper.enableButton(_setDateButton);
        WidgetHelper.enableButton(_setTimeButton);
        WidgetHelper.enableRadioGroup(_transportRadioGroup);
    }

    /**
     * Returns the checked mode's localized label in lower case, testing cab, then limo, then
     * shuttle. It returns null when the fragment is not attached, since getString needs an
     * attached fragment, and also when no button is checked.
     */
    protected String getTransportation() {
        String transportation = null;
        if (isAdded()) {
            if (_cabRadioButton != null && this._cabRadioButton.isChecked()) {
                transportation = getString(R.string.cab);
            } else if (_limoRadioButton != null && this._limoRadioButton.isChecked()) {
                transportation = getString(R.string.limo);
            } else if (_shuttleRadioButton != null && this._shuttleRadioButton.isChecked()) {
                transportation = getString(R.string.shuttle);
            }
            if (!ResourceHelper.isNullOrWhiteSpace(transportation)) {
                transportation = transportation.toLowerCase(Locale.getDefault());
            }
        }
        return transportation;
    }

    /**
     * Narrows the base place to ValetPlace; null passes through the cast, so callers null-check
     * the result.
     */
    protected ValetPlace getValetPlace() {
        return (ValetPlace) getPlace();
    }

    protected ValetActivity getValetActivity() {
        return (ValetActivity) getActivitySDK();
    }

    /**
     * Reloads the embedded template view for the given template id and passes
     * _requestTemplateViewListener so the view's callbacks come back to this fragment; it does
     * nothing before the view exists.
     */
    protected void setup(int requestTemplateId) {
        if (_requestTemplateView != null) {
            _requestTemplateView.setup(getActivitySDK(), getUser(), requestTemplateId, this._requestTemplateViewListener);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Passes the layout id as the third argument to the base class's onCreateView overload, in
        // place of the saved-state bundle.
        View view = super.onCreateView(inflater, container, R.layout.fragment_transportation);
        if (view != null) {
            this._cabRadioButton = (RadioButton) view.findViewById(R.id.cabRadioButton);
            this._limoRadioButton = (RadioButton) view.findViewById(R.id.limoRadioButton);
            this._requestTemplateView = (RequestTemplateView) view.findViewById(R.id.requestTemplateView);
            this._setDateButton = (Button) view.findViewById(R.id.setDateButton);
            this._setTimeButton = (Button) view.findViewById(R.id.setTimeButton);
            this._shuttleRadioButton = (RadioButton) view.findViewById(R.id.shuttleRadioButton);
            this._transportRadioGroup = (RadioGroup) view.findViewById(R.id.transportRadioGroup);
            // The pickup time starts at now, so both dialogs first open on today's date and the
            // current time.
            this._whenCalendar = Calendar.getInstance();
            if (this._whenCalendar != null) {
                Activity activity = getActivity();
                int dateOfMonth = this._whenCalendar.get(Calendar.DAY_OF_MONTH);
                int hour24 = this._whenCalendar.get(Calendar.HOUR_OF_DAY);
                int minuteOfHour = this._whenCalendar.get(Calendar.MINUTE);
                int month = this._whenCalendar.get(Calendar.MONTH);
                int year = this._whenCalendar.get(Calendar.YEAR);
                this._datePickerDialog = new DatePickerDialog(activity, this._dateSetListener, year, month, dateOfMonth);
                // false selects the 12-hour clock with AM/PM rather than the 24-hour view.
                this._timePickerDialog = new TimePickerDialog(activity, this._timeSetListener, hour24, minuteOfHour, false);
                setTertiaryText();
            }
            // Runs before onStart attaches the radio listeners, so onRefreshView has to call those
            // listeners itself to load the first template.
            onRefreshView(null);
        }
        return view;
    }

    /**
     * Listeners are attached here and removed in onStop, so radio changes and clicks made while
     * the fragment is stopped trigger no template reload and open no dialog.
     */
    public void onStart() {
        super.onStart();
        if (this._cabRadioButton != null) {
            this._cabRadioButton.setOnCheckedChangeListener(this._cabCheckedChangeListener);
        }
        if (this._limoRadioButton != null) {
            this._limoRadioButton.setOnCheckedChangeListener(this._limoCheckedChangeListener);
        }
        if (this._setDateButton != null) {
            this._setDateButton.setOnClickListener(this._setDateClickListener);
        }
        if (this._setTimeButton != null) {
            this._setTimeButton.setOnClickListener(this._setTimeClickListener);
        }
        if (this._shuttleRadioButton != null) {
            this._shuttleRadioButton.setOnCheckedChangeListener(this._shuttleCheckedChangeListener);
        }
    }

    public void onStop() {
        super.onStop();
        if (this._cabRadioButton != null) {
            this._cabRadioButton.setOnCheckedChangeListener(null);
        }
        if (this._limoRadioButton != null) {
            this._limoRadioButton.setOnCheckedChangeListener(null);
        }
        if (this._setDateButton != null) {
            this._setDateButton.setOnClickListener(null);
        }
        if (this._setTimeButton != null) {
            this._setTimeButton.setOnClickListener(null);
        }
        if (this._shuttleRadioButton != null) {
            this._shuttleRadioButton.setOnCheckedChangeListener(null);
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // The pickers belong to this view's activity; one left showing would leak its window.
        if (this._datePickerDialog != null && this._datePickerDialog.isShowing()) {
            this._datePickerDialog.dismiss();
        }
        if (this._timePickerDialog != null && this._timePickerDialog.isShowing()) {
            this._timePickerDialog.dismiss();
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (inflater != null) {
            inflater.inflate(R.menu.option_request_template, menu);
        }
    }

    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menu != null) {
            // Leaves the send item's state to the base overload, passing whether the left drawer
            // is open; a menu without that item passes null.
            onPrepareOptionsMenu(menu.findItem(R.id.sendMenuItem), isLeftDrawerOpen());
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // True only for a non-null item whose id is the send item; any other item falls through to
        // the superclass.
        if (!(item == null || item.getItemId() != R.id.sendMenuItem)) {
            onSend();
            result = true;
        }

        return result || super.onOptionsItemSelected(item);
    }

    /**
     * Required for onCreateOptionsMenu to be called, which is what adds the send menu item.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * The post listener passes true when its task returned a non-null result; in that case the
     * fragment moves to the current place's screen.
     */
    public void stopPostRequest(boolean reloadPlace) {
        if (reloadPlace) {
            navigatePlace();
        }
    }

    /**
     * Runs with null from onCreateView and with data on later refreshes, showing each mode the
     * place enables. For example, with limo and shuttle enabled but cab disabled, cabChecked stays
     * false, limo is checked and its listener loads the limo template, and shuttle is shown
     * unchecked.
     */
    public void onRefreshView(Data data) {
        super.onRefreshView(data);
        ValetPlace place = getValetPlace();
        if (isAdded() && place != null) {
            boolean valetCab = place.getEnabledValetCab();
            boolean valetLimo = place.getEnabledValetLimo();
            boolean valetShuttle = place.getEnabledValetShuttle();
            // Only the first enabled option (cab, limo, shuttle) gets checked.
            boolean cabChecked = false;
            if (valetCab && this._cabRadioButton != null) {
                this._cabRadioButton.setChecked(true);
                this._cabRadioButton.setVisibility(View.VISIBLE);
                if (this._cabCheckedChangeListener != null) {
                    // Called directly because setChecked fires no listener when it runs before
                    // onStart or when the button is already checked, and the cab template must
                    // load in either case.
                    this._cabCheckedChangeListener.onCheckedChanged(this._cabRadioButton, true);
                }
                cabChecked = true;
            }
            boolean limoChecked = false;
            if (valetLimo && this._limoRadioButton != null) {
                limoChecked = !cabChecked;
                this._limoRadioButton.setChecked(limoChecked);
                this._limoRadioButton.setVisibility(View.VISIBLE);
                if (limoChecked && this._limoCheckedChangeListener != null) {
                    this._limoCheckedChangeListener.onCheckedChanged(this._limoRadioButton, limoChecked);
                }
            }
            if (valetShuttle && this._shuttleRadioButton != null) {
                boolean shuttleChecked = !cabChecked && !limoChecked;
                this._shuttleRadioButton.setChecked(shuttleChecked);
                this._shuttleRadioButton.setVisibility(View.VISIBLE);
                if (shuttleChecked && this._shuttleCheckedChangeListener != null) {
                    this._shuttleCheckedChangeListener.onCheckedChanged(this._shuttleRadioButton, shuttleChecked);
                }
            }
        }
    }

    /**
     * Writes the calendar's moment onto the third text line of the two buttons, the date on the
     * date button and the time on the time button; both come from one millisecond value, so they
     * always agree.
     */
    final void setTertiaryText() {
        if (_whenCalendar != null) {
            long timeInMillis = _whenCalendar.getTimeInMillis();
            String string;
            if (_setDateButton != null) {
                string = FormatHelper.formatLocalDate(timeInMillis);
                _setDateButton.setTertiaryText(string);
            }
            if (_setTimeButton != null) {
                string = FormatHelper.formatLocalTime(timeInMillis);
                _setTimeButton.setTertiaryText(string);
            }
        }
    }

    /**
     * Asks the ValetActivity to open the place by its id and does nothing when either is null; a
     * host that is not a ValetActivity fails the cast in getValetActivity.
     */
    protected void navigatePlace() {
        ValetActivity activity = getValetActivity();
        TravelToolsBasePlace place = (TravelToolsBasePlace) getPlace();
        if (activity != null && place != null) {
            activity.navigatePlace(place.id);
        }
    }

    /**
     * Needs a checked mode and a pickup strictly later than the time of this call. Because
     * _whenCalendar starts at view creation, sending without touching the pickers fails: created
     * at 10:00:00 and sent at 10:00:05, the calendar is five seconds behind now and the when toast
     * appears. When both checks fail, the transportation message wins, so only one toast is shown.
     */
    protected boolean validate() {
        boolean transportationChecked = (this._cabRadioButton != null && this._cabRadioButton.isChecked()) || ((this._limoRadioButton != null && this._limoRadioButton.isChecked()) || (this._shuttleRadioButton != null && this._shuttleRadioButton.isChecked()));
        Date date = new Date();
        boolean whenInFuture = this._whenCalendar != null && this._whenCalendar.getTimeInMillis() > date.getTime();
        if (!transportationChecked || !whenInFuture) {
            ToastHelper.show(getActivity(), !transportationChecked ? R.string.validation_transportation : R.string.validation_when);
        }
        if (!transportationChecked || !whenInFuture) {
            return false;
        }
        return true;
    }

    /**
     * Builds the text the template view sends: the mode label (cab, else limo, with shuttle as the
     * fallback), then a line with the when label, a colon and the date and time, then, after a
     * blank line, the template's own message if it is not blank. Returns null when there is no
     * calendar.
     */
    public String getMessage() {
        String message = null;
        if (this._whenCalendar != null) {
            Activity activity = getActivity();
            long timeInMillis = this._whenCalendar.getTimeInMillis();
            message = ResourceHelper.getString(activity, (this._cabRadioButton == null || !this._cabRadioButton.isChecked()) ? (this._limoRadioButton == null || !this._limoRadioButton.isChecked()) ? R.string.shuttle : R.string.limo : R.string.cab);
            String whenString = FormatHelper.formatLocalDate(timeInMillis) + " " + FormatHelper.formatLocalTime(timeInMillis);
            message = message + "\n" + ResourceHelper.getString(activity, R.string.when) + ": " + whenString;
            if (this._requestTemplateView != null) {
                RequestTemplate requestTemplate = this._requestTemplateView.getRequestTemplate();
                if (requestTemplate != null) {
                    // Copies the typed special instructions into the template first, so its
                    // getMessage includes them; this changes the template object the view holds.
                    requestTemplate.specialInstructions = this._requestTemplateView.getSpecialInstructions();
                    String requestTemplateMessage = requestTemplate.getMessage();
                    if (!ResourceHelper.isNullOrWhiteSpace(requestTemplateMessage)) {
                        message = message + "\n\n" + requestTemplateMessage;
                    }
                }
            }
        }
        return message;
    }

    /**
     * These five typed methods hand the work to RequestTemplateFragment's static helpers and pass
     * along the given activity and listener without touching this fragment's fields.
     */
    public void stopGetRequestTemplate(boolean loaded) {
        RequestTemplateFragment.stopGetRequestTemplate(loaded);
    }

    public void startGetRequestTemplate(TravelToolsBaseActivity travelToolsBaseActivity, AsyncTaskListener asyncTaskListener, int requestTemplateId) {
        RequestTemplateFragment.startGetRequestTemplate(travelToolsBaseActivity, asyncTaskListener, requestTemplateId);
    }

    public void startPostRequest(TravelToolsBaseActivity travelToolsBaseActivity, AsyncTaskListener asyncTaskListener, int requestTemplateId, Integer serviceLevelId, Integer executorIndex, String comments, Integer receiver) {
        RequestTemplateFragment.startPostRequest(travelToolsBaseActivity, asyncTaskListener, requestTemplateId, serviceLevelId, executorIndex, comments, receiver);
    }

    public void startPostRequestUser(TravelToolsBaseActivity travelToolsBaseActivity, AsyncTaskListener asyncTaskListener) {
        RequestTemplateFragment.startPostRequestUser(travelToolsBaseActivity, asyncTaskListener);
    }

    public void startGetRequestUserValid(TravelToolsBaseActivity travelToolsBaseActivity, AsyncTaskListener asyncTaskListener) {
        RequestTemplateFragment.startGetRequestUserValid(travelToolsBaseActivity, asyncTaskListener);
    }

    /**
     * Restores editable input and ends the base class's data-loading state; the post listener
     * calls this before deciding whether to navigate.
     */
    public void enableInputAndStopGetData() {
        enableInput();
        stopGetData();
    }

    /**
     * Does nothing while a post is executing or when validation fails. The guard then needs a
     * place, a checked mode, the template view and the calendar. For the checked mode, a template
     * id of zero means a direct post: the fragment marks itself executing, shows progress, locks
     * input and builds that mode's task with the pickup millis. A non-zero id instead sends
     * getMessage through the template view and leaves the executing flag and input unchanged here.
     */
    public void onSend() {
        if (!getExecuting() && validate()) {
            // Recorded as soon as validation passes and before the guard below, so the click is
            // logged even when the guard then stops the send.
            addClickHistory(40, 0, false, null);
            ValetPlace place = getValetPlace();
            if (!(place == null || ((this._cabRadioButton == null || !this._cabRadioButton.isChecked()) && (this._limoRadioButton == null || !this._limoRadioButton.isChecked()) && (this._shuttleRadioButton == null || !this._shuttleRadioButton.isChecked())) || this._requestTemplateView == null || this._whenCalendar == null)) {
                TravelToolsBaseActivity activity = getActivitySDK();
                long timeInMillis = this._whenCalendar.getTimeInMillis();
                int requestTemplateId = 0;
                TravelToolsBaseAsyncTask asyncTask = null;
                // Without a request template the transportation is posted directly.
                if (this._cabRadioButton != null && this._cabRadioButton.isChecked()) {
                    requestTemplateId = place.getValetCabRequestTemplateId();
                    if (requestTemplateId == 0) {
                        setExecuting(true);
                        showProgressBar();
                        disableInput();
                        asyncTask = new PostTransportationCabAsyncTask(activity, this._postTransportationAsyncTaskListener, timeInMillis);
                    }
                } else if (this._limoRadioButton == null || !this._limoRadioButton.isChecked()) {
                    requestTemplateId = place.getValetShuttleRequestTemplateId();
                    if (requestTemplateId == 0) {
                        setExecuting(true);
                        showProgressBar();
                        disableInput();
                        asyncTask = new PostTransportationShuttleAsyncTask(activity, this._postTransportationAsyncTaskListener, timeInMillis);
                    }
                } else {
                    requestTemplateId = place.getValetLimoRequestTemplateId();
                    if (requestTemplateId == 0) {
                        setExecuting(true);
                        showProgressBar();
                        disableInput();
                        asyncTask = new PostTransportationLimoAsyncTask(activity, this._postTransportationAsyncTaskListener, timeInMillis);
                    }
                }
                if (asyncTask != null) {
                    // THREAD_POOL_EXECUTOR lets the post run in parallel instead of queuing behind
                    // other AsyncTasks on the default serial executor.
                    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (requestTemplateId != 0) {
                    this._requestTemplateView.send(getMessage());
                }
            }
        }
    }
}
