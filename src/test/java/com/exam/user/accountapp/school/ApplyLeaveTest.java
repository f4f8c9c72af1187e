/*
 * Drives the leave screen through Robolectric against the stub server. Each test signs in, builds
 * ApplyLeave, fills the two dates through their picker dialogs, types a reason and taps submit. It
 * then checks both how the screen reacts and the leave rows the stub collects in
 * SchoolCalls.LEAVES. The row count is taken before each submit so the assertions can tell whether
 * a new row arrived, since the array may already hold rows.
 */
package com.exam.user.accountapp.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.ApplyLeave;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewDashboard;
import com.exam.user.accountapp.R;
import com.exam.user.accountapp.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.SchoolCalls;

/** A signed-in teacher (seed users.json 201, school 1) applies for leave. */
@RunWith(RobolectricTestRunner.class)
public class ApplyLeaveTest {

    /**
     * Rebuilt by the setup for every test, carried fully through create, start and resume.
     */
    private ApplyLeave activity;

    @Before
    public void openLeaveScreen() {
        // The stub and the signed-in session are set up before the activity is built, so the
        // screen starts with both in place.
        TestSupport.startStub();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "Admin", 201, 1, 1, "admin1");
        activity = Robolectric.buildActivity(ApplyLeave.class).setup().get();
    }

    @Test
    public void leaveIsAppliedAndDashboardOpens() throws Exception {
        // The new leave, if one is stored, must land at this index of the shared array.
        int before = SchoolCalls.LEAVES.length();
        // Picker months are zero-based, so month 2 here comes back as 03 in the dd-MM-yyyy strings
        // checked below.
        pickDate(R.id.fromdate_txt, 2026, 2, 5);
        pickDate(R.id.todate_txt, 2026, 2, 7);
        ((EditText) activity.findViewById(R.id.leave_reason)).setText("Family function");
        activity.findViewById(R.id.msubmit_bn).performClick();
        // Submit completes asynchronously; polling waits until the screen finishes itself after a
        // successful answer.
        TestSupport.waitFor(activity::isFinishing);

        assertEquals(NewDashboard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before + 1, SchoolCalls.LEAVES.length());
        JSONObject leave = SchoolCalls.LEAVES.getJSONObject(before);
        assertEquals("05-03-2026", leave.getString("fromdate"));
        assertEquals("07-03-2026", leave.getString("todate"));
        assertEquals("Family function", leave.getString("reasons"));
        assertEquals("1", leave.getString("schoolid"));
        assertEquals("1", leave.getString("yearid"));
        assertEquals("Admin", leave.getString("usertype"));
    }

    @Test
    public void leaveNeedsFromDateAndReasonAndAnOrderedRange() {
        int before = SchoolCalls.LEAVES.length();
        EditText reason = activity.findViewById(R.id.leave_reason);
        reason.setText("Fever");
        activity.findViewById(R.id.msubmit_bn).performClick();
        // With no from date picked, submit stops at its first check and marks the from-date field.
        assertEquals("Enter date", ((TextView) activity.findViewById(R.id.fromdate_txt)).getError().toString());

        pickDate(R.id.fromdate_txt, 2026, 3, 10);
        reason.setText("");
        activity.findViewById(R.id.msubmit_bn).performClick();
        assertEquals("Mention the reason of leave", reason.getError().toString());
        // Gives a stray request a chance to reach the stub before confirming that no row was
        // added.
        TestSupport.waitFor(() -> true);
        assertEquals(before, SchoolCalls.LEAVES.length());

        // The server refuses a to date before the from date; its reason is shown.
        pickDate(R.id.todate_txt, 2026, 3, 8);
        reason.setText("Fever");
        activity.findViewById(R.id.msubmit_bn).performClick();
        // This range passes the screen's own checks and goes to the stub, whose refusal comes back
        // as an alert dialog.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The to date is before the from date", message.getText().toString());
        assertEquals(before, SchoolCalls.LEAVES.length());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Clicks the field to open its picker, sets the date, confirms with the positive button and
     * waits until the dialog closes, so the field shows the chosen date before the next step.
     */
    private void pickDate(int view, int year, int month, int day) {
        activity.findViewById(view).performClick();
        // Relies on the click having made the picker the latest dialog; any other dialog would
        // fail this cast.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> !picker.isShowing());
    }
}
