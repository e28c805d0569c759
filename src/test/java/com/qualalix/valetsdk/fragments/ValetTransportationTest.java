/*
 * Walks from the launcher's place screen into the valet and transportation forms against the test
 * server. It checks what each form validates, which message it shows in a toast and what reaches
 * the server. Forms are sent through the send menu item; sendAndAwaitPost waits until the server
 * has one more post on a path and the activity is back on the place screen, then returns that
 * newest post. Places 101, 102 and 103 differ in which buttons they show and whether a request
 * template is attached. With a template, the form's text goes out as a request comment instead of
 * a direct valet or transportation post.
 */
package com.qualalix.valetsdk.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualalix.TestSupport;
import com.qualalix.connect.ActivitySDK;
import com.qualalix.connect.fragments.PlaceFragment;
import com.qualalix.monsciergesdk.helpers.FormatHelper;
import com.qualalix.monsciergesdk.widgets.Button;
import com.qualalix.monsciergesdk.widgets.RequestTemplateView;
import com.qualalix.sheraton.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ValetTransportationTest {
    /**
     * Created by the first openPlace call in each test and shared by the helpers.
     */
    private ActivitySDK _activity;

    /** The place screen shows the place and opens its valet and transportation screens. */
    @Test
    public void placeScreenOpensValetAndTransportation() throws Exception {
        openPlace(103);
        assertEquals("Lobby Cafe", text(R.id.nameTextView));
        // Place 103 hides the transportation button, while 101 shows it.
        assertEquals(View.GONE, _activity.findViewById(R.id.transportationButton).getVisibility());
        assertTrue(tap(R.id.valetButton) instanceof com.qualalix.connect.fragments.ValetFragment);

        openPlace(101);
        assertEquals("Harbor Grill", text(R.id.nameTextView));
        assertEquals(View.VISIBLE, _activity.findViewById(R.id.transportationButton).getVisibility());
        assertTrue(tap(R.id.transportationButton) instanceof com.qualalix.connect.fragments.TransportationFragment);
    }

    /** The valet form checks ticket and time, stays on a failed post and posts the ticket. */
    @Test
    public void valetPostsTicketAndStaysOnFailedPost() throws Exception {
        openPlace(101);
        ValetFragment fragment = (ValetFragment) tap(R.id.valetButton);
        // Place 101 has no request template, so the template view stays hidden.
        assertEquals(View.GONE, _activity.findViewById(R.id.requestTemplateView).getVisibility());
        send();
        // An empty ticket is the first thing rejected.
        assertEquals(_activity.getString(R.string.validation_valet_ticket_number), ShadowToast.getTextOfLatestToast());
        EditText ticket = _activity.findViewById(R.id.ticketEditText);
        ticket.setText("A12");
        fragment._scheduleRadioButton.performClick();
        // Choosing schedule opens the time picker.
        assertTrue(fragment._timePickerDialog.isShowing());
        fragment._timePickerDialog.updateTime(0, 0);
        confirm(fragment._timePickerDialog);
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        // The schedule button's tertiary text shows the picked time in FormatHelper's local
        // format.
        assertEquals(FormatHelper.formatLocalTime(midnight.getTimeInMillis()), tertiaryText(R.id.scheduleButton));
        send();
        // Midnight today has already passed, so the send is refused with the when-message.
        assertEquals(_activity.getString(R.string.validation_when), ShadowToast.getTextOfLatestToast());
        _activity.findViewById(R.id.nowRadioButton).performClick();

        TestSupport.stopServer();
        try {
            // With the server down, sending disables the ticket field while the task runs; after
            // the failure the form stays current and the field is enabled again.
            send();
            assertFalse(ticket.isEnabled());
            TestSupport.waitFor(() -> !fragment.getExecuting());
            assertSame(fragment, _activity.getCurrentFragment());
            assertTrue(ticket.isEnabled());
        } finally {
            TestSupport.startServer();
        }
        // With the server back, a send set to now posts 0 minutes along with the ticket and the
        // place id.
        JSONObject valet = sendAndAwaitPost("valet");
        assertEquals("A12", valet.getString("Ticket"));
        assertEquals(0, valet.getInt("Minutes"));
        assertEquals(101, valet.getInt("PlaceId"));
        assertTrue(ticket.isEnabled());
    }

    /** With a template, valet ("now" after a picked time states the sending time) and shuttle send their text as a request, registering the user once. */
    @Test
    public void requestTemplateSendsMessageAfterCheckingRequestUser() throws Exception {
        // The server is restarted first, because the checks at the end expect the server's records
        // to start empty: one registered user and no valet or shuttle posts.
        TestSupport.stopServer();
        TestSupport.startServer();
        openPlace(102);
        ValetFragment valet = (ValetFragment) tap(R.id.valetButton);
        awaitTemplate();
        assertEquals(View.VISIBLE, _activity.findViewById(R.id.requestTemplateView).getVisibility());
        ((EditText) _activity.findViewById(R.id.ticketEditText)).setText("B7");
        valet._scheduleRadioButton.performClick();
        // Picks a time twelve hours from the current hour, wrapping at 24 (15 becomes 3), then
        // switches back to now, so the comment must state the sending time and not the picked one.
        valet._timePickerDialog.updateTime((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24, 0);
        confirm(valet._timePickerDialog);
        _activity.findViewById(R.id.nowRadioButton).performClick();
        // Taken just before sending, so its formatted date and time match the When line.
        Calendar now = Calendar.getInstance();
        JSONObject request = sendAndAwaitPost("requests");
        assertEquals(201, request.getInt("RequestTemplateId"));
        // The comment is laid out as title, ticket, When line, a blank line, then the template
        // message.
        assertEquals("Valet\nTicket: B7\nWhen: " + when(now) + "\n\nPlease bring the car to the front entrance.", request.getString("Comments"));
        JSONArray users = new JSONArray(TestSupport.get("requestusers"));
        // There is only one user record, so the user was registered once.
        assertEquals(1, users.length());
        assertEquals(_activity.getString(R.string.user_name), users.getJSONObject(0).getString("Name"));
        assertEquals(_activity.getString(R.string.user_room), users.getJSONObject(0).getString("Room"));

        TransportationFragment transportation = (TransportationFragment) tap(R.id.transportationButton);
        // At place 102 the shuttle option starts checked.
        assertTrue(((RadioButton) _activity.findViewById(R.id.shuttleRadioButton)).isChecked());
        awaitTemplate();
        pickTomorrow(transportation);
        ((EditText) ((ViewGroup) _activity.findViewById(R.id.requestTemplateView)).getChildAt(1)).setText("2 suitcases");
        request = sendAndAwaitPost("requests");
        assertEquals(203, request.getInt("RequestTemplateId"));
        assertEquals("Shuttle\nWhen: " + when(transportation._whenCalendar) + "\n\nPlease reserve a seat on the airport shuttle.\n2 suitcases", request.getString("Comments"));
        assertEquals(1, new JSONArray(TestSupport.get("requestusers")).length());
        // Both sends went out as requests, so no direct valet or shuttle post was recorded.
        assertEquals(0, count("valet") + count("transportation/shuttle"));
    }

    /** Transportation checks choice and time, records the click and posts the chosen time. */
    @Test
    public void transportationPostsChosenTimeDirectly() throws Exception {
        openPlace(101);
        TransportationFragment fragment = (TransportationFragment) tap(R.id.transportationButton);
        // At place 101 cab starts checked, limo is visible and shuttle is hidden.
        assertTrue(((RadioButton) _activity.findViewById(R.id.cabRadioButton)).isChecked());
        assertEquals(View.VISIBLE, _activity.findViewById(R.id.limoRadioButton).getVisibility());
        assertEquals(View.GONE, _activity.findViewById(R.id.shuttleRadioButton).getVisibility());
        assertEquals(View.GONE, _activity.findViewById(R.id.requestTemplateView).getVisibility());
        send();
        assertEquals(_activity.getString(R.string.validation_when), ShadowToast.getTextOfLatestToast());
        ((RadioGroup) _activity.findViewById(R.id.transportRadioGroup)).clearCheck();
        send();
        // With a choice but no time the when-message appears, while with no choice the
        // transportation message appears instead, so the choice is checked before the time.
        assertEquals(_activity.getString(R.string.validation_transportation), ShadowToast.getTextOfLatestToast());

        _activity.findViewById(R.id.limoRadioButton).performClick();
        pickTomorrow(fragment);
        int clicks = count("clickhistory");
        JSONObject limo = sendAndAwaitPost("transportation/limo");
        // The posted time equals the form's chosen calendar time exactly.
        assertEquals(fragment._whenCalendar.getTimeInMillis(), limo.getLong("TimeInMillis"));
        // Click history arrives apart from the post, so its count is polled; 40 is the Major value
        // this send records.
        TestSupport.waitFor(() -> count("clickhistory") > clicks);
        JSONArray history = new JSONArray(TestSupport.get("clickhistory"));
        assertEquals(40, history.getJSONObject(history.length() - 1).getInt("Major"));
    }

    /** A missing ticket is told before a past time, and a scheduled time posts whole minutes from now. */
    @Test
    public void valetValidationOrderAndScheduledMinutes() throws Exception {
        openPlace(101);
        ValetFragment fragment = (ValetFragment) tap(R.id.valetButton);
        // Checking schedule directly and cancelling the picker leaves the time unset, yet the
        // missing ticket is reported first.
        fragment._scheduleRadioButton.setChecked(true);
        fragment._timePickerDialog.cancel();
        send();
        assertEquals(_activity.getString(R.string.validation_valet_ticket_number), ShadowToast.getTextOfLatestToast());
        ((EditText) _activity.findViewById(R.id.ticketEditText)).setText("C3");
        // 30 minutes and 30 seconds ahead posts 30, because the part below a whole minute is
        // dropped.
        fragment._whenCalendar.setTimeInMillis(System.currentTimeMillis() + 30 * 60000 + 30000);
        assertEquals(30, sendAndAwaitPost("valet").getInt("Minutes"));
    }

    private void openPlace(int placeId) throws Exception {
        TestSupport.startServer();
        // The activity is built once per test, and its navigation panel is closed.
        if (_activity == null) {
            _activity = Robolectric.buildActivity(ActivitySDK.class).setup().get();
            _activity.closeLeftDrawer();
        }
        // Comparing against the old view lets the wait tell a newly loaded place screen from the
        // one already showing.
        View oldView = _activity.getCurrentFragment().getView();
        _activity.navigatePlace(placeId);
        TestSupport.waitFor(() -> _activity.getCurrentFragment() instanceof PlaceFragment && _activity.getCurrentFragment().getView() != oldView);
    }

    private Object tap(int buttonId) {
        // Returns whichever fragment is current right after the click, and callers cast it at
        // once.
        _activity.findViewById(buttonId).performClick();
        return _activity.getCurrentFragment();
    }

    private String text(int id) {
        return ((TextView) _activity.findViewById(id)).getText().toString();
    }

    private String tertiaryText(int id) {
        return ((Button) _activity.findViewById(id)).getTertiaryText();
    }

    private void send() {
        shadowOf(_activity).clickMenuItem(R.id.sendMenuItem);
    }

    private JSONObject sendAndAwaitPost(String path) throws Exception {
        // Counting before the send makes the wait end only on this send's post, not on an earlier
        // one.
        int before = count(path);
        send();
        // The wait also needs the return to the place screen, which follows a successful send.
        TestSupport.waitFor(() -> count(path) > before && _activity.getCurrentFragment() instanceof PlaceFragment);
        JSONArray posted = new JSONArray(TestSupport.get(path));
        return posted.getJSONObject(posted.length() - 1);
    }

    private void awaitTemplate() throws Exception {
        RequestTemplateView view = _activity.findViewById(R.id.requestTemplateView);
        // The template loads after the form opens, so the test polls until it is there.
        TestSupport.waitFor(() -> view.getRequestTemplate() != null);
    }

    private void pickTomorrow(TransportationFragment fragment) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        _activity.findViewById(R.id.setDateButton).performClick();
        // Date and time are set through the form's own dialogs, then the button labels are checked
        // against the same values formatted.
        fragment._datePickerDialog.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        confirm(fragment._datePickerDialog);
        _activity.findViewById(R.id.setTimeButton).performClick();
        fragment._timePickerDialog.updateTime(10, 30);
        confirm(fragment._timePickerDialog);
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 30);
        assertEquals(FormatHelper.formatLocalDate(tomorrow.getTimeInMillis()), tertiaryText(R.id.setDateButton));
        assertEquals(FormatHelper.formatLocalTime(tomorrow.getTimeInMillis()), tertiaryText(R.id.setTimeButton));
    }

    private static void confirm(Dialog dialog) {
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dialog's callbacks before the test reads the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String when(Calendar calendar) {
        // Date and time joined by a space, matching the When line of a request comment.
        return FormatHelper.formatLocalDate(calendar.getTimeInMillis()) + " " + FormatHelper.formatLocalTime(calendar.getTimeInMillis());
    }

    private static int count(String path) {
        try {
            return new JSONArray(TestSupport.get(path)).length();
        } catch (Exception exception) {
            // Failures are wrapped in an AssertionError so count can run inside waitFor lambdas
            // without checked exceptions.
            throw new AssertionError(exception);
        }
    }
}
